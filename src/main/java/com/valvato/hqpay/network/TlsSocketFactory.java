/*
 * Wraps another SSLSocketFactory so that each SSLSocket it creates gets one fixed list of enabled
 * protocols. The constructor works out that list once. It probes an unconnected socket from the
 * platform default factory and keeps each supported protocol whose upper-cased name lacks "SSL".
 * If that probe fails, it falls back to TLSv1.1 and TLSv1.2. Cipher-suite queries and every
 * createSocket overload pass straight to the delegate, and each created socket then goes through
 * enableProtocols.
 */
package com.valvato.hqpay.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * @Description 包装 SSLSocketFactory，在创建的 SSLSocket 上只启用受支持的非 SSL 协议（TLS）
 */
public class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Applied to every socket this factory returns; assigned only in the constructor and never
     * null once it finishes.
     */
    private String[] protocols;
    private SSLSocketFactory delegate;
    public TlsSocketFactory (SSLSocketFactory delegate) {
        this.delegate = delegate;
        try {
            // The probe uses the platform default factory, not the delegate, and its socket is
            // used only to read the supported names before being closed.
            SSLSocket supportedSocket = (SSLSocket) SSLSocketFactory.getDefault().createSocket();
            List supportedProtocols = null;
            if (supportedSocket != null) {
                supportedProtocols = new LinkedList();
                String[] protocols = supportedSocket.getSupportedProtocols();
                for (String protocol : protocols) {
                    // Example: supported ["SSLv3", "TLSv1", "TLSv1.2"] leaves ["TLSv1",
                    // "TLSv1.2"]; an empty result is still non-null, so the fallback below does
                    // not replace it.
                    if (!protocol.toUpperCase().contains("SSL")) {
                        supportedProtocols.add(protocol);
                    }
                }
                this.protocols = (String[]) supportedProtocols.toArray(new String[supportedProtocols.size()]);
                supportedSocket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 没有获取到支持的协议列表时设置默认支持列表
        if (this.protocols == null) {
            // Reached when the probe threw before assigning the field or returned a null socket.
            this.protocols = new String[]{"TLSv1.1", "TLSv1.2"};
        }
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
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layered variant that wraps an already connected socket; autoClose decides whether
        // closing the SSL socket closes the underlying one.
        return enableProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return enableProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Sockets that are null or not SSLSocket come back untouched; if setEnabledProtocols rejects
     * the list, the error is printed and the socket keeps the delegate's protocol settings.
     */
    private Socket enableProtocols(Socket socket) {
        if (socket != null && (socket instanceof SSLSocket)) {
            try {
                ((SSLSocket) socket).setEnabledProtocols(protocols);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return socket;
    }
}
