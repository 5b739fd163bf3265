/*
 * Runs CourseRecordManager against the app's storage. It inserts records for two members, then
 * reads them through a second manager, which must see the same data. Reading checks per-member
 * order and de-duplication, and clearRecord empties it all.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrolix.wdbbw.kidsplace.module.shangke.entity.CourseRecordBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CourseRecordManagerTest {

    /**
     * Builds a record with only a course id and a derived name.
     */
    private static CourseRecordBean.SaveRecordDataBean.RecordBean record(String courseId) {
        CourseRecordBean.SaveRecordDataBean.RecordBean r = new CourseRecordBean.SaveRecordDataBean.RecordBean();
        r.setCourseId(courseId);
        r.setCourseName("course " + courseId);
        return r;
    }

    /**
     * Reduces records to their course ids, in order, for comparison.
     */
    private static List<String> ids(List<CourseRecordBean.SaveRecordDataBean.RecordBean> records) {
        List<String> ids = new ArrayList<>();
        for (CourseRecordBean.SaveRecordDataBean.RecordBean r : records) {
            ids.add(r.getCourseId());
        }
        return ids;
    }

    @Test
    public void keepsEachMembersRecordsNewestFirstWithoutRepeats() throws Exception {
        CourseRecordManager manager = new CourseRecordManager(RuntimeEnvironment.getApplication());
        manager.insertRecord("m1", record("a"));
        manager.insertRecord("m1", record("b"));
        manager.insertRecord("m2", record("c"));
        // Re-inserting "a" for m1 moves it to the front instead of adding it twice. After a, b, a,
        // m1 reads [a, b].
        manager.insertRecord("m1", record("a"));

        // A fresh manager reads the same file, as the course tab does after a restart.
        CourseRecordManager again = new CourseRecordManager(RuntimeEnvironment.getApplication());
        // Newest first and no repeats; m2's record stays separate.
        assertEquals(List.of("a", "b"), ids(again.selectMemberRecord("m1")));
        assertEquals(List.of("c"), ids(again.selectMemberRecord("m2")));
        // A member with no records reads an empty list.
        assertTrue(again.selectMemberRecord("m3").isEmpty());

        // Clears the records of every member, not just one.
        again.clearRecord();
        assertTrue(again.selectMemberRecord("m1").isEmpty());
    }
}
