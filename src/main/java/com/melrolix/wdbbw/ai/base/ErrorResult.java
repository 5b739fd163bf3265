package com.melrolix.wdbbw.ai.base;

/**
 * Error reply pushed back to the game as JSON: {"code":..,"msg":..}.
 */
public class ErrorResult {
    public String code;
    public String msg;

    public ErrorResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
