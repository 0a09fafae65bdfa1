/*
 * Sends outgoing packets through a queue that one writer thread drains, starting the thread only
 * when it is needed. sendPacket queues an element and starts the thread if none is running. The
 * thread repeatedly calls nextPacket. Replies, acks, Presence and XMessage packets leave the queue
 * once picked. Other packets stay queued after sending until removeSendSuccessPacket drops them by
 * ID, or 90 seconds pass and an ERROR IQ with the same ID goes to TransactionDispatch. The thread
 * ends once the queue is empty. Packet and heartbeat writes lock the stream and update the shared
 * last-send time that the heartbeat check reads.
 */
package com.belvinia.gpns.android.connection;

import com.belvinia.gpns.android.heartbeat.HeartbeatToServer;
import com.belvinia.gpns.android.heartbeat.SetHeartBeatTypeIQ;
import com.belvinia.gpns.android.heartbeat.SetHeartBeatTypeIQRes;
import com.belvinia.gpns.android.service.PushSDKService;
import com.belvinia.gpns.android.util.IQ;
import com.belvinia.gpns.android.util.LogUtil;
import com.belvinia.gpns.android.util.Packet;
import com.belvinia.gpns.android.util.Presence;
import com.belvinia.gpns.android.util.TransactionDispatch;
import com.belvinia.gpns.android.util.TransactionInterface;
import com.belvinia.gpns.android.util.XMessage;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Vector;

/**
 * 写入输出流
 */
class PacketWriter {

    public static final String TAG = "PacketWriter";

    private LaBiConnection connection;

    /**
     * Null when no writer thread is running; it is read and written only while writeQueue is held,
     * so sendPacket and an exiting thread agree on whether a new thread must be started.
     */
    private Thread writerThread;

    /**
     * Copied from connection.out once at construction, so later reassigning that field does not
     * affect this writer; it is also the lock that keeps heartbeat bytes out of the middle of a
     * packet.
     */
    private OutputStream writer;

    /**
     * Threshold for splitting: a packet whose encoded bytes exceed 10240 is written and flushed in
     * pieces of at most this many characters.
     */
    private int Max_Write_Byte = 10240;

    /**
     * Time of the latest packet or heartbeat write, copied into HeartbeatToServer.lastSendTime so
     * the heartbeat check can skip sending while traffic is recent.
     */
    private long lastWriteTime;


    /**
     * 要发送的packet，都从此队列中取出
     */
    private final Vector<PacketWriterElement> writeQueue = new Vector<PacketWriterElement>();

    /**
     * 构造方法，获取管道的输出流
     * @param connection
     */
    protected PacketWriter(LaBiConnection connection) {
        this.connection = connection;
        this.writer = connection.out;
    }

    /**
     * 开始packet写线程
     */
    private void startWriteThread() {
        //建立线程
        writerThread = new Thread() {
            @Override
            public void run() {
                // The wake lock covers the whole drain loop and is released only when the queue is
                // empty and the thread is about to end.
                PushSDKService.acquirePartialWakeLock("writePackets");
                writePackets();
                PushSDKService.releasePartialWakeLock("writePackets");
            }
        };

        //进入写packet循环
        writerThread.start();
    }


    /**
     * 将packet加入写队列，必要时启动写线程
     * @param packet
     * @param callback
     * @param type
     */
    public void sendPacket(Packet packet, TransactionInterface callback, String type) {

        LogUtil.WriteLog(TAG, "PacketWriter sendPacket() start");
        // Held only while this call queues the element; the writer thread takes its own wake lock.
        PushSDKService.acquirePartialWakeLock("sendPacket");

        //创建一个队列元素，设置相关属性
        PacketWriterElement pe = new PacketWriterElement();
        pe.setPacket(packet);
        // The enqueue time is also where the 90-second response timeout in nextPacketElement
        // starts.
        pe.setSendTime(System.currentTimeMillis());
        pe.setCallback(callback);
        pe.setType(type);

        // Adding, notifying and checking writerThread happen in one lock hold. A writer that finds
        // the queue empty clears writerThread under the same lock, so either that writer sees this
        // element or this call starts a new thread.
        synchronized (writeQueue) {
            //将元素增加进队列
            writeQueue.add(pe);
            //唤醒等待中的写packet线程
            writeQueue.notify();

            //如果写Packet线程为空
            if (writerThread == null) {
                //开始写packet线程
                startWriteThread();
            }
        }

        PushSDKService.releasePartialWakeLock("sendPacket");

        LogUtil.WriteLog(TAG, "PacketWriter sendPacket() end");
    }

    /**
     * 关闭PacketWriter
     */
    public void shutdown() {

        LogUtil.WriteLog(TAG, "PacketWriter shutdown() start");

        //在关闭写线程前，发送Stream关闭的标签
        SendClosePacket();

        // Pending requests are failed and the queue emptied before the writer is woken, so it
        // finds nothing to send, clears writerThread and exits.
        synchronized (writeQueue) {
            processPacketWhenShutdown();
            //唤醒等待中的写线程
            writeQueue.notifyAll();
        }

        LogUtil.WriteLog(TAG, "PacketWriter shutdown() end");
    }


    private void SendClosePacket() {

        LogUtil.WriteLog(TAG, "SendClosePacket() start");

        try {
            // Any exception is only logged, so shutdown still fails the queued requests when the
            // stream is already broken.
            writer.write("</stream:stream>".getBytes());
            writer.flush();
        }catch(Exception e){
            LogUtil.WriteLog(TAG, "SendClosePacket() exception");
        }

        LogUtil.WriteLog(TAG, "SendClosePacket() end");
    }

    private Packet CreateErrorPacket(Packet packet) {

        LogUtil.WriteLog(TAG, "CreateErrorPacket() start");

        IQ errorpacket;

        // A heartbeat-type request is answered with a SetHeartBeatTypeIQRes, the same class
        // SetHeartBeatTypeIQProvider builds for a normal reply. Any other request gets a bare IQ
        // with no child element.
        if (packet instanceof SetHeartBeatTypeIQ) {
            errorpacket = new SetHeartBeatTypeIQRes();
        }else{
            errorpacket = new IQ() {
                @Override
                public String getChildElementXML() {
                    return null;
                }
            };
        }

        // The copied packet ID ties the error to the original request.
        errorpacket.setPacketID(packet.getPacketID());
        errorpacket.setType(IQ.Type.ERROR);

        LogUtil.WriteLog(TAG, "CreateErrorPacket() end");
        return errorpacket;
    }

    private void processPacketWhenShutdown() {

        LogUtil.WriteLog(TAG, "processPacketWhenShutdown() start");

        // This re-enters the lock that shutdown already holds. Presence packets get no error
        // response; the final clear drops them with everything else.
        synchronized (writeQueue) {

            //关闭写线程前处理队列中的元素
            Iterator<PacketWriterElement> ite = writeQueue.iterator();
            while (ite.hasNext()) {
                PacketWriterElement pe = ite.next();
                //非Presence的packet，向事务返回错误结果
                if (!(pe.getPacket() instanceof Presence)) {
                    LogUtil.WriteLog(TAG, "craete a error response packet to transaction");

                    LogUtil.WriteLog(TAG, "create error packet ID is:" + pe.getPacket().getPacketID());

                    Packet errorPacket = CreateErrorPacket(pe.getPacket());

                    TransactionInterface callback = pe.getCallback();
                    String type = pe.getType();
                    // Each failed request goes to TransactionDispatch with its original callback
                    // and type, as on a timeout in nextPacketElement.
                    TransactionDispatch.getInstance().AddPacket(errorPacket, callback, type);

                    ite.remove();

                }

            }

            //清空队列
            writeQueue.clear();

        }

        LogUtil.WriteLog(TAG, "processPacketWhenShutdown() end");

    }

    /**
     * 获取队列中的下一个PacketWriterElement
     * NOTE:不提供公共接口
     *
     * @return
     */
    private PacketWriterElement nextPacketElement() {

        // Scans in queue order and returns the first element that either leaves on pick or is not
        // yet sent. Sent requests older than 90 seconds that come before it are failed and
        // removed. If only sent, unexpired requests remain, the one with the latest send time is
        // returned so nextPacket can wait on it. Null means no elements remain.
        PacketWriterElement ope = null;

        synchronized (writeQueue) {

            Iterator<PacketWriterElement> ite = writeQueue.iterator();
            while (ite.hasNext()) {

                PacketWriterElement pe = ite.next();

                // IQ results, errors and acks, like Presence and XMessage below, leave the queue
                // as soon as they are picked. Any other packet stays queued after sending until
                // removeSendSuccessPacket finds its ID or it times out.
                if (pe.getPacket() instanceof IQ) {
                    if ((((IQ) pe.getPacket()).getType() == IQ.Type.RESULT) ||
                            (((IQ) pe.getPacket()).getType() == IQ.Type.ERROR) ||
                            (((IQ) pe.getPacket()).getType() == IQ.Type.ACK)) {
                        ite.remove();
                        ope = pe;
                        return ope;
                    }
                }else if ((pe.getPacket() instanceof Presence) ||
                        (pe.getPacket() instanceof XMessage)){
                    ite.remove();
                    ope = pe;
                    return ope;
                }

                //packet没有发送过
                if (pe.getHaveSend() == false) {
                    ope = pe;
                    break;
                }else{

                    //packet过期
                    if(System.currentTimeMillis() >= (pe.getSendTime() + 90 * 1000)) {
                        LogUtil.WriteLog(TAG, "request timeout, create error: " + pe.getPacket().getPacketID());
                        Packet errorPacket = CreateErrorPacket(pe.getPacket());

                        TransactionInterface callback = pe.getCallback();
                        String type = pe.getType();
                        TransactionDispatch.getInstance().AddPacket(errorPacket, callback, type);

                        ite.remove();
                        continue;
                    }else {
                        // Tracks the sent request with the latest sendTime; an unsent element
                        // found later in the scan takes its place.
                        if(ope == null) {
                            ope = pe;
                        }else {
                            if(pe.getSendTime() > ope.getSendTime()) {
                                ope = pe;
                            }
                        }
                    }

                }
            }
            return ope;
        }
    }

    /**
     * 获取队列中的下一个Packet
     * NOTE:不提供公共接口
     *
     * @return
     */
    private Packet nextPacket() {

        PacketWriterElement pe;
        Packet packet;

        // A sent request coming back means every remaining element is waiting for a reply. The
        // thread then waits until that element's deadline, or until a notify from sendPacket,
        // removeSendSuccessPacket or shutdown, and scans again. Example: sent at 1,000,000 ms and
        // checked at 1,030,000 ms, it waits 60,000 ms.
        while (true) {

            // One hold of the queue lock from choosing the element to waiting, so a notify from
            // sendPacket cannot fall between them and leave a new packet waiting out the 90 s.
            synchronized (writeQueue) {
                pe = nextPacketElement();
                if(pe == null) {
                    // Cleared under the queue lock, so a packet that sendPacket queues from
                    // here on starts a new writer thread.
                    writerThread = null;
                    packet = null;
                    return packet;
                }

                packet = pe.getPacket();

                //Presence直接发送
                if ((packet instanceof Presence))
                {
                    return packet;
                }

                //packet没有发送过
                if (pe.getHaveSend() == false) {
                    break;
                } else {

                    //packet没过期，等待至过期或被唤醒
                    long waitTime = pe.getSendTime() + (90 * 1000) - System.currentTimeMillis();
                    LogUtil.WriteLog(TAG, "nextPacket wait: " + waitTime);
                    try {
                        writeQueue.wait(waitTime);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }

        // Marking the element as sent after the lock is released makes later scans wait on it
        // instead of writing it again.
        LogUtil.WriteLog(TAG, "nextPacket: " + packet);

        //packet已经开始发送
        pe.setHaveSend(true);

        return packet;
    }

    //删除队列中发送成功的packet
    public PacketWriterElement removeSendSuccessPacket(String packetID) {

        LogUtil.WriteLog(TAG, "removeSendSuccessPacket() start");
        LogUtil.WriteLog(TAG, "remove packet ID:" + packetID);

        // Returns the first element whose packet ID equals packetID, after removing it. Returns
        // null if none matches, for example when the request already timed out or left the queue
        // on pick.
        PacketWriterElement delPKE = null;

        synchronized (writeQueue) {

            Iterator<PacketWriterElement> ite = writeQueue.iterator();

            while (ite.hasNext()) {

                PacketWriterElement pe = ite.next();

                // Only the first match is removed; a later element with the same ID stays queued.
                if (pe.getPacket().getPacketID().equals(packetID)) {

                    LogUtil.WriteLog(TAG, "find the packet in write queue");

                    delPKE = pe;
                    ite.remove();

                    break;
                }

            }

            //tell the other thread
            writeQueue.notify();
        }

        // The notify above wakes a writer waiting on a sent request, so it scans again and exits
        // if the queue is now empty.
        LogUtil.WriteLog(TAG, "removeSendSuccessPacket() end");

        return delPKE;

    }


    /**
     * 写packet循环，队列中没有可发送的packet时结束
     */
    private void writePackets() {

        LogUtil.WriteLog(TAG, "PacketWriter writePackets() start");

        // Any exception ends the loop and the thread; writerThread is then cleared below so the
        // next sendPacket starts a new thread.
        try {
            while (true) {

                Packet packet = nextPacket();
                if (packet == null) {
                    break;
                }

                /** 发送 */
                synchronized (writer) {
                    //写出去
                    String str = packet.toXML();

                    LogUtil.WriteLog(TAG, str);

                    byte[] b = str.getBytes();
                    int length = b.length;

                    // The threshold is tested on the encoded byte length, while the string is cut
                    // by character index. Example: a 25,000-character ASCII packet is written as
                    // pieces 0–10240, 10240–20480 and 20480–25000, each flushed separately.
                    if (length > Max_Write_Byte) {

                        LogUtil.WriteLog(TAG, "have large packet");

                        String writeString;
                        int Totallength = str.length();
                        int Lastlength = Totallength;
                        int offset = 0;

                        while (offset < Totallength) {

                            // Lastlength counts characters not yet written: a full piece is taken
                            // while more than Max_Write_Byte remain, otherwise the tail.
                            if (Lastlength > Max_Write_Byte) {

                                LogUtil.WriteLog(TAG, "offset:" + offset);

                                writeString = str.substring(offset, offset + Max_Write_Byte);

                                LogUtil.WriteLog(TAG, writeString);

                            }else{
                                LogUtil.WriteLog(TAG, "offset:" + offset + " TotalLength:" + Totallength);
                                writeString = str.substring(offset, Totallength);

                                LogUtil.WriteLog(TAG, writeString);
                            }

                            writer.write(writeString.getBytes());
                            writer.flush();

                            offset = offset + Max_Write_Byte;
                            Lastlength = Totallength - offset;


                        }
                    }else {
                        writer.write(str.getBytes());
                        writer.flush();
                    }

                    // Recorded only after the whole packet is flushed; the shared lastSendTime
                    // lets doHeartBeatCheck skip a heartbeat while packets are flowing.
                    lastWriteTime = System.currentTimeMillis();
                    HeartbeatToServer.lastSendTime = lastWriteTime;

                    LogUtil.WriteLog(TAG, "last send packet time: " + lastWriteTime);

                }




            }

        }catch(Exception ioe) {
            ioe.printStackTrace();
        }

        //写线程结束
        synchronized (writeQueue) {
            // Cleared only if it still refers to this thread. After nextPacket clears it on an
            // empty queue, sendPacket may already have started a replacement that must stay
            // recorded.
            if (writerThread == Thread.currentThread()) {
                writerThread = null;
            }
        }

        LogUtil.WriteLog(TAG, "PacketWriter writePackets() end");
    }


    /**
     * 发送Stream开始的标签
     * @throws IOException
     */
    public void FirstStream() throws IOException{
        // Opens the XML stream and has to come before any packet on it; the send time is reset so
        // the next heartbeat check counts from here.
        writer.write("<stream:stream to=\"belvinia.com\" xmlns=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\" version=\"1.0\" >".getBytes());
        writer.flush();

        lastWriteTime = System.currentTimeMillis();
        HeartbeatToServer.lastSendTime = lastWriteTime;
    }
    

    /**
     * Any write exception propagates to the caller; doHeartBeatCheck treats it as a lost
     * connection.
     */
    public void SendHeartBeat() throws Exception {

        synchronized (writer) {
            // A single space is the keepalive. Holding writer keeps it from landing between the
            // pieces of a split packet.
            writer.write(" ".getBytes());
            writer.flush();
        }

        lastWriteTime = System.currentTimeMillis();
        // Unlike a packet write, a heartbeat also updates the connection's lastSendHeartbeatTime.
        connection.lastSendHeartbeatTime = lastWriteTime;
        HeartbeatToServer.lastSendTime = lastWriteTime;

        LogUtil.WriteLog(TAG, "last send heatbeat time: " + lastWriteTime);

    }


}
