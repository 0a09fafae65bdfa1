/*
 * Holds one queued outgoing packet with the bookkeeping PacketWriter needs to send it once, time
 * it out and report the outcome. That bookkeeping is the callback and type handed to
 * TransactionDispatch with an error, the enqueue time, and whether the packet has been written.
 */
package com.belvinia.gpns.android.connection;

import com.belvinia.gpns.android.util.Packet;
import com.belvinia.gpns.android.util.TransactionInterface;

public class PacketWriterElement {

    private Packet packet;
    /**
     * Set to true once PacketWriter has picked the packet for writing; a sent element is never
     * written again, only waited on until removed or timed out.
     */
    private boolean haveSend;
    /**
     * Milliseconds since the epoch, set by PacketWriter when queuing; the element expires 90,000
     * ms later.
     */
    private long sendTime = 0L;
    private TransactionInterface callback;
    private String type;
    private int resendCount = 0;

    /**
     * 初始化PacketWriterElement实体
     */
    public PacketWriterElement() {
        haveSend = false;
    }

    /**
     * 设置packet否发送过
     */
    public void setHaveSend(boolean status) {
        haveSend = status;
    }

    /**
     * 获取packet否发送过
     */
    public boolean getHaveSend() { return haveSend; }

    /**
     * 获取packet
     */
    public Packet getPacket() {
        return packet;
    }

    /**
     * 设置packet
     */
    public void setPacket(Packet packet) {
        this.packet = packet;
    }

    /**
     * 获取发送时间
     */
    public Long getSendTime() {
        return sendTime;
    }

    /**
     * 设置发送时间
     */
    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * 设置回调事件
     */
    public void setCallback(TransactionInterface callback) {
        this.callback = callback;
    }

    /**
     * 获取回调事件
     */
    public TransactionInterface getCallback() {
        return callback;
    }

    /**
     * 设置Packet类型
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 获取Packet类型
     */
    public String getType() {
        return this.type;
    }

    /**
     * 获取packet重发次数
     */
    public int getResendCount() {
        return resendCount;
    }

    /**
     * 设置packet重发次数
     */
    public void setResendCount(int ResendCount) {
        this.resendCount = ResendCount;
    }

}
