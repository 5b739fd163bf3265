// Stand-in for the Chivox SDK's OnLaunchProcessListener: answers CoreService.recordStart. Each
// interim sound-intensity result comes to onAfterLaunch with no record file, the final score with
// the recording's file.
package com.chivox.core;

import com.chivox.cube.output.JsonResult;
import com.chivox.cube.output.RecordFile;
import com.chivox.cube.util.constant.ErrorCode;

public interface OnLaunchProcessListener {
    void onBeforeLaunch(long sessionId);

    void onRealTimeVolume(double volume);

    void onAfterLaunch(int resultCode, JsonResult jsonResult, RecordFile recordFile);

    void onError(int code, ErrorCode.ErrorMsg errorMsg);
}
