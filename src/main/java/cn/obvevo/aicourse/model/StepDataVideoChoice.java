/*
 * Video quiz payload holding choices, a sound, an int array answer, a type, a video and a cover
 * string.
 */
package cn.obvevo.aicourse.model;

public class StepDataVideoChoice {

    public String[] choices;
    public StepDataGame.ChoiceSound sound;
    public int[] answer;
    public int type;
    public StepDataVideo video;
    public String videoCover;
}
