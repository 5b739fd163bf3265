// Stand-in for the video vendor SDK's VideoItemError: why a proxy item failed. The proxy is not
// rebuilt (see AppConfig.useVideoItems), so no item fails and no value is made.
package com.lanvezo.app.proxy;

public enum VideoItemError {
    LOAD_FAILED
}
