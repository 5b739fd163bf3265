/*
 * Shows an action dialog on a Robolectric activity, then checks its message text and that the
 * three buttons report 1, 2 and 3 to the action listener.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.fun.sdk.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActionDialogTest {

    @Test
    public void showsTheMessageAndReportsEachButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        ActionDialog dialog = ActionDialog.create(activity).setMessage("Coupon 10");
        dialog.setActionListener(clicks::add);
        dialog.show();
        // Runs the tasks queued on the main looper so the dialog has finished showing before it is
        // checked.
        ShadowLooper.idleMainLooper();

        assertTrue(dialog.isShowing());
        assertEquals("Coupon 10", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.cancelButton.performClick();
        dialog.confirmButton.performClick();
        dialog.extraButton.performClick();
        // Order matters: cancel reports 1, confirm 2 and extra 3, one value per click.
        assertEquals(List.of(1, 2, 3), clicks);
    }
}
