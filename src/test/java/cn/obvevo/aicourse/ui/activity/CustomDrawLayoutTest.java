package cn.obvevo.aicourse.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.model.CustomStep;
import cn.obvevo.aicourse.util.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The drawing step on the landscape window (640x360 dp): a pen and a pen size, tapped where they show, set the brush. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class CustomDrawLayoutTest {

    @Test
    public void tappingAPenAndASizeSetsTheBrush() {
        CustomStep step = new CustomStep();
        step.stepId = 37;
        step.sectionId = 11;
        step.stepType = 5;
        step.data = "{\"drawTitle\":\"Tree\",\"drawPic\":\"\"}";
        CustomDrawActivity activity = Robolectric.buildActivity(CustomDrawActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomDrawActivity.class).putExtra("data", GsonUtil.toJson(step))).setup().get();
        View window = activity.getWindow().getDecorView();

        tapWhereItShows(window, activity.penLayout.getChildAt(7));
        tapWhereItShows(window, activity.findViewById(R.id.draw_size_big));

        assertEquals(Color.parseColor(CustomDrawActivity.COLOR_VALUES[7]), activity.doodleView.currentColor);
        assertEquals(90, activity.doodleView.currentSize); // 30 dp at 3 px a dp
        assertEquals(View.VISIBLE, activity.findViewById(R.id.draw_size_big_tag).getVisibility());
    }

    /** Lays the window out at 1920x1080 px and taps the middle of target where it shows on it. */
    private static void tapWhereItShows(View window, View target) {
        window.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1920, 1080);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(); // the click runs from the main looper
    }
}
