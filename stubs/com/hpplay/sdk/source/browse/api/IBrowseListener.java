// Stand-in for the Lebo casting SDK's IBrowseListener: the receivers a browse found.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    void onBrowse(int event, List<LelinkServiceInfo> receivers);
}
