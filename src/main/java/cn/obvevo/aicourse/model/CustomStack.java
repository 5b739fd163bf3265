/*
 * Groups a list of parts under a stack type, a display name and a cover.
 */
package cn.obvevo.aicourse.model;

import java.util.List;

public class CustomStack {

    public int stackType;
    public String showName;
    public String coverUrl;
    public List<CustomPart> parts;

    public CustomStack() {
    }

    /**
     * Sets only stackType; parts stays null until it is assigned.
     */
    public CustomStack(int stackType) {
        this.stackType = stackType;
    }

}
