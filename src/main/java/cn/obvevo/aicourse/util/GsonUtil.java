/*
 * Static JSON helpers that all share one Gson instance, created the first time GsonHolder is
 * touched. The list, map and response helpers build parameterized types with TypeToken, so
 * contained values decode as the requested class instead of generic maps. parseMoney is a separate
 * string helper that inserts a decimal point two digits from the end.
 */
package cn.obvevo.aicourse.util;

import cn.obvevo.aicourse.model.common.ResponseModel;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * Json处理工具类：
 * 格式化Json字符串，把Bean转成Json字符串，把Json字符串转成Bean，
 * 把Json字符串转换成List<Bean>类型的集合
 **/
public class GsonUtil {

    /**
     * 单例模式实现创建Gson对象
     */
    public static class GsonHolder {
        /**
         * A nested holder class is initialized by the JVM on first access, which creates the
         * instance lazily and once.
         */
        public static Gson gson = new Gson();
    }

    /**
     * 获取单例Gson对象
     */
    public static Gson create() {
        return GsonHolder.gson;
    }

    /**
     * 比较通用实用的Json格式化
     *
     * @param jsonStr 需要被格式化的Json字符串
     * @return: String
     */
    public static String formatJson(String jsonStr) {
        // Parses and re-serializes with the shared Gson, which has no pretty printing, so the
        // output is compact. Malformed input is returned unchanged.
        try {
            JsonParser parser = new JsonParser();
            JsonElement el = parser.parse(jsonStr);
            return GsonHolder.gson.toJson(el);
        } catch (Exception e) {
            return jsonStr;
        }
    }

    /**
     * 把Bean格式化成Json字符串
     *
     * @param beanObj 格式化的Bean对象
     * @return: String
     */
    public static String formatJson(Object beanObj) {
        // A String argument whose static type is String selects the overload above, not this one.
        try {
            JsonParser parser = new JsonParser();
            JsonElement el = parser.parse(toJson(beanObj));
            return GsonHolder.gson.toJson(el);
        } catch (Exception e) {
            // On failure the exception message is returned in place of JSON, so callers cannot
            // tell the two apart by type.
            return e.getMessage();
        }
    }

    /**
     * 把Bean转成Json字符串
     *
     * @param obj 需要转换的对象
     * @return: String
     */

    public static String toJson(Object obj) {
        Gson gson = create();
        return gson.toJson(obj);
    }


    public static String toJson(Object src, Type typeOfSrc) {
        Gson gson = create();
        return gson.toJson(src, typeOfSrc);
    }

    /**
     * Json字符串转成obj对象
     *
     * @param beanStr 需要转化的Json字符串
     * @param beanCls 转化对应的class对象
     * @return: <T> T
     */
    public static <T> T fromJson(String beanStr, Class<T> beanCls) throws JsonSyntaxException,
            JsonIOException {
        Gson gson = create();
        // Gson returns null for null or empty input rather than throwing.
        return gson.fromJson(beanStr, beanCls);
    }

    public static <T> T fromJson(String beanStr, Type typeOfT) {
        Gson gson = create();
        return gson.fromJson(beanStr, typeOfT);
    }

    /**
     * 字符串转换成List<Bean>(不推荐)
     *
     * @param data 字符串
     * @param <T>  List对应的实体Bean
     * @return: List<T>
     */
    public static <T> ArrayList<T> toList(String data, Class<T> beanCls) {
        Gson gson = create();
        // Builds ArrayList<beanCls> so each element is decoded as beanCls.
        TypeToken<?> typeToken = TypeToken.getParameterized(ArrayList.class, beanCls);
        return gson.fromJson(data, typeToken.getType());
    }

    /**
     * 字符串转换成Map<String ,  T>
     *
     * @param data 字符串
     * @param <T>  Map objects 对应的成员
     * @return: Map<String, T>
     */
    public static <T> Map<String, T> toMap(String data, Class<T> beanCls) {
        Gson gson = create();
        // Every value must decode as beanCls; ChivoxHelper passes Double, so a non-numeric value
        // makes this throw JsonSyntaxException.
        TypeToken<?> typeToken = TypeToken.getParameterized(Map.class, String.class, beanCls);
        return gson.fromJson(data, typeToken.getType());
    }

    public static <T> T fromJson(Reader reader, Class<T> classOfT) throws JsonSyntaxException,
            JsonIOException {
        Gson gson = create();
        return gson.fromJson(reader, classOfT);
    }

    public static <T> T fromJson(Reader reader, Type typeOfT) throws JsonIOException,
            JsonSyntaxException {
        Gson gson = create();
        return gson.fromJson(reader, typeOfT);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException,
            JsonSyntaxException {
        Gson gson = create();
        return gson.fromJson(reader, typeOfT);
    }

    /**
     * Treats the string as an amount in hundredths: "1234" gives "12.34", "5" gives "0.05", "12"
     * gives ".12", and an empty string throws StringIndexOutOfBoundsException.
     */
    public static String parseMoney(String price) {
        if (price == null) {
            return "";
        }
        if (price.length() == 1) {
            return "0.0" + price;
        }
        return price.substring(0, price.length() - 2) + "." + price.substring(price.length() - 2);
    }


    public static <T> ResponseModel<T> toResp(String data, Class<T> beanCls) {
        Gson gson = create();
        // Wraps beanCls as the type argument of ResponseModel so its generic payload decodes as
        // beanCls.
        TypeToken<?> typeToken = TypeToken.getParameterized(ResponseModel.class, beanCls);

        return gson.fromJson(data, typeToken.getType());
    }

}
