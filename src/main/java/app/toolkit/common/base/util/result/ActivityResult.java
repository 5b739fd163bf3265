package app.toolkit.common.base.util.result;

import android.content.Intent;

/**
 * The result code and data that a started activity sent back.
 */
public class ActivityResult {
    private final int resultCode;
    private final Intent intent;

    public ActivityResult(int resultCode, Intent intent) {
        this.resultCode = resultCode;
        this.intent = intent;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getIntent() {
        return intent;
    }
}
