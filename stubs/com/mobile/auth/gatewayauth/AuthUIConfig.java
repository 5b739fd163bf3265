// Stand-in for the phone-number sign-in SDK's AuthUIConfig: the look of the sign-in page. The
// page is not rebuilt (PhoneNumberAuthHelper shows none), so the builder only takes the values.
package com.mobile.auth.gatewayauth;

import android.widget.ImageView;

/**
 * Every setter ignores its argument and returns the same builder, and create returns a config
 * holding none of the values, whereas the SDK's builder keeps each value and its config styles the
 * sign-in page it draws.
 */
public class AuthUIConfig {
    public static class Builder {
        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return this;
        }

        public Builder setAuthPageActIn(String enterAnim, String exitAnim) {
            return this;
        }

        public Builder setAuthPageActOut(String enterAnim, String exitAnim) {
            return this;
        }

        public Builder setCheckboxHidden(boolean v) {
            return this;
        }

        public Builder setCheckedImgPath(String v) {
            return this;
        }

        public Builder setDialogBottom(boolean v) {
            return this;
        }

        public Builder setDialogHeight(int v) {
            return this;
        }

        public Builder setDialogWidth(int v) {
            return this;
        }

        public Builder setLightColor(boolean v) {
            return this;
        }

        public Builder setLogBtnBackgroundPath(String v) {
            return this;
        }

        public Builder setLogBtnHeight(int v) {
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int v) {
            return this;
        }

        public Builder setLogBtnOffsetY(int v) {
            return this;
        }

        public Builder setLogBtnText(String v) {
            return this;
        }

        public Builder setLogBtnTextSize(int v) {
            return this;
        }

        public Builder setLogBtnToastHidden(boolean v) {
            return this;
        }

        public Builder setNavHidden(boolean v) {
            return this;
        }

        public Builder setNavReturnHidden(boolean v) {
            return this;
        }

        public Builder setNavReturnImgHeight(int v) {
            return this;
        }

        public Builder setNavReturnImgPath(String v) {
            return this;
        }

        public Builder setNavReturnImgWidth(int v) {
            return this;
        }

        public Builder setNavReturnScaleType(ImageView.ScaleType v) {
            return this;
        }

        public Builder setNavText(String v) {
            return this;
        }

        public Builder setNavTextColor(int v) {
            return this;
        }

        public Builder setNavTextSize(int v) {
            return this;
        }

        public Builder setNumFieldOffsetY(int v) {
            return this;
        }

        public Builder setNumberSize(int v) {
            return this;
        }

        public Builder setPageBackgroundPath(String v) {
            return this;
        }

        public Builder setPrivacyBefore(String v) {
            return this;
        }

        public Builder setPrivacyState(boolean v) {
            return this;
        }

        public Builder setPrivacyTextSize(int v) {
            return this;
        }

        public Builder setScreenOrientation(int v) {
            return this;
        }

        public Builder setSloganOffsetY(int v) {
            return this;
        }

        public Builder setSloganText(String v) {
            return this;
        }

        public Builder setSloganTextColor(int v) {
            return this;
        }

        public Builder setSloganTextSize(int v) {
            return this;
        }

        public Builder setSwitchAccHidden(boolean v) {
            return this;
        }

        public Builder setSwitchAccText(String v) {
            return this;
        }

        public Builder setSwitchAccTextColor(int v) {
            return this;
        }

        public Builder setSwitchAccTextSize(int v) {
            return this;
        }

        public Builder setSwitchOffsetY(int v) {
            return this;
        }

        public Builder setUncheckedImgPath(String v) {
            return this;
        }

        public Builder setVendorPrivacyPrefix(String v) {
            return this;
        }

        public Builder setVendorPrivacySuffix(String v) {
            return this;
        }

        public Builder setWebNavColor(int v) {
            return this;
        }

        public Builder setWebNavReturnImgPath(String v) {
            return this;
        }

        public Builder setWebNavTextColor(int v) {
            return this;
        }

        public Builder setWebNavTextSize(int v) {
            return this;
        }

        public Builder setWebViewStatusBarColor(int v) {
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
