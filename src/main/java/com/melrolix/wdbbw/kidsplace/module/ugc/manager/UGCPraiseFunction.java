/*
 * Maps any input string to an empty string, ignoring the input's content.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.manager;

import io.reactivex.functions.Function;

public class UGCPraiseFunction implements Function<String,String> {
    @Override
    public String apply(String s) throws Exception {
        return "";
    }
}
