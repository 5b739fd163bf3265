// Stand-in for the phone-number sign-in SDK's AbstractPnsViewDelegate: told when a custom layout
// registered on the sign-in page has been inflated.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
