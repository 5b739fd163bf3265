/*
 * Base for report parameters; toJson builds payloads, logError is a no-op.
 */
package app.track.params;

import org.json.JSONObject;

public abstract class ReportParams {
    public abstract JSONObject toJson();

    public void logError(String... strings) {
        // 错误日志基类方法
    }
}
