/*
 * Stand-in for RxHttp's AbstractParser (rxhttp.wrapper.parse), which no registry serves: a reply
 * parser for type T. The type is the one given, or else the subclass's type argument; convert
 * reads the reply body as JSON of a type with Gson (served).
 */
package rxhttp.wrapper.parse;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class AbstractParser<T> {
    protected Type mType;

    public AbstractParser() {
        Type superclass = getClass().getGenericSuperclass();
        mType = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
    }

    public AbstractParser(Type type) {
        mType = type;
    }

    public abstract T onParse(Response response) throws IOException;

    public <R> R convert(Response response, Type type) throws IOException {
        return new Gson().fromJson(response.body().string(), type);
    }
}
