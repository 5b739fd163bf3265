/*
 * Share card made of an image string and a list of key and value pairs whose boxed Integer values
 * may be null.
 */
package cn.obvevo.aicourse.model;

import java.util.List;

public class ShareCard {

    public String img;
    public List<KV> items;

    public static class KV {
        public String key;
        public Integer value;
    }
}
