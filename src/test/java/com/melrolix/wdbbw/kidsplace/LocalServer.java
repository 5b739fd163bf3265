package com.melrolix.wdbbw.kidsplace;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509ExtendedKeyManager;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HeldCertificate;
import org.conscrypt.Conscrypt;
import org.junit.rules.ExternalResource;

/**
 * The app's server on this machine, for tests and the start (a JUnit rule, or start()/stop()).
 * The code's https hosts stay as they are: while it runs, the JVM's https proxy setting
 * (https.proxyHost/Port) sends every https connection to this MockWebServer as a tunnel (CONNECT
 * host:443), which then answers TLS with a certificate for that host, signed by a local root that
 * the JVM's trust store setting trusts: surefire's argLine sets javax.net.ssl.trustStore to
 * src/test/resources/localserver.p12 (a test root made with keytool, valid 100 years), so that
 * every client the app builds, however early, trusts it.
 * Works with Robolectric's Conscrypt on (the default) or off. An API path
 * /kidsplace/app/api/v1/&lt;key&gt;/&lt;memberId&gt;/&lt;reqsn&gt;/ is answered with the JSON given for
 * its key, any other path with what is given for the whole path, else with an empty success.
 */
public class LocalServer extends ExternalResource {
    public static final String EMPTY_SUCCESS =
            "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},\"data\":{}}";
    /** A reply for respond(): the request fails (HTTP 500), as when the server can't be had. */
    public static final String FAILURE = "HTTP 500";
    private static final String STORE = "/localserver.p12", PASSWORD = "localserver";

    private final Map<String, String> responses = new ConcurrentHashMap<>();
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /** The host of the tunnel being set up on this connection's thread; its certificate, made once. */
    private final ThreadLocal<String> tunnelHost = new ThreadLocal<>();
    private final Map<String, HeldCertificate> hosts = new ConcurrentHashMap<>();
    private HeldCertificate root;
    private MockWebServer server;

    /** Answers requests for this endpoint key (or whole path) with this JSON. */
    public LocalServer respond(String key, String json) {
        responses.put(key, json);
        return this;
    }

    /** The endpoint key of an API path, else the path without its query. */
    public static String key(String path) {
        String[] parts = path.split("/");
        return path.startsWith("/kidsplace/app/api/") && parts.length > 5 ? parts[5] : path.split("\\?")[0];
    }

    /** Every request received so far (tunnel set-ups left out), in order. */
    public List<RecordedRequest> requests() {
        return requests;
    }

    /** The first request for this key, waiting up to 20 s for it; null if none came. */
    public RecordedRequest request(String key) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            for (RecordedRequest request : requests) {
                if (key.equals(key(request.getPath()))) {
                    return request;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    public void start() throws Exception {
        root = root();
        // The server's TLS is Conscrypt's (Robolectric's): the JDK's breaks once Robolectric puts Conscrypt first.
        SSLContext tls = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        tls.init(new KeyManager[] {new HostKeys()}, null, null);
        server = new MockWebServer();
        server.useHttps(tls.getSocketFactory(), true);
        server.setProtocolNegotiationEnabled(false); // HTTP/1.1: each request has its Host header
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("CONNECT".equals(request.getMethod())) { // CONNECT host:port HTTP/1.1
                    String target = request.getRequestLine().split(" ")[1];
                    tunnelHost.set(target.substring(0, target.lastIndexOf(':')));
                    return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END).clearHeaders();
                }
                requests.add(request);
                String body = responses.get(key(request.getPath()));
                if (FAILURE.equals(body)) {
                    return new MockResponse().setResponseCode(500);
                }
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody(body == null ? EMPTY_SUCCESS : body);
            }

            @Override
            public MockResponse peek() {
                // Each connection starts as a tunnel (CONNECT), then turns to TLS.
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        server.start();
        System.setProperty("https.proxyHost", server.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
    }

    public void stop() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The test root (key and certificate) of the trust store that surefire's argLine names. */
    private static HeldCertificate root() throws Exception {
        if (System.getProperty("javax.net.ssl.trustStore") == null) { // run without that argLine
            System.setProperty("javax.net.ssl.trustStore", new File(LocalServer.class.getResource(STORE).toURI()).getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = LocalServer.class.getResourceAsStream(STORE)) {
            store.load(in, PASSWORD.toCharArray());
        }
        X509Certificate certificate = (X509Certificate) store.getCertificate("root");
        PrivateKey key = (PrivateKey) store.getKey("root", PASSWORD.toCharArray());
        return new HeldCertificate(new KeyPair(certificate.getPublicKey(), key), certificate);
    }

    @Override
    protected void before() throws Exception {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    /** Server keys: a certificate made on demand for the host of the tunnel (the CONNECT request). */
    private final class HostKeys extends X509ExtendedKeyManager {
        private HeldCertificate cert(String host) {
            // the parent domain too: some clients check the certificate against their endpoint's host
            String parent = host.indexOf('.') < host.lastIndexOf('.') ? host.substring(host.indexOf('.') + 1) : host;
            return hosts.computeIfAbsent(host, h -> new HeldCertificate.Builder().commonName(h)
                    .addSubjectAlternativeName(h).addSubjectAlternativeName(parent)
                    .addSubjectAlternativeName("*." + parent).rsa2048().signedBy(root).build());
        }

        @Override
        public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
            return "RSA".equals(keyType) ? tunnelHost.get() : null;
        }

        @Override
        public X509Certificate[] getCertificateChain(String alias) {
            return new X509Certificate[] {cert(alias).certificate(), root.certificate()};
        }

        @Override
        public PrivateKey getPrivateKey(String alias) {
            return cert(alias).keyPair().getPrivate();
        }

        @Override
        public String[] getServerAliases(String keyType, Principal[] issuers) {
            return null;
        }

        @Override
        public String[] getClientAliases(String keyType, Principal[] issuers) {
            return null;
        }

        @Override
        public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
            return null;
        }
    }
}
