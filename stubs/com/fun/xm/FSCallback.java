// Stand-in for the vendor video SDK's FSCallback: answers FSIVideoPlayer.requestAndPrepare with a
// play address, the definitions on offer, or a failure.
package com.fun.xm;

import com.funshion.playsdk.constant.FSError;

import java.util.List;

public interface FSCallback {
    void onReceiveUrl(String url);

    void onFailed(FSError error);

    void onDefinition(List<Definition> definitions, Definition currentDefinition);
}
