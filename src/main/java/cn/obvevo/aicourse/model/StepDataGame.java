/*
 * Game step payload holding topic text and images, choices as a string array, an int array answer,
 * five generic extra strings, and optional lists of choice and answer entries. ChoiceSound is the
 * one sound shape used by the game itself, by each choice entry and by each answer entry. Array
 * and object fields stay null when absent, so readers must check them.
 */
package cn.obvevo.aicourse.model;

import java.util.List;

/**
 * 游戏数据实体
 */
public class StepDataGame {
    public int type;//游戏环节类型
    public String word;
    public String topicPic;
    public int themeType;
    public String voice;
    public String backPic;
    public String[] choices;
    public ChoiceSound sound;
    public String blankWord;
    public String name;
    public int scene;

    public int[] answer;

    public String ext1;
    public String ext2;
    public String ext3;
    public String ext4;
    public String ext5;

    public String donePic;

    public List<GoGameChoiceInfo> choiceInfos;
    public List<GoGameAnswerInfo> answerInfos;

    public int subType;

    /**
     * One entry in the choice list, holding two coordinate pairs (x, y and x2, y2) as doubles, its
     * own text strings and a sound.
     */
    public static class GoGameChoiceInfo {
        public String done;
        public double x;
        public double y;
        public double x2;
        public double y2;
        public String letter;
        public String word;
        public String voice;
        public String choice;
        public String topic;

        public ChoiceSound sound;
    }

    public static class ChoiceSound {
        public String english;
        public String chinese;
        public String soundType;
        public String mix;
    }

    /**
     * One entry in the answer list, carrying its own int array answer beside its text fields and a
     * sound.
     */
    public static class GoGameAnswerInfo {
        public int[] answer;
        public String letter;
        public String word;
        public String voice;

        public ChoiceSound sound;
    }
}
