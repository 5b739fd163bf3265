/*
 * Stand-in for RxHttp's ParameterizedTypeImpl (rxhttp.wrapper.entity), which no registry serves:
 * the type Raw<Actual>, for Gson to read a generic reply.
 */
package rxhttp.wrapper.entity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterizedTypeImpl implements ParameterizedType {
    private final Type rawType;
    private final Type[] actualTypeArguments;

    private ParameterizedTypeImpl(Type rawType, Type... actualTypeArguments) {
        this.rawType = rawType;
        this.actualTypeArguments = actualTypeArguments;
    }

    public static ParameterizedTypeImpl get(Type rawType, Type actualType) {
        return new ParameterizedTypeImpl(rawType, actualType);
    }

    @Override
    public Type[] getActualTypeArguments() {
        return actualTypeArguments.clone();
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
