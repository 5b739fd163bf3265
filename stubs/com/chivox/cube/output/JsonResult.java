// Stand-in for the Chivox SDK's JsonResult: the JSON text of one result.
package com.chivox.cube.output;

public class JsonResult {
    private final String jsonText;

    public JsonResult(String jsonText) {
        this.jsonText = jsonText;
    }

    public String getJsonText() {
        return jsonText;
    }

    @Override
    public String toString() {
        return jsonText;
    }
}
