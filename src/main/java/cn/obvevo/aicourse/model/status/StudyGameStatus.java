/*
 * A game index plus two integer lists, wrongTimeList and tempTimeList, with no behavior.
 */
package cn.obvevo.aicourse.model.status;

import java.util.List;

public class StudyGameStatus {

    public int gameIndex;
    public List<Integer> wrongTimeList;
    public List<Integer> tempTimeList;

}
