// Stand-in for the phone-number sign-in SDK's AuthUIControlClickListener: clicks on the
// sign-in page's controls, by control id, with a JSON payload.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String controlId, Context context, String json);
}
