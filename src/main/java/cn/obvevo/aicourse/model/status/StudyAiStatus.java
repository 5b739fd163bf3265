/*
 * Play time plus a list of per-item scores; AiScore repeats RecordScore's fields and adds
 * wrongTime and totalType counters.
 */
package cn.obvevo.aicourse.model.status;

import java.util.List;

public class StudyAiStatus {

    public long playTime;
    public List<AiScore> scoreList;

    public static class AiScore {
        public String fileUrl;
        public String text;
        public int index;
        public int type;
        public int wavetime;
        public int accuracy;
        public int integrity;
        public int overall;

        public int wrongTime;

        public int totalType;
    }

}
