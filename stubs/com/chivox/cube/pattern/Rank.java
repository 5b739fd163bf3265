// Stand-in for the Chivox SDK's Rank: the scale of the overall score.
package com.chivox.cube.pattern;

public enum Rank {
    rank100(100);

    private final int max;

    Rank(int max) {
        this.max = max;
    }

    public int getMax() {
        return max;
    }
}
