/*
 * SSLSocketFactory that delegates socket creation and cipher suites to another factory, then sets
 * each new SSLSocket's enabled protocols to a list fixed once in the constructor. The list comes
 * from the platform default factory's supported protocols, with a fixed fallback when probing
 * fails.
 */
package com.valvato.app.gearbest.support.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

// 只启用名称不含SSL的协议，取不到时使用TLSv1.1 和 TLSv1.2
public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Creates every socket; this class only changes the protocols afterwards.
     */
    private SSLSocketFactory delegate;
    private String[] protocols;

    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;

        try {
            // Probes the platform default factory rather than delegate, using an unconnected
            // socket that is closed once its list is read.
            SSLSocket sslSocket = (SSLSocket) SSLSocketFactory.getDefault().createSocket();
            if (sslSocket != null) {
                List<String> supportedList = new LinkedList<>();
                for (String protocol : sslSocket.getSupportedProtocols()) {
                    // For example, SSLv3, TLSv1, TLSv1.1 and TLSv1.2 leave TLSv1, TLSv1.1 and
                    // TLSv1.2.
                    if (!protocol.toUpperCase().contains("SSL")) {
                        supportedList.add(protocol);
                    }
                }
                protocols = supportedList.toArray(new String[supportedList.size()]);
                sslSocket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null only if the probe threw or returned no socket.
        if (protocols == null) {
            protocols = new String[]{"TLSv1.1", "TLSv1.2"};
        }
    }

    private Socket enableProtocols(Socket socket) {
        // Null and non-SSL sockets pass through unchanged. If the socket rejects the list, the
        // error is printed and the socket keeps its own defaults.
        if (socket != null && (socket instanceof SSLSocket)) {
            try {
                ((SSLSocket) socket).setEnabledProtocols(protocols);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port,
                               boolean autoClose) throws IOException {
        // Layered over an existing socket; gets the same protocol setup as the other overloads.
        return enableProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException,
            UnknownHostException {
        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
                               int localPort) throws IOException, UnknownHostException {
        return enableProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {
        return enableProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }

}
