// Stand-in for the Chivox SDK's OnCreateProcessListener: answers CoreService.initCore.
package com.chivox.core;

import com.chivox.cube.util.constant.ErrorCode;

public interface OnCreateProcessListener {
    void onCompletion(int code, Engine engine);

    void onError(int code, ErrorCode.ErrorMsg errorMsg);
}
