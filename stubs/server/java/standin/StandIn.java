// Part of the backend stand-in. It stands in for the clinic backend that the app reaches at
// prod.clinicportal.example, prod.api.example, api.example, docprod.api.example, prod.app.example and
// the other hosts in standin.p12 (and, later, the face-matching service at facescan.*).
// This file starts it: the JVM's https proxy, ending TLS with the stand-in's own certificate, in
// front of a plain HttpServer whose routes do the backend's work (see docs NETWORK.md).
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public final class StandIn {
    private static final String PASSWORD = "standin";
    private static File keyStore;

    private StandIn() {
    }

    /**
     * Starts the stand-in once per JVM and returns the proxy port. Robolectric may load this class
     * in several class loaders, so "already running" is the JVM-global https.proxyPort property.
     */
    public static synchronized int start() {
        String running = System.getProperty("https.proxyPort");
        if (running != null) return Integer.parseInt(running);
        try {
            keyStore = keyStoreFile();
            System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            trustKeyStore();

            Routes routes = new Routes();
            SignIn.register(routes);
            Clinic.register(routes);
            Notifications.register(routes);
            Insurance.register(routes);
            Symptoms.register(routes);
            History.register(routes);
            PatientList.register(routes);
            Appointments.register(routes);
            Patients.register(routes);
            Face.register(routes);
            // One line per endpoint group, e.g. Patients.register(routes);

            InetAddress lo = InetAddress.getLoopbackAddress();
            HttpServer http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
            http.createContext("/", routes);
            http.setExecutor(Executors.newCachedThreadPool(StandIn::daemonThread));
            // The dispatcher thread takes its daemon flag from the thread that starts the server.
            Thread starter = daemonThread(http::start);
            starter.start();
            starter.join();

            ServerSocket proxy = new ServerSocket(0, 50, lo);
            int httpPort = http.getAddress().getPort();
            daemon(() -> {
                while (true) {
                    Socket client = proxy.accept();
                    daemon(() -> tunnel(client, httpPort));
                }
            });
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", Integer.toString(proxy.getLocalPort()));
            return proxy.getLocalPort();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stand-in did not start", e);
        }
    }

    /** The last OTP "sent" to this number (any class loader), or null. */
    public static String lastSms(String mobile) {
        return StandIn.<String>global("standin.sms").get(Otp.key(mobile));
    }

    /** A map shared by every class loader in the JVM: a JDK type kept in the system properties. */
    @SuppressWarnings("unchecked")
    static <V> ConcurrentHashMap<String, V> global(String name) {
        return (ConcurrentHashMap<String, V>) System.getProperties().computeIfAbsent(name, k -> new ConcurrentHashMap<String, V>());
    }

    /**
     * Trusts the key store even where the JVM's default TLS context was made before start() (e.g. by Maven
     * downloading something in the same JVM), when the trustStore property is no longer read.
     */
    private static void trustKeyStore() throws IOException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(loadKeyStore());
            SSLContext trusting = SSLContext.getInstance("TLS");
            trusting.init(null, tmf.getTrustManagers(), null);
            SSLContext.setDefault(trusting);
            HttpsURLConnection.setDefaultSSLSocketFactory(trusting.getSocketFactory());
        } catch (GeneralSecurityException e) {
            throw new IOException("stand-in key store not trusted", e);
        }
    }

    private static KeyStore loadKeyStore() throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore.toPath())) {
            keys.load(in, PASSWORD.toCharArray());
        }
        return keys;
    }

    /** The key store as a file: the class path resource itself, or a temporary copy of it. */
    private static File keyStoreFile() throws IOException {
        URL url = StandIn.class.getResource("/standin.p12");
        if (url == null) throw new IOException("standin.p12 is not on the class path");
        if ("file".equals(url.getProtocol())) {
            try {
                return new File(url.toURI());
            } catch (Exception e) {
                // fall through to the copy
            }
        }
        Path copy = Files.createTempFile("standin", ".p12");
        copy.toFile().deleteOnExit();
        try (InputStream in = url.openStream()) {
            Files.copy(in, copy, StandardCopyOption.REPLACE_EXISTING);
        }
        return copy.toFile();
    }

    /** Reads the CONNECT head, answers 200, ends TLS, pipes both ways to the HttpServer. */
    private static void tunnel(Socket client, int port) throws Exception {
        try (client; Socket server = new Socket(InetAddress.getLoopbackAddress(), port)) {
            InputStream in = client.getInputStream();
            for (int m = 0, b; m < 4; m = b == "\r\n\r\n".charAt(m) ? m + 1 : b == '\r' ? 1 : 0) {
                if ((b = in.read()) < 0) return;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket tls = (SSLSocket) serverTls().getSocketFactory().createSocket(client, null, client.getPort(), false);
            tls.setUseClientMode(false);
            daemon(() -> {
                server.getInputStream().transferTo(tls.getOutputStream());
                tls.close();
            });
            tls.getInputStream().transferTo(server.getOutputStream());
        }
    }

    /** Made per connection, from the security providers in force then (NETWORK.md gotcha 2). */
    private static SSLContext serverTls() throws Exception {
        KeyStore keys = loadKeyStore();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }

    private interface Io {
        void run() throws Exception;
    }

    private static void daemon(Io work) {
        daemonThread(() -> {
            try {
                work.run();
            } catch (Exception e) {
                if (!(e instanceof java.net.SocketException)) System.err.println("stand-in: " + e);
            }
        }).start();
    }

    private static Thread daemonThread(Runnable r) {
        Thread t = new Thread(r, "stand-in");
        t.setDaemon(true);
        return t;
    }
}
