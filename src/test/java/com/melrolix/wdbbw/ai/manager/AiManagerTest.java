/*
 * Checks AiManager against LocalServer's canned init and data-upload replies. One test calls init
 * for course c-9 and waits until the manager's map holds the capabilities it kept. The other
 * reports a single call through upLoadApi, whose reply says switched, then waits for the map to
 * fill again. The map is filled asynchronously, so both tests poll it through waitFor, which also
 * idles the main looper.
 */
package com.melrolix.wdbbw.ai.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melrolix.wdbbw.ai.entity.InItAiEntity;
import com.melrolix.wdbbw.kidsplace.LocalServer;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Cocos course's AI set-up: the course's capabilities (supplier and keys) come from the app
 * server, and each AI call is reported back, a "switched" reply loading them again.
 */
@RunWith(RobolectricTestRunner.class)
public class AiManagerTest {
    /**
     * The success envelope shared by both canned replies.
     */
    static final String META = "\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"}";
    static final String INIT = "/kidsplace/ai-web/app/api/v1/init1001";

    /**
     * Lists three capabilities for c-9. The first test expects only ASR and PSQM in the map, keyed
     * by capability id, with FPR left out.
     */
    @Rule
    public LocalServer server = new LocalServer()
            .respond(INIT, "{" + META + ",\"data\":{\"kidAiCourseCapability\":["
                    + "{\"courseId\":\"c-9\",\"capabilityId\":\"ASR\",\"supplierId\":\"BAIDU\",\"apiKey\":\"ak\",\"secretKey\":\"sk\"},"
                    + "{\"courseId\":\"c-9\",\"capabilityId\":\"PSQM\",\"supplierId\":\"UNISOUND\"},"
                    + "{\"courseId\":\"c-9\",\"capabilityId\":\"FPR\",\"supplierId\":\"BAIDU\"}]}}")
            .respond("/kidsplace/ai-web/app/api/v1/dataupload1001", "{" + META + ",\"data\":{\"switched\":true}}");

    /**
     * Polls up to 400 times at 50 ms, about 20 s, until the map holds at least size entries. It
     * idles the main looper so results posted there land. On a timeout it returns quietly, and the
     * caller's assertions then fail.
     */
    static void waitFor(AiManager manager, int size) throws InterruptedException {
        for (int i = 0; i < 400 && manager.getMap().size() < size; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void loadsTheCourseCapabilities() throws Exception {
        AiManager manager = new AiManager(RuntimeEnvironment.getApplication());
        manager.init("c-9");

        // The init request body must carry the course id passed to init.
        assertTrue(server.request(INIT).getBody().readUtf8().contains("\"courseId\":\"c-9\""));
        waitFor(manager, 2);
        assertEquals(2, manager.getMap().size());
        assertEquals("BAIDU", manager.getMap().get("ASR").getSupplierId());
        assertEquals("sk", manager.getMap().get("ASR").getSecretKey());
        assertEquals("UNISOUND", manager.getMap().get("PSQM").getSupplierId());
        // FPR is in the reply but not in the map, which is why the expected size is 2 of the three
        // listed.
        assertFalse(manager.getMap().containsKey("FPR"));
    }

    @Test
    public void reportsACallAndReloadsWhenTheServerSwitchedSupplier() throws Exception {
        AiManager manager = new AiManager(RuntimeEnvironment.getApplication());
        InItAiEntity.KidAiCourseCapabilityBean bean = new InItAiEntity.KidAiCourseCapabilityBean();
        bean.setCourseId("c-9");
        bean.setCapabilityId("ASR");
        bean.setSupplierId("BAIDU");

        // The body checks below pin three of these arguments: 2 is sent as the string callResult
        // "2", "m-1" as memberId and "s-3" as sectionId.
        manager.upLoadApi(bean, "m-1", "Kid", "138", 2, "no voice", "", "s-3", "");

        RecordedRequest report = server.request("/kidsplace/ai-web/app/api/v1/dataupload1001");
        String body = report.getBody().readUtf8();
        assertTrue(body, body.contains("\"callResult\":\"2\"") && body.contains("\"memberId\":\"m-1\"")
                && body.contains("\"sectionId\":\"s-3\""));
        // No init is called in this test, so reaching two entries shows that the switched reply
        // caused the capabilities to be loaded.
        waitFor(manager, 2);
        assertEquals("BAIDU", manager.getMap().get("ASR").getSupplierId());
    }
}
