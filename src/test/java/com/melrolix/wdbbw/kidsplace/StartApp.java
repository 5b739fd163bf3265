/*
 * Runs the app from its launcher screen to the main screen under Robolectric and saves a picture
 * of what the main screen draws. Replies from the responses file go to the LocalServer rule before
 * anything is built. WelcomeActivity is then built from a launcher intent. On each pass the walk
 * waits for the current activity to start another, builds that one from its intent, and on
 * GuideActivity or ObtainPermissionActivity taps the button that moves on. The walk ends at
 * MainActivity or after five hops. idle is the one wait used throughout: it advances the paused
 * main looper while real time passes for other threads.
 */
package com.melrolix.wdbbw.kidsplace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.melrolix.wdbbw.kidsplace.module.basic.ui.GuideActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.WelcomeActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.permission.ObtainPermissionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (not a test: surefire runs it only when named). App, then the launcher
 * WelcomeActivity, walked through the guide and the consent screen to MainActivity, against the
 * local server (LocalServer: the app's host stays app.company.example, the JVM's https proxy
 * setting sends it here). The server answers each endpoint key with the JSON of the file that
 * -Dstart.responses names (a JSON object: key → response); other keys get an empty success.
 * Saves the main screen to -Dstart.screenshot (default target/main-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public LocalServer server = new LocalServer();

    /**
     * Runs until millis of wall-clock time have passed. Each pass advances the main looper's clock
     * by 100 ms, then sleeps 50 ms so work on other threads can post back. For idle(100) that is
     * about two passes: 200 ms of looper time over some 100 ms of real time.
     */
    static void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void start() throws Exception {
        String file = System.getProperty("start.responses");
        if (file != null) {
            // The file must hold one JSON object; a nested object or array value is handed to the
            // server as its JSON text.
            JSONObject responses = new JSONObject(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> keys = responses.keys(); keys.hasNext(); ) {
                String key = keys.next();
                server.respond(key, responses.get(key).toString());
            }
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        Activity current = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        for (int step = 0; step < 5 && !(current instanceof MainActivity); step++) {
            // Waits up to 30 seconds of real time for a started activity. peek leaves it queued
            // and the get below takes it, so it is not seen twice.
            for (long end = System.currentTimeMillis() + 30000; shadowOf(current).peekNextStartedActivity() == null
                    && System.currentTimeMillis() < end; ) {
                idle(100);
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                throw new IllegalStateException(current.getClass().getSimpleName() + " started nothing");
            }
            System.out.println("start: " + current.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
            // The next activity class comes from the intent's component, and the intent itself is
            // passed so its extras reach the new activity.
            current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            if (current instanceof GuideActivity) {
                current.findViewById(R.id.ll_lijitiyan).performClick();
            } else if (current instanceof ObtainPermissionActivity) {
                current.findViewById(R.id.bt_per_agree).performClick();
            }
        }
        idle(3000);
        View root = current.getWindow().getDecorView();
        // Laid out at exactly 1080 by 1920, so the view tree has the size of the bitmap it is
        // drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("start.screenshot", "target/main-screen.png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("start: " + current.getClass().getSimpleName() + " shown, screenshot " + out);
    }
}
