package i.x.c.a.contract;

import app.track.params.BaseOrderParams;
import app.track.params.ItemParams;
import app.track.params.PayOrderParams;
import app.track.params.PayResultParams;

import org.json.JSONObject;

/**
 * addListener and removeListener take the same ItemParams type, so a listener is removed by
 * passing the object it was added with.
 */
public interface ShopEventService {
    void flush();
    void setLevel(int level);
    void addListener(ItemParams listener);
    void addFilter(BaseOrderParams filter);
    void addHook(PayResultParams hook);
    void addInterceptor(PayOrderParams interceptor);
    void logScore(String section, String type, String code, double score);
    void logPair(String sectionCode, String moduleCode, String typeCode, String value);
    /**
     * The argument order differs from logPayloadPlain: here code comes second and tag fourth.
     */
    void logWithPayload(String type, String code, String section, String tag, JSONObject payload);
    void removeListener(ItemParams listener);
    void setUserProperty(String key, String value);
    void logValue(String moduleCode, String typeCode, String valueCode, double score);
    /**
     * The six fields are positional and untyped, so callers must keep the order.
     */
    void logSixFields(String field1, String field2, String field3, String field4, String field5, String field6);
    void logPayloadPlain(String type, String module, String section, String code, JSONObject payload);
    void reset();
    void release();
    void setScreen(String s);
}
