/*
 * SSLSocketFactory that delegates each call to a TLS context built on the given trust manager.
 * Every socket it creates passes through upgrade, which adds TLSv1.1 and TLSv1.2 to the enabled
 * protocols when the socket supports them but has them switched off. Cipher suites come straight
 * from the delegate, unchanged.
 */
package consumer.ttpc.com.httpmodule.converterfactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 旧系统（4.x）默认不开 TLSv1.1/1.2：这里在支持时打开它们。
 */
public class SSLSocketFactoryCompat extends SSLSocketFactory {
    private final SSLSocketFactory delegate;

    public SSLSocketFactoryCompat(X509TrustManager trustManager) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // No key managers and the default random source are used, so only the given trust
            // manager decides which server certificates pass.
            context.init(null, new TrustManager[]{trustManager}, null);
            delegate = context.getSocketFactory();
        } catch (Exception e) {
            // A missing TLS provider or a failed init surfaces as an unchecked exception from the
            // constructor.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Keeps the enabled list in its order and appends what is missing. For example, enabled
     * [SSLv3, TLSv1] with both newer versions supported becomes [SSLv3, TLSv1, TLSv1.1, TLSv1.2].
     * A protocol the socket does not support is never added, and a non-SSL socket comes back
     * untouched.
     */
    private Socket upgrade(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            List<String> protocols = new ArrayList<>(Arrays.asList(ssl.getEnabledProtocols()));
            for (String protocol : new String[]{"TLSv1.1", "TLSv1.2"}) {
                if (!protocols.contains(protocol) && Arrays.asList(ssl.getSupportedProtocols()).contains(protocol)) {
                    protocols.add(protocol);
                }
            }
            ssl.setEnabledProtocols(protocols.toArray(new String[protocols.size()]));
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
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return upgrade(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return upgrade(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return upgrade(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return upgrade(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return upgrade(delegate.createSocket(address, port, localAddress, localPort));
    }
}
