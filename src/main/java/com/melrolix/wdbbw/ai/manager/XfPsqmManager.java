package com.melrolix.wdbbw.ai.manager;

import android.content.Context;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.melrolix.wdbbw.ai.interfac.OnPsqmListener;


/**
 * Pronunciation scoring through iFlytek's SpeechEvaluator (category read_syllable, read_sentence
 * or read_chapter), on the SpeechUtility that BBWAI.initSdk sets up. The evaluation's last result,
 * or its error as JSON, reaches the listener on the main thread, which the Cocos command hands back
 * to the game.
 */
public class XfPsqmManager {

    public Context context;
    public OnPsqmListener onPsqmListener;
    public SpeechEvaluator evaluator;

    public XfPsqmManager(Context context) {
        this.context = context;
    }

    public void setOnPsqmListener(OnPsqmListener onPsqmListener) {
        this.onPsqmListener = onPsqmListener;
    }

    public void initStart(String text, String lang, String category) {
        evaluator = SpeechEvaluator.createEvaluator(context, null);
        if (evaluator == null || text == null || text.isEmpty()) {
            PsqmManager.answer(onPsqmListener, PsqmManager.errorJson(evaluator == null ? "speech sdk not initialised" : "no text to evaluate"), true);
            return;
        }
        evaluator.setParameter(SpeechConstant.LANGUAGE, lang);
        evaluator.setParameter(SpeechConstant.ISE_CATEGORY, category);
        evaluator.startEvaluating(text, null, new EvaluatorListener() {
            @Override
            public void onResult(EvaluatorResult result, boolean isLast) {
                if (isLast) {
                    PsqmManager.answer(onPsqmListener, result.getResultString(), false);
                }
            }

            @Override
            public void onError(SpeechError error) {
                PsqmManager.answer(onPsqmListener, PsqmManager.errorJson(error.getPlainDescription(true)), true);
            }
        });
    }
}
