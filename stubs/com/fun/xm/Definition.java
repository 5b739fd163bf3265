// Stand-in for the vendor video SDK's Definition: a video definition (quality level) by its code.
package com.fun.xm;

public class Definition {
    private final int code;

    public Definition(int code) {
        this.code = code;
    }
}
