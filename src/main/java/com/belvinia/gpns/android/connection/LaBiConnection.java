/*
 * Manages a single socket connection to the push server and the PacketWriter and PacketReader
 * built on it. connect records the attempt time and checks the network; the check also sets
 * NetworkAccessType. It then opens a socket to a host picked by ConnectionConfiguration, with up
 * to three attempts, and initConnection opens the streams, creates the writer and reader and, on
 * first initialization, sends the initial stream. Packets go out through sendPacket, and
 * HandleHeartBeat sends heartbeats. disconnect sends an unavailable presence, shuts everything
 * down and clears the shared instance, so the next getInstance builds a fresh object.
 */
package com.belvinia.gpns.android.connection;

import android.provider.Settings;

import com.belvinia.gpns.PushApp;
import com.belvinia.gpns.android.service.PushSDKService;
import com.belvinia.gpns.android.util.DeviceUtil;
import com.belvinia.gpns.android.util.GpnsError;
import com.belvinia.gpns.android.util.GpnsException;
import com.belvinia.gpns.android.util.LogUtil;
import com.belvinia.gpns.android.util.Packet;
import com.belvinia.gpns.android.util.Presence;
import com.belvinia.gpns.android.util.TransactionInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.UnknownHostException;

public class LaBiConnection {
    /**
     * Set by connect to the start time of the latest attempt, even when that attempt then fails
     * the network check.
     */
    public static long last_conn_time = 0;
    /**
     * Lazily created by getInstance and reset to null by disconnect; getInstance does no locking.
     */
    public static LaBiConnection labiconnection = null;
    static final String SDK_CONN_TAG = "GNPSCONN";

    public static final String WIFI = "WiFi";

    /**
     * 日志记录标签
     */
    private static final String TAG = "LaBiConnection";

    Socket socket;
    String host;
    int port;

    public OutputStream out;
    public InputStream in;

    /**
     * Becomes true only after the socket is connected and initConnection returns without throwing;
     * sendPacket refuses to send while it is false.
     */
    private boolean connected = false;

    public PacketWriter packetWriter;
    public PacketReader packetReader;

    /**
     * Static but assigned in the constructor, so the static checkNetwork needs some instance to
     * have been constructed before it is called.
     */
    public static APNManager apnManager;

    /**
     * Raised through setSendInitialStreamFinish and polled by initConnection, which resets it to
     * false after the wait so the next first initialization waits again.
     */
    private volatile Boolean sendInitialStreamFinish = false;
    private ConnectionConfiguration configuration = new ConnectionConfiguration();

    /**
     * Process-wide network label. checkNetwork and disconnect reset it to null; APNManager sets it
     * to WIFI or to a mobile label.
     */
    public static String NetworkAccessType = null;


    /**
     * Read by HandleHeartBeat but never assigned in this class, so it stays 0 unless set from
     * outside.
     */
    public long lastSendHeartbeatTime;

    public LaBiConnection() {
        apnManager = new APNManager();
        connected = false;
    }

    public static LaBiConnection getInstance() {
        if (labiconnection == null) {
            labiconnection = new LaBiConnection();
        }
        return labiconnection;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Clears the shared instance after closing, so a caller holding this object must call
     * getInstance again for a new connection.
     */
    public void disconnect() {
        LogUtil.WriteLog(TAG, "disconnect() start");

        Presence presence = new Presence();
        presence.setType(Presence.Type.unavailable);
        disconnect(presence);

        connected = false;
        labiconnection = null;
        NetworkAccessType = null;

        LogUtil.WriteLog(TAG, "disconnect() end");
    }

    private void disconnect(Presence unavailablePresence) {
        try {
            if (packetWriter != null) {
                LogUtil.WriteLog(TAG, "shutdown packetWriter");
                // The unavailable presence is handed to the writer before it is shut down, and the
                // streams and socket are closed only afterwards.
                packetWriter.sendPacket(unavailablePresence, null, null);
                packetWriter.shutdown();
                packetWriter = null;
            }
            if (packetReader != null) {
                LogUtil.WriteLog(TAG, "shutdown packetReader");
                packetReader.shutdown();
                packetReader = null;
            }
        } catch (Exception e) {
        }
        // Wait 150 ms, then close the streams and the socket.
        try {
            Thread.sleep(150);
        } catch (Exception e) {
        }

        // close the inputstream
        if (in != null) {
            try {
                LogUtil.WriteLog(TAG, "close inputstream");
                in.close();
            } catch (Throwable e) {
            }
            in = null;
        }

        // close the outputstream
        if (out != null) {
            try {
                LogUtil.WriteLog(TAG, "close outputstream");
                out.close();
            } catch (Throwable e) {
            }
            out = null;
        }

        // close the Socket object
        try {
            LogUtil.WriteLog(TAG, "close socket");
            socket.close();
            socket = null;
        } catch (Exception e) {
            LogUtil.WriteLog(TAG, "close socket exception");
        }
    }

    /**
     * Checks run in order: not connected gives IllegalStateException, then a null packet or a
     * missing writer gives NullPointerException. Otherwise the callback and transaction id are
     * passed through unchanged.
     */
    public void sendPacket(Packet packet, TransactionInterface callback, String transid) throws Exception {
        LogUtil.WriteLog(TAG, "LaBiConnection sendPacket() start");
        if (!isConnected()) {
            LogUtil.WriteLog(TAG, "labi is not connection");
            throw new IllegalStateException("Not connected in to server.");
        }
        if (packet == null) {
            LogUtil.WriteLog(TAG, "send packet is null");
            throw new NullPointerException("Packet is null.");
        }
        if (packetWriter == null) {
            LogUtil.WriteLog(TAG, "packetWriter is null");
            throw new NullPointerException(" packetWriter is null");
        }

        packetWriter.sendPacket(packet, callback, transid);
        LogUtil.WriteLog(TAG, "LaBiConnection sendPacket() end");
    }

    /**
     * 检查网络并设置网络方式
     *
     * @return true if network is available, otherwise false
     */
    public static Boolean checkNetwork() {
        LogUtil.WriteLog(TAG, "CheckNetwork() start");
        Boolean networkStatus = false;
        // The label is cleared first, so a false result leaves it null, while a true result leaves
        // WIFI or a mobile label set by APNManager.
        NetworkAccessType = null;

        if (DeviceUtil.IsNetworkAvailable()) {
            if (apnManager.isWiFiActive()) {
                LogUtil.WriteLog(TAG, "WiFi is Active");
                // Sets the system WiFi sleep policy to never.
                Settings.System.putInt(PushApp.app.getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_NEVER);
                networkStatus = true;
            } else {
                // Any available network that is not WiFi is treated as mobile, and the result is
                // true in both branches.
                apnManager.ReadPreferAPN();
                LogUtil.WriteLog(TAG, "Mobile APN is OK");
                networkStatus = true;
            }

            LogUtil.WriteLog(TAG, "networkStatus:" + networkStatus);
        } else {
            LogUtil.WriteLog(TAG, "network is unavailable");
            networkStatus = false;
        }

        return networkStatus;
    }

    private void connectUsingConfiguration(ConnectionConfiguration config) throws Exception {
        LogUtil.WriteLog(TAG, "connectUsingConfiguration() start");
        int count = 0;
        boolean InitializationSuccess = false;
        // Up to three attempts. For example, if attempts one and two fail and attempt three
        // succeeds, the loop exits. If all three fail, the exception from the third attempt is
        // wrapped in a GpnsException and thrown.
        do {
            count++;
            // a socket whose connect failed is closed, so each attempt needs a new one
            socket = new Socket(Proxy.NO_PROXY);
            // getHost picks a random server on each call, so a retry may target a different host.
            host = config.getHost();
            LogUtil.WriteLog(TAG, "host is:" + host);
            port = config.getPort();
            LogUtil.WriteLog(TAG, "port is:" + port);
            try {
                InetSocketAddress socketAddress = new InetSocketAddress(host, port);
                socket.connect(socketAddress);
                InitializationSuccess = true;
            } catch (UnknownHostException uhe) {
                uhe.printStackTrace();
                LogUtil.WriteErrorLog(TAG, "socket UnknownHostException:" + uhe.toString());
                // An unknown host is reported with the timeout condition; other I/O errors use the
                // server-error condition.
                if (count >= 3) {
                    InitializationSuccess = false;
                    String errorMessage = "Could not connect to " + host + ":" + port + ".";
                    throw new GpnsException(errorMessage, new GpnsError(GpnsError.Condition.remote_server_timeout, errorMessage), uhe);
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                LogUtil.WriteErrorLog(TAG, "socket IOException:" + ioe.toString());
                if (count >= 3) {
                    InitializationSuccess = false;
                    String errorMessage = "XMPPError connecting to " + host + ":" + port + ".";
                    throw new GpnsException(errorMessage, new GpnsError(GpnsError.Condition.remote_server_error, errorMessage), ioe);
                }
            }
        } while (!InitializationSuccess);

        LogUtil.WriteLog(TAG, "create socket with server success");

        // Failures here propagate out of connect with connected still false.
        initConnection();

        connected = true;

        LogUtil.WriteLog(TAG, "connectionusingconfigure end");
    }

    private void initConnection() throws Exception {
        LogUtil.WriteLog(TAG, "initConnection() start");

        // 首次初始化标志
        boolean isFirstInitialization = false;

        // Decided before the new writer and reader replace the fields below, because the check
        // looks at the old objects.
        if (packetReader == null || packetWriter == null) {
            isFirstInitialization = true;
        }
        initReaderAndWriter();

        try {
            packetWriter = new PacketWriter(this);
            packetReader = new PacketReader(this);

            if (isFirstInitialization) {
                LogUtil.WriteLog(TAG, "send initial stream");
                // After this call the loop waits in 10 ms steps until
                // setSendInitialStreamFinish(true) is called. SendInitialStream catches its own
                // errors, so a failed send does not raise the flag.
                SendInitialStream();
                // poll every 10 ms until the initial stream has been sent
                while (!sendInitialStreamFinish) {
                    try {
                        synchronized (sendInitialStreamFinish) {
                            sendInitialStreamFinish.wait(10L);
                        }
                    } catch (InterruptedException ex) {
                    }
                }

                LogUtil.WriteLog(TAG, "send initial stream success");
                // Rearms the flag for the next first initialization.
                sendInitialStreamFinish = false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtil.WriteErrorLog(TAG, "InitConnection exception");
            // An exception occurred in setting up the connection.  Make sure we shut down the
            // readers/writers and close the socket.
            // 清除所有的资源占用，重置socket
            if (packetWriter != null) {
                try {
                    packetWriter.shutdown();
                } catch (Throwable ignore) {
                }
                packetWriter = null;
            }
            if (packetReader != null) {
                try {
                    packetReader.shutdown();
                } catch (Throwable ignore) {
                }
                packetReader = null;
            }

            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ignore) {
                }
                in = null;
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable ignore) {
                }
                out = null;
            }

            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception ignore) {
                }
                socket = null;
            }

            // Every resource has been released and nulled before rethrowing, so a later connect
            // starts from a clean state.
            throw ex;
        }
        LogUtil.WriteLog(TAG, "initConnection() end");
    }

    /**
     * 初始化socket输入输出流
     *
     * @throws GpnsException
     */
    private void initReaderAndWriter() throws GpnsException {
        LogUtil.WriteLog(TAG, "initReaderAndWriter() start");
        try {
            in = socket.getInputStream();
            out = socket.getOutputStream();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            LogUtil.WriteErrorLog(TAG, "init reader and writer exception");
            throw new GpnsException("LaBiError establishing connection with server.", new GpnsError(GpnsError.Condition.remote_server_error, "LaBiError establishing connection with server."), ioe);
        }

        LogUtil.WriteLog(TAG, "initReaderAndWriter() end");
    }

    /**
     * Returns the same configuration object that connect uses.
     */
    protected ConnectionConfiguration getConfiguration() {
        return configuration;
    }

    public void connect() throws Exception {
        LogUtil.WriteLog(TAG, "LaBi connect() start");

        long now = System.currentTimeMillis();
        // Computed but not used further in this method.
        long dtime = now - last_conn_time;

        PushSDKService.has_delay_Logon_Task = false;

        // Updated before the network check, so rejected attempts also count as the last connection
        // time.
        last_conn_time = now;

        // A false result stops connect here, before any socket is created.
        if (!checkNetwork()) {
            throw new Exception("network is not available");
        }

        connectUsingConfiguration(configuration);    // 连接服务器
        LogUtil.WriteLog(TAG, "LaBi connection() end");
    }

    public void SendInitialStream() {
        try {
            // Exceptions from the writer are logged and swallowed here.
            packetWriter.FirstStream();
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtil.WriteErrorLog(TAG, "SendInitialStream() exception");
        }
    }

    public void SendHeartBeat() throws Exception {
        if (packetWriter != null) {
            packetWriter.SendHeartBeat();
        }
    }

    /**
     * 处理超时的heartbeat
     */
    public void HandleHeartBeat() {
        // The wake lock is released on every path, because any exception from SendHeartBeat is
        // caught before the release.
        PushSDKService.acquirePartialWakeLock("HandleHeartBeat");
        long nowTime = System.currentTimeMillis();

        // A heartbeat goes out only when more than 10 seconds have passed. For example, with the
        // last heartbeat at 0, a call at 8000 ms sends nothing and a call at 10001 ms sends one.
        if (nowTime - this.lastSendHeartbeatTime > 10000L) {
            try {
                this.SendHeartBeat();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.WriteErrorLog(TAG, "send heartbeat error");
            }
        }

        PushSDKService.releasePartialWakeLock("HandleHeartBeat");
    }

    /**
     * The only way to end the wait in initConnection.
     */
    public void setSendInitialStreamFinish(boolean sendInitialStreamFinish) {
        this.sendInitialStreamFinish = sendInitialStreamFinish;
    }

}
