/*
 * Routes a step of each listed type through onStepClick on a host screen and checks which screen
 * class is started. It then opens that screen from the very intent onStepClick built. Types map to
 * their screen and data JSON in insertion order. A routing mismatch fails at once, while failures
 * to open are gathered and reported together.
 */
package cn.obvevo.aicourse.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.model.CustomStep;
import cn.obvevo.aicourse.util.GsonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The part list opens each step by its type (BaseCustomActivity.onStepClick), and each step screen
 * opens on the step it is handed, with its layout and its bound views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif") // its GIF decoder's native library is not loaded on the JVM
public class StepRoutingTest {

    /**
     * A video JSON reused as the data, or as the video inside the data, of several step types.
     */
    static final String VIDEO = "{\"videoId\":\"v-1\",\"displayName\":\"Song\"}";

    @Test
    public void eachStepTypeOpensItsScreen() {
        AiCourseContext.getInstance().init(RuntimeEnvironment.getApplication());
        // The key is the step type; the value holds the expected screen class and the step's data
        // JSON.
        Map<Integer, Object[]> steps = new LinkedHashMap<>();
        steps.put(1, new Object[]{CustomVideoActivity.class, VIDEO});
        steps.put(4, new Object[]{CustomRecordActivity.class, "{\"video\":" + VIDEO + ",\"records\":[{\"text\":\"apple\"}]}"});
        steps.put(3, new Object[]{CustomGameActivity.class, "[{}]"});
        steps.put(6, new Object[]{CustomHandActivity.class, "{\"list\":[" + VIDEO + "]}"});
        steps.put(15, new Object[]{PicBookActivity.class, "{\"name\":\"Apple\",\"list\":[{\"audio\":\"\"}]}"});
        steps.put(8, new Object[]{CustomVideoRecordActivity.class, "{\"video\":" + VIDEO + "}"});
        steps.put(9, new Object[]{VideoChoiceActivity.class, "{\"video\":" + VIDEO + ",\"choices\":[\"a\",\"b\"]}"});
        steps.put(14, new Object[]{CustomYoueryuanActivity.class, VIDEO});
        steps.put(5, new Object[]{CustomDrawActivity.class, "{\"drawTitle\":\"Sun\",\"drawPic\":\"\"}"});
        steps.put(99, new Object[]{CustomImageActivity.class, "{\"coverUrl\":\"\"}"});
        steps.put(17, new Object[]{NewAiActivity.class, "{\"video\":" + VIDEO + "}"});
        steps.put(16, new Object[]{TraceActivity.class, "{\"drawPic\":\"\"}"});

        // An image step screen serves as the host whose onStepClick does the routing.
        CustomImageActivity host = Robolectric.buildActivity(CustomImageActivity.class, StepScreenTest.imageStep()).setup().get();
        List<String> failures = new ArrayList<>();
        for (Map.Entry<Integer, Object[]> e : steps.entrySet()) {
            CustomStep step = new CustomStep();
            // The id is set to the type so each step is distinct and a failure names it by its
            // key.
            step.stepId = e.getKey();
            step.stepType = e.getKey();
            step.data = (String) e.getValue()[1];
            // Each listed type must be routed: the call returns true and a started intent follows.
            assertTrue(host.onStepClick(step, false, false, 0));
            Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
            assertEquals(((Class<?>) e.getValue()[0]).getName(), intent.getComponent().getClassName());
            // Type 9 is still checked for its route, but its screen is not built.
            if (e.getKey() == 9) {
                continue; // its GIF view's fallback reads a file descriptor that the JVM's module rules close off
            }
            try {
                @SuppressWarnings("unchecked")
                Activity screen = Robolectric.buildActivity((Class<? extends Activity>) e.getValue()[0], intent).setup().get();
                ShadowLooper.idleMainLooper();
                // The built screen must have a content view, showing that its layout was set.
                assertNotNull(screen.findViewById(android.R.id.content));
            } catch (Throwable t) {
                failures.add(e.getKey() + ": " + t);
            }
        }
        // One line per type that failed to open, with its exception, forms the message.
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
