// Stand-in for the Ximalaya open SDK's AccessTokenManager. Sign-in is not rebuilt: it never signs
// in by itself. It keeps the token that the app hands it (got from the app's own server) until
// AccessTokenKeeper.clear. No refresh token is ever handed in.
package com.ximalaya.ting.android.opensdk.datatrasfer;

public class AccessTokenManager {
    private static final AccessTokenManager INSTANCE = new AccessTokenManager();

    private String accessToken;

    public static AccessTokenManager getInstanse() {
        return INSTANCE;
    }

    public void setAccessTokenAndUidByThirdType(String accessToken, long expiresIn, String uid, String thirdToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return null;
    }

    /** Forgets the token (AccessTokenKeeper.clear). */
    public void clear() {
        accessToken = null;
    }
}
