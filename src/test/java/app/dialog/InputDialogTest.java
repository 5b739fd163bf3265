/*
 * Checks that the input dialog's send path trims the text, strips emoji and sends nothing for
 * blank input.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.melrolix.wdbbw.kidsplace.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputDialogTest {

    @Test
    public void sendsTheTrimmedCommentWithoutEmojiAndNothingWhenBlank() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> sent = new ArrayList<>();
        InputDialog dialog = new InputDialog(activity);
        dialog.setListener(sent::add);
        dialog.show();

        dialog.editText.setText("   ");
        // The button with id dialog_cancel is the one clicked to submit; blank text must not reach
        // the listener.
        dialog.findViewById(R.id.dialog_cancel).performClick();
        dialog.editText.setText("  nice \uD83D\uDE00video \u2764 ");
        dialog.findViewById(R.id.dialog_cancel).performClick();

        assertEquals(List.of("nice video"), sent);
    }
}
