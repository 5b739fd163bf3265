// Stand-in for Sensors Focus's SensorsFocusActionModel: the action of a popup click, with its
// value (link or text) and its extra data.
package com.sensorsdata.sf.ui.view;

import org.json.JSONObject;

public enum SensorsFocusActionModel {
    OPEN_LINK, COPY, CLOSE, CUSTOMIZE;

    private String value;
    private JSONObject extra;

    public String getValue() {
        return value;
    }

    public JSONObject getExtra() {
        return extra;
    }
}
