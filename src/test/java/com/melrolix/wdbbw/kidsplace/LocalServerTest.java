/*
 * Sends one request through each client to the app host and checks the reply and what LocalServer
 * recorded. The first request goes through AsyncHttpClient with a key-only response; the second
 * goes through HttpsURLConnection with a whole-path response. The recorded Host header and the
 * certificate subject of the handshake show that both arrived through the tunnel under the app's
 * host name.
 */
package com.melrolix.wdbbw.kidsplace;

import static org.junit.Assert.assertEquals;

import com.loopj.android.http.AsyncHttpClient;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's fixed https host reaches the local server, through the app's HTTP client and through HttpsURLConnection. */
@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {
    /**
     * No replies are registered here; the test adds them itself, which works because each request
     * looks up its reply when it arrives.
     */
    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void appHostIsAnsweredByTheLocalServer() throws Exception {
        // A key alone matches an API path: in the URL below, version1001 is the segment key()
        // takes from /kidsplace/app/api/v1/version1001/7/abc/.
        server.respond("version1001", "{\"data\":{\"version\":\"2.0\"}}");
        String answer = new AsyncHttpClient(RuntimeEnvironment.getApplication())
                .rxPost("https://app.company.example/kidsplace/app/api/v1/version1001/7/abc/", new JSONObject().put("a", 1))
                .blockingFirst();
        assertEquals("{\"data\":{\"version\":\"2.0\"}}", answer);
        RecordedRequest post = server.request("version1001");
        // The Host header is still the app host, so the request travelled through the tunnel
        // unchanged.
        assertEquals("app.company.example", post.getHeader("Host"));
        assertEquals("{\"a\":1}", post.getBody().readUtf8());

        // A path outside the API form is matched as a whole path; key() drops the "?v=1" query
        // before the lookup.
        server.respond("/static/a.json", "{\"b\":2}");
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://app.company.example/static/a.json?v=1").openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertEquals("{\"b\":2}", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        RecordedRequest get = server.request("/static/a.json");
        assertEquals("app.company.example", get.getHeader("Host"));
        // The server side of the handshake used the certificate made for the host named in the
        // CONNECT request.
        assertEquals("CN=app.company.example", get.getHandshake().localPrincipal().getName());
    }
}
