/*
 * Robolectric tests of two list adapters, driven without a RecyclerView: each test creates a
 * holder against a bare FrameLayout, binds a position and clicks the row. The speed adapter keeps
 * exactly one entry selected and reports the tapped position. The reply adapter builds the sender
 * label, with or without a recipient, and hands the tapped reply's id to its listener.
 */
package com.melrolix.wdbbw.kidsplace.module.video.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.melrolix.wdbbw.kidsplace.module.video.entity.Comment;
import com.melrolix.wdbbw.kidsplace.module.video.entity.SpeedEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeedAndReplyListTest {

    /**
     * A real activity supplies the context needed to inflate the row layouts; the FrameLayout only
     * serves as the parent for layout params.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(activity);

    @Test
    public void tappingASpeedSelectsOnlyThatSpeedAndReportsIt() {
        List<SpeedEntity> speeds = Arrays.asList(new SpeedEntity("1.0X", 1f, true),
                new SpeedEntity("1.5X", 1.5f, false), new SpeedEntity("2.0X", 2f, false));
        SpeedChooseAdapter adapter = new SpeedChooseAdapter(speeds);
        // A one-element array lets the lambda write the result; -1 means the callback never ran.
        final int[] reported = {-1};
        adapter.setOnItemClickListener((itemView, pos) -> reported[0] = pos);

        SpeedChooseAdapter.ViewHolder row = adapter.onCreateViewHolder(parent, 0);
        // Binding position 2 ties the holder's click to that position, so the click below reports
        // 2.
        adapter.onBindViewHolder(row, 2);
        row.itemView.performClick();

        assertEquals(2, reported[0]);
        assertFalse(speeds.get(0).isSel());
        assertFalse(speeds.get(1).isSel());
        // The adapter changes the SpeedEntity objects in place: the first entry, selected at the
        // start, is cleared, and only the tapped one stays selected.
        assertTrue(speeds.get(2).isSel());
    }

    @Test
    public void repliesNameSenderAndRecipientOrTheShop() {
        CommentChildAdapter adapter = new CommentChildAdapter();
        final List<String> tapped = new ArrayList<>();
        adapter.setOnReplayListener(tapped::add);
        Comment.Reply toSomeone = new Comment.Reply();
        toSomeone.setFromName("Ann");
        toSomeone.setToId("7");
        toSomeone.setToName("Bo");
        toSomeone.setReplyId("r1");
        Comment.Reply toComment = new Comment.Reply();
        toComment.setFromName("Ann");
        // The literal string "null", not a Java null, is the recipient id that makes the label
        // show the sender alone.
        toComment.setToId("null");
        adapter.replaceAll(new ArrayList<>(Arrays.asList(toSomeone, toComment)));

        CommentChildAdapter.ViewHoler row = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(row, 0);
        // The label format is sender + "回复" + recipient + a full-width colon.
        assertEquals("Ann回复Bo：", row.tv_from_name.getText().toString());
        row.itemView.performClick();
        // The listener receives the replyId of the tapped row.
        assertEquals(Arrays.asList("r1"), tapped);
        // Rebinding the same holder to position 1 checks that the label is rewritten, not kept
        // from the first bind.
        adapter.onBindViewHolder(row, 1);
        assertEquals("Ann：", row.tv_from_name.getText().toString());
    }
}
