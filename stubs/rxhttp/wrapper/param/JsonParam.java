/*
 * Stand-in for RxHttp's JsonParam (rxhttp.wrapper.param), which no registry serves: a request to a
 * URL whose body params go out as one JSON object (serialised with Gson, served).
 */
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonParam {
    private final String url;
    private final Method method;
    private final Map<String, Object> bodyParam = new LinkedHashMap<>();

    public JsonParam(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    public Map<String, Object> getBodyParam() {
        return bodyParam;
    }

    public RequestBody getRequestBody() {
        return RequestBody.create(new Gson().toJson(bodyParam), MediaType.parse("application/json; charset=utf-8"));
    }
}
