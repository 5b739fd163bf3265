/*
 * Interactive lesson payload: a video and a list of timed AiInfo entries, each with text and an
 * optional record or game.
 */
package cn.obvevo.aicourse.model;

import java.util.List;

/**
 * 互动课数据实体
 */
public class StepDataAi {
    public int type;
    public int startTime;
    public int endTime;
    public String infoStr;
    public StepDataVideo video;

    public List<AiInfo> list;

    public static class AiInfo {
        public int type;
        public int totalType;
        public int startTime;
        public int endTime;
        public String infoStr;
        public RecordInfo record;
        public StepDataGame game;

        /**
         * Precedence decides the result: 10000 when game is set, otherwise 5000 for type 1 and
         * 8000 for any other type. A type 1 entry with a game gives 10000.
         */
        public int getDiffTime() {
            if (game != null) return 10 * 1000;
            if (type == 1) return 5 * 1000;
            else return 8 * 1000;
        }
    }
}
