/*
 * Serves a plain-text description of the current session over HTTP on a port the system assigns.
 * start opens the socket and an accept thread, which hands each client to its own daemon thread.
 * That thread writes the same reply whatever the request was. stop closes the socket, which ends
 * the accept loop, and getAddress builds the URL from a LAN IPv4 address and that port.
 */
package com.draletro.play.httpd;

import android.content.Context;

import com.draletro.core.datacenter.DataCenter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * A small HTTP server on the device's LAN address whose URL is shown as a QR code; a phone that
 * opens it gets the session's details (SDK version, game, flow, stream host).
 */
public class QRCodeServer {
    private ServerSocket serverSocket;

    public QRCodeServer(Context context) {
    }

    public synchronized boolean isRunning() {
        return serverSocket != null && !serverSocket.isClosed();
    }

    public synchronized void start() throws IOException {
        if (isRunning()) return;
        // Port 0 lets the system choose a free port; getAddress reports which one it chose.
        final ServerSocket socket = new ServerSocket(0);
        serverSocket = socket;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop reads the local socket rather than the field. Once stop closes it,
                // accept throws, the loop sees isClosed and ends, even if a later start has set a
                // new field.
                while (!socket.isClosed()) {
                    final Socket client;
                    try {
                        client = socket.accept();
                    } catch (IOException ignored) {
                        continue;
                    }
                    Thread worker = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // try-with-resources closes the client after the reply, which matches
                            // the Connection: close header.
                            try (Socket c = client) {
                                serve(c);
                            } catch (IOException ignored) {
                            }
                        }
                    }, "QRCodeServer-client");
                    worker.setDaemon(true);
                    worker.start();
                }
            }
        }, "QRCodeServer");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        byte[] buf = new byte[4096];
        // The request is read once so the client's bytes are taken in, but its contents never
        // affect the reply.
        in.read(buf);
        DataCenter dc = DataCenter.getInstance();
        String body = "version=" + dc.getSdkInfo().version + "\ngame=" + dc.getGameInfo().gameId
                + "\nflow=" + dc.getGameInfo().flowId + "\nhost=" + dc.getGameInfo().host + ":" + dc.getGameInfo().port + "\n";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        // Content-Length is the byte count of the UTF-8 body, not its character count.
        out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    public synchronized void stop() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
            // Setting the field to null makes isRunning false, so a later start opens a new
            // socket.
            serverSocket = null;
        }
    }

    /** http://<LAN IPv4>:<port>/ while running, else "". */
    public synchronized String getAddress() {
        if (!isRunning()) return "";
        // Used only if no non-loopback IPv4 address is found.
        String ip = "127.0.0.1";
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    // Each match overwrites the previous one, so the last non-loopback IPv4
                    // address enumerated wins.
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
                        ip = a.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "http://" + ip + ":" + serverSocket.getLocalPort() + "/";
    }
}
