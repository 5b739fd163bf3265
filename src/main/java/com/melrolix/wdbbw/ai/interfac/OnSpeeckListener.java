/*
 * Receives speech-recognition output: interim text, final text, or an error.
 */
package com.melrolix.wdbbw.ai.interfac;

public interface OnSpeeckListener {

    public void error(Exception e);

    public void finalResult(String result);

    public void printResult(String log);

}
