/*
 * Holds one outgoing packet with its send bookkeeping: the send time (0 until set), a public
 * resend counter starting at 0, and a flag that stays false until sethaveSend marks the packet as
 * sent.
 */
package com.belvinia.gpns.android.connection;

import com.belvinia.gpns.android.util.Packet;

public class PacketElement {
    private Packet packet;
    private Long sendTime = 0L;
    public int resendTime = 0;
    private boolean haveSend = false;

    public void sethaveSend(boolean have) {
        this.haveSend = have;
    }

    public boolean gethaveSend() {
        return haveSend;
    }

    public Packet getPacket() {
        return packet;
    }

    public void setPacket(Packet packet) {
        this.packet = packet;
    }

    public Long getsendTime() {
        return sendTime;
    }

    public void setsendTime(Long time) {
        this.sendTime = time;
    }
}
