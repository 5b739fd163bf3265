// Stand-in for the Ximalaya open SDK's CommonRequest, the client of Ximalaya's server, which can't
// be had. The app only hands it the callback that renews a lost token; the stand-in keeps it, but
// as it sends no requests to that server it never finds a token lost or expired.
package com.ximalaya.ting.android.opensdk.datatrasfer;

public class CommonRequest {
    private static final CommonRequest INSTANCE = new CommonRequest();

    private ITokenStateChange tokenStateChange;

    public interface ITokenStateChange {
        boolean getTokenByRefreshAsync();

        boolean getTokenByRefreshSync();

        void tokenLosted();
    }

    public static CommonRequest getInstanse() {
        return INSTANCE;
    }

    public void setITokenStateChange(ITokenStateChange tokenStateChange) {
        this.tokenStateChange = tokenStateChange;
    }
}
