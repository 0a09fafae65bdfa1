package com.belvinia.gpns.android.connection;

import com.belvinia.gpns.android.util.DeviceUtil;
import com.belvinia.gpns.android.util.StringUtils;

import java.util.Random;

public class ConnectionConfiguration implements Cloneable {

    private String host;
    private int port;

    private String[] URL = null;

    /**
     * Errors while reading the server list or port are printed and ignored. The port stays 0 when
     * missing or empty, and a non-numeric port makes parseInt throw from the constructor.
     */
    public ConnectionConfiguration() {
        String socketport = null;
        try {
            URL = DeviceUtil.getSocketServer();
            socketport = DeviceUtil.getSocketPort();

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!StringUtils.isNullOrEmpty(socketport)) {
            this.port = Integer.parseInt(socketport);
        }
    }

    /**
     * When URL is null the host keeps its previous value. An empty array makes nextInt throw
     * IllegalArgumentException.
     */
    private void SelectServer() {
        Random ranGen = new Random();

        if (URL != null) {
            int length = URL.length;
            int num = ranGen.nextInt(length);
            host = URL[num];
        }
    }

    /**
     * Picks a random server from the configured socket servers and returns it.
     *
     * @return the selected host.
     */
    public String getHost() {
        // Whenever URL is non-null, this replaces any host given to setHost.
        SelectServer();
        return host;
    }

    /**
     * Sets the host name of the server.
     *
     * @param host the host.
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Returns the port to use while creating the socket when connecting to the
     * server.
     *
     * @return the port to use while creating the socket.
     */
    public int getPort() {
        return port;
    }

    /**
     * Sets the port to use while creating the socket when connecting to the
     * server.
     *
     * @param port the port to use while creating the socket.
     */
    public void setPort(int port) {
        this.port = port;
    }

}
