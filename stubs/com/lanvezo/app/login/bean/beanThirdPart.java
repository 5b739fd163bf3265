// Stand-in for the video vendor SDK's beanThirdPart: whether the vendor's sign-in made the user a
// VIP. Only a successful third-party login sets it, and the sign-in service is not rebuilt (see
// LoginManager.login), so it stays false.
package com.lanvezo.app.login.bean;

public class beanThirdPart {
    private static final beanThirdPart INSTANCE = new beanThirdPart();

    private boolean vip;

    private beanThirdPart() {
    }

    public static beanThirdPart getInstance() {
        return INSTANCE;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
