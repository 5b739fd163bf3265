/*
 * Contract for messages that render themselves as a JSON string.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.event.isocket;

public interface IJsonParse {

    public String parse();
}
