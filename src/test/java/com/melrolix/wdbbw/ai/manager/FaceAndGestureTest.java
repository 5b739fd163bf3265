/*
 * Each test registers a listener on a singleton manager, starts a detection with a fake key,
 * secret and photo, and waits on a latch for either callback. LocalServer answers the token
 * request and then the detect or gesture request with canned JSON. The test then checks the fields
 * the manager rewrote into its own result shape, and that the token obtained first is sent with
 * the face request.
 */
package com.melrolix.wdbbw.ai.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrolix.wdbbw.kidsplace.LocalServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Face and gesture commands: the photo goes to the vendor's detection service (the local server
 * under the vendor's host) and its answer comes back in the game's JSON form.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceAndGestureTest {
    /**
     * The token reply provides tok-2, which the face request must carry. The detect reply has one
     * face with age, expression, gender and eye values. The gesture reply has a single class name.
     */
    @Rule
    public LocalServer server = new LocalServer()
            .respond("/oauth/2.0/token", "{\"access_token\":\"tok-2\",\"expires_in\":2592000}")
            .respond("/rest/2.0/face/v3/detect", "{\"error_code\":0,\"result\":{\"face_num\":1,\"face_list\":[{"
                    + "\"face_probability\":0.98,\"age\":5,\"expression\":{\"type\":\"smile\"},\"gender\":{\"type\":\"MALE\"},"
                    + "\"eye_status\":{\"left_eye\":0.9,\"right_eye\":0.8}}]}}")
            .respond("/rest/2.0/image-classify/v1/gesture", "{\"result_num\":1,\"result\":[{\"classname\":\"Heart_1\",\"probability\":0.87}]}");

    /**
     * Three arbitrary bytes are enough, because the server's answer is canned and never depends on
     * the image.
     */
    static File photo() throws Exception {
        File image = File.createTempFile("photo", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        return image;
    }

    @Test
    public void faceDetectionReportsTheFaces() throws Exception {
        final String[] out = new String[1];
        // Either callback releases the latch. The error path prefixes "error ", so parsing it as
        // JSON fails and the failure shows the message.
        final CountDownLatch done = new CountDownLatch(1);
        FcrManager.getInstance().setOnFcrListener(new FcrManager.OnFcrListener() {
            @Override
            public void onFcrResult(String msg) {
                out[0] = msg;
                done.countDown();
            }

            @Override
            public void onFcrError(String msg) {
                out[0] = "error " + msg;
                done.countDown();
            }
        });

        FcrManager.getInstance().baiduFcr("ak", "sk", photo().getAbsolutePath());

        // await returns false after 20 s without a callback, which fails the test.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // faceNum and faceList are the manager's names for face_num and face_list in the reply.
        JSONObject data = new JSONObject(out[0]).getJSONObject("data");
        assertEquals(1, data.getInt("faceNum"));
        JSONObject face = data.getJSONArray("faceList").getJSONObject(0);
        assertEquals("smile", face.getString("expression"));
        // Gender arrives as "MALE" and comes back lower-cased. Expression is taken from the nested
        // type field.
        assertEquals("male", face.getString("gender"));
        assertEquals(5, face.getInt("age"));
        // The token from the token reply is appended as the access_token query of the detect
        // request.
        assertTrue(server.request("/rest/2.0/face/v3/detect").getPath().endsWith("access_token=tok-2"));
    }

    @Test
    public void gestureRecognitionNamesTheGesture() throws Exception {
        final String[] out = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        GrsManager.getInstance().setOnGsrListener(new GrsManager.OnGsrListener() {
            @Override
            public void onGsrResult(String result) {
                out[0] = result;
                done.countDown();
            }

            @Override
            public void onGsrError(String error) {
                out[0] = "error " + error;
                done.countDown();
            }
        });

        GrsManager.getInstance().baiduGsr("ak", "sk", photo().getAbsolutePath());

        assertTrue(done.await(20, TimeUnit.SECONDS));
        JSONObject result = new JSONObject(out[0]);
        // The code field is compared as the string "0".
        assertEquals("0", result.getString("code"));
        // The class name "Heart_1" comes back lower-cased as "heart_1" under the gesture key.
        assertEquals("heart_1", result.getJSONObject("data").getJSONArray("result").getJSONObject(0).getString("gesture"));
    }
}
