/*
 * A single step of a part: its ids, position fields, a type code, a string payload in data, and a
 * local and a server study status. The type constants feed getStepTypeText, which maps each code
 * to a display label. isVideo marks five of the codes as video types. getId exposes stepId as the
 * model id.
 */
package cn.obvevo.aicourse.model;

import cn.obvevo.aicourse.model.common.BaseModel;
import cn.obvevo.aicourse.model.status.CustomStudyStatus;

/**
 * 课程步骤数据
 */
public class CustomStep extends BaseModel {

    public int stepId;
    public boolean isHead;
    public boolean isTail;
    public int courseId;
    public int sectionId;
    public String partName;
    public int seq;
    public int unlockId;
    public String comment;
    public int currentStepIndex;
    public int currnetPartIndex;
    public int partType;
    /**
     * Payload kept as a string. CourseInfoManager.gotoEndVideo fills it with a StepDataVideo
     * serialized as JSON.
     */
    public String data;
    public int stepType;

    /**
     * Either status may be null. CustomPart.isDone reads only serverStatus, and only for the last
     * step.
     */
    public CustomStudyStatus status;
    public CustomStudyStatus serverStatus;

    public CustomStep() {
    }

    // 视频 视频
    public static final int STEP_TYPE_VIDEO = 1;
    // 歌曲 歌曲
    public static final int STEP_TYPE_SONG = 2;
    // 游戏 选择题
    public static final int STEP_TYPE_GAME = 3;
    // 录音 语音跟读
    public static final int STEP_TYPE_RECORD = 4;
    // 画图 涂鸦
    public static final int STEP_TYPE_DRAW = 5;
    // 手势 手工视频
    public static final int STEP_TYPE_HAND = 6;
    // 绘本 绘本视频
    public static final int STEP_TYPE_BOOK = 7;
    // 互动 互动视频
    public static final int STEP_TYPE_VIDEO_RECORD = 8;
    // 视频问题 视频习题
    public static final int STEP_TYPE_VIDEO_CHOICE = 9;
    // 画图视频 简笔画视频
    public static final int STEP_TYPE_VIDEO_DRAW = 10;
    // 录音多人 语音跟读
    public static final int STEP_TYPE_RECORD_MULTI = 11;
    // 视频游戏 习题视频
    public static final int STEP_TYPE_VIDEO_GAME = 12;
    // 歌曲ext 拓展视频
    public static final int STEP_TYPE_SONG_EXT = 13;
    // 幼儿园
    public static final int STEP_TYPE_YOUERYUAN = 14;
    // 绘本动画
    public static final int STEP_TYPE_PIC_BOOK = 15;
    // 描红
    public static final int STEP_TYPE_TRACE = 16;
    // 人工智能 互动课
    public static final int STEP_TYPE_AI = 17;

    // 图片 图片
    public static final int STEP_TYPE_IMAGE = 99;


    /**
     * RECORD and RECORD_MULTI share one label. YOUERYUAN, PIC_BOOK and TRACE have no case of their
     * own, so they fall to the default label, as any unknown code does. For example, 14 or 15
     * returns the same text as an unlisted code such as 50.
     */
    public String getStepTypeText() {
        switch (stepType){
            case STEP_TYPE_VIDEO:
                return "视频";
            case STEP_TYPE_SONG:
                return "歌曲视频";
            case STEP_TYPE_GAME:
                return "选择题";
            case STEP_TYPE_RECORD:
            case STEP_TYPE_RECORD_MULTI:
                return "语音跟读";
            case STEP_TYPE_DRAW:
                return "涂鸦";
            case STEP_TYPE_HAND:
                return "手工视频";
            case STEP_TYPE_BOOK:
                return "绘本视频";
            case STEP_TYPE_VIDEO_RECORD:
                return "互动视频";
            case STEP_TYPE_VIDEO_CHOICE:
                return "视频习题";
            case STEP_TYPE_VIDEO_DRAW:
                return "简笔画视频";
            case STEP_TYPE_VIDEO_GAME:
                return "习题视频";
            case STEP_TYPE_SONG_EXT:
                return "拓展视频";
            case STEP_TYPE_IMAGE:
                return "图片";
            case STEP_TYPE_AI:
                return "互动课";
            default:
                return "新环节";
        }
    }

    /**
     * True only for VIDEO, SONG, BOOK, VIDEO_DRAW and VIDEO_GAME. Other codes return false, e.g.
     * VIDEO_CHOICE (9) or SONG_EXT (13).
     */
    public boolean isVideo() {
        return stepType == STEP_TYPE_VIDEO || stepType == STEP_TYPE_SONG
                || stepType == STEP_TYPE_BOOK
                || stepType == STEP_TYPE_VIDEO_DRAW
                || stepType == STEP_TYPE_VIDEO_GAME;
    }

    /**
     * Uses stepId boxed to Long, e.g. stepId 7 gives 7L.
     */
    @Override
    public Long getId() {
        return Long.valueOf(stepId);
    }
}
