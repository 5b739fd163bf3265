/*
 * Drives Baidu's speech recognizer. init creates one "asr" event manager and registers a listener
 * that turns recognizer events into OnSpeeckListener calls. speak then starts a recognition
 * session with a JSON parameter string, and it does nothing until init has run. The callback
 * target is read at each event, so it may be set before or after init.
 */
package com.melrolix.wdbbw.ai.manager;

import android.content.Context;
import android.util.Log;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.melrolix.wdbbw.ai.interfac.OnSpeeckListener;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaiduAsrManager {

    public Context context;

    public EventManager asr;

    public OnSpeeckListener onSpeeckListener;

    /**
     * When true, printLog appends the current epoch milliseconds to every line.
     */
    public boolean logTime = true;

    public BaiduAsrManager(Context context) {
        this.context = context;
    }


    public void init() {
        // The null check keeps repeated init calls from creating a second manager and registering
        // a duplicate listener.
        if (asr == null) {
            asr = EventManagerFactory.create(context, "asr");
            EventListener listener = new EventListener() {
                @Override
                public void onEvent(String name, String params, byte[] data, int offset, int length) {
                    String logTxt = "name: " + name;
                    // asr.partial events are told apart by substrings in params, tested in the
                    // order nlu_result, partial_result, final_result. The first match wins, and an
                    // event that matches none is only logged.
                    if (name.equals("asr.partial")) {
                        if (params == null || params.isEmpty()) {
                            return;
                        }
                        if (params.contains("\"nlu_result\"")) {
                            if (length > 0 && data.length > 0) {
                                // For semantic results the text arrives in data between offset and
                                // offset+length, not in params.
                                logTxt += ", 语义解析结果：" + new String(data, offset, length);
                            }
                        } else if (params.contains("\"partial_result\"")) {
                            logTxt += ", 临时识别结果：" + params;
                            if (onSpeeckListener != null) {
                                onSpeeckListener.printResult(params);
                            }
                        } else if (params.contains("\"final_result\"")) {
                            logTxt += ", 最终识别结果：" + params;
                            if (onSpeeckListener != null) {
                                onSpeeckListener.finalResult(params);
                            }
                        } else {
                            logTxt += " ;params :" + params;
                            if (data != null) {
                                logTxt += " ;data length=" + data.length;
                            }
                        }

                    } else if (name.equals("asr.error")) {
                        if (onSpeeckListener != null) {
                            // The error params text becomes the exception message.
                            onSpeeckListener.error(new Exception(params));
                        }
                    } else {
                        if (params != null && !params.isEmpty()) {
                            logTxt += " ;params :" + params;
                        }
                        if (data != null) {
                            logTxt += " ;data length=" + data.length;
                        }
                    }
                    printLog(logTxt);
                }
            };
            asr.registerListener(listener);
        }
    }


    public void setOnSpeeckListener(OnSpeeckListener onSpeeckListener) {
        this.onSpeeckListener = onSpeeckListener;
    }

    public void speak() {
        if (asr != null) {
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            // The parameters go to asr.start as a JSON string, with volume callbacks switched off
            // here.
            params.put("accept-audio-volume", false);
            String json = null;
            json = new JSONObject(params).toString();
            asr.send("asr.start", json, null, 0, 0);
            printLog("输入参数：" + json);
        }
    }

    private void printLog(String text) {
        if (logTime) {
            text += "  ;time=" + System.currentTimeMillis();
        }
        text += "\n";
        Log.i(BaiduAsrManager.class.getName(), text);
    }
}
