/*
 * Sends a three-byte image through OlcrManager's handwriting call against LocalServer and waits on
 * a latch for the listener. It then checks the converted result and the supplier tag passed with
 * it. It also checks the two outgoing requests: the token request with key and secret, then the
 * recognition request with the token and the image.
 */
package com.melrolix.wdbbw.ai.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrolix.wdbbw.kidsplace.LocalServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The handwriting command: the image goes to the vendor's recognition service (the local server
 * under the vendor's host), and the words it returns come back as the game's JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class OlcrManagerTest {
    /**
     * Two canned replies: a token, tok-1, which must be sent back with the recognition request,
     * and a result of two words.
     */
    @Rule
    public LocalServer server = new LocalServer()
            .respond("/oauth/2.0/token", "{\"access_token\":\"tok-1\",\"expires_in\":2592000}")
            .respond("/rest/2.0/ocr/v1/handwriting", "{\"log_id\":1,\"words_result_num\":2,"
                    + "\"words_result\":[{\"words\":\"apple\"},{\"words\":\"cat\"}]}");

    @Test
    public void baiduHandwritingReturnsTheRecognisedWords() throws Exception {
        File image = File.createTempFile("olcr", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // out[0] holds the result or the error text; out[1] holds the supplier tag, filled only on
        // success.
        final String[] out = new String[2];
        final CountDownLatch done = new CountDownLatch(1);
        OlcrManager.getInstance().setOnOlcrListener(new OlcrManager.OnOlcrListener() {
            @Override
            public void onOlcrResult(String result, String company) {
                out[0] = result;
                out[1] = company;
                done.countDown();
            }

            @Override
            public void onOlcrError(String error, String company) {
                out[0] = error;
                done.countDown();
            }
        });

        OlcrManager.getInstance().baiduOlcr("ak", "sk", image.getAbsolutePath());

        assertTrue(done.await(20, TimeUnit.SECONDS));
        JSONObject result = new JSONObject(out[0]);
        assertEquals("0", result.getString("code"));
        assertEquals("BAIDU", out[1]);
        // num is taken from words_result_num, 2 here, and the words keep their reply order, so
        // index 1 is "cat".
        assertEquals(2, result.getJSONObject("data").getInt("num"));
        assertEquals("cat", result.getJSONObject("data").getJSONArray("result").getJSONObject(1).getString("words"));
        // The key and secret are sent as the client_id and client_secret form fields of the token
        // request.
        assertTrue(server.request("/oauth/2.0/token").getBody().readUtf8().contains("client_id=ak&client_secret=sk"));
        RecordedRequest ocr = server.request("/rest/2.0/ocr/v1/handwriting");
        // The full path, query included, must carry exactly the token from the token reply.
        assertEquals("/rest/2.0/ocr/v1/handwriting?access_token=tok-1", ocr.getPath());
        // The body must be exactly the image form field the three-byte file yields.
        assertEquals("image=AQID", ocr.getBody().readUtf8());
    }
}
