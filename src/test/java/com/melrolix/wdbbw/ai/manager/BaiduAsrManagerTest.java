/*
 * Builds a BaiduAsrManager on the Robolectric application, calls init and registers a listener
 * that records errors and text separately. It then checks that speak() leads to the error callback
 * and never to a text callback.
 */
package com.melrolix.wdbbw.ai.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melrolix.wdbbw.ai.interfac.OnSpeeckListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The speech command: a recognizer error reaches the listener's error path (which the Cocos
 * command turns into code 1), and no text is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduAsrManagerTest {

    @Test
    public void aRecognitionErrorReachesTheListener() {
        // One-element arrays let the anonymous listener write values that the test reads
        // afterwards.
        final Exception[] error = new Exception[1];
        final String[] text = new String[1];
        BaiduAsrManager manager = new BaiduAsrManager(RuntimeEnvironment.getApplication());
        manager.init();
        manager.setOnSpeeckListener(new OnSpeeckListener() {
            @Override
            public void error(Exception e) {
                error[0] = e;
            }

            @Override
            public void finalResult(String result) {
                text[0] = result;
            }

            @Override
            public void printResult(String log) {
                text[0] = log;
            }
        });

        // The assertions follow speak() with no wait, so the error must reach the listener before
        // speak returns.
        manager.speak();

        assertNotNull(error[0]);
        // The error message must contain an "error" JSON key.
        assertTrue(error[0].getMessage().contains("\"error\""));
        // finalResult and printResult both write text[0], so null shows that neither was called.
        assertNull(text[0]);
    }
}
