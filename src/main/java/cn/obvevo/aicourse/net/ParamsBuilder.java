/*
 * Fluent builder over a TreeMap, so parameters iterate sorted by key regardless of insertion
 * order. Adding an existing key replaces its value, and a null key throws.
 */
package cn.obvevo.aicourse.net;

import com.google.common.collect.Maps;

import java.util.TreeMap;

public class ParamsBuilder {

    public TreeMap<String, Object> params = Maps.newTreeMap();

    public static ParamsBuilder build() {
        return new ParamsBuilder();
    }

    public ParamsBuilder add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * Returns the live map rather than a copy, so later add or remove calls change what the caller
     * holds.
     */
    public TreeMap<String, Object> get() {
        return params;
    }

    public boolean hasKey(String key) {
        return params.containsKey(key);
    }

    public ParamsBuilder remove(String key) {
        params.remove(key);
        return this;
    }

    public int size() {
        return params.size();
    }

    public static ParamsBuilder build(String key, Object val) {
        return new ParamsBuilder().add(key, val);
    }
}
