// Stand-in for the iFlytek speech SDK's SpeechConstant: the parameter names the app sets.
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String LANGUAGE = "language";
    public static final String ISE_CATEGORY = "category";
    public static final String RESULT_TYPE = "result_type";
}
