/*
 * Converts an HTTP response into a Response wrapper parameterized with mType, then unwraps its
 * data and turns any non-success meta, or missing data, into a ParseException carrying the meta
 * code and message.
 */
package com.melrolix.wdbbw.ai.base;

import java.io.IOException;
import java.lang.reflect.Type;

import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.exception.ParseException;
import rxhttp.wrapper.parse.AbstractParser;

/**
 * 接口请求的数据结构解析
 * @param <T>
 */
public class ResponseParser<T> extends AbstractParser<T> {

    public ResponseParser(){

    }
    public ResponseParser(Type type) {
        super(type);
    }

    @Override
    public T onParse(okhttp3.Response response) throws IOException {
        Response t = (Response) convert(response, ParameterizedTypeImpl.get(Response.class, mType));
        T data = (T) t.getData();
        // Success needs both code "200" and success "success"; for example, code "200" with
        // success "fail" still throws.
        if (t.getMeta().getCode().equals("200") && t.getMeta().getSuccess().equals("success")) {
            // Even a successful meta throws when data is null, so callers never get null back.
            if (data == null) {
                throw new ParseException(String.valueOf(t.getMeta().getCode()), t.getMeta().getMessage(), response);
            }
            return data;
        } else {
            throw new ParseException(String.valueOf(t.getMeta().getCode()), t.getMeta().getMessage(), response);
        }
    }
}
