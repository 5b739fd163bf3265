/*
 * Reports the same JSON as ItemParams and passes its null result straight through.
 */
package app.track.params;

import org.json.JSONObject;

public class CheckedItemParams extends ItemParams {

    @Override
    public JSONObject toJson() {
        JSONObject params = super.toJson();
        if (params == null) {
            return null;
        }

        return params;
    }
}
