// Stand-in for the Chivox SDK's ErrorCode: the error ids the scoring stand-in answers with, and
// the message that carries one to a listener's onError.
package com.chivox.cube.util.constant;

public class ErrorCode {
    /** The engine was destroyed, or none was given. */
    public static final int ENGINE_INVALID = 60001;
    /** The microphone could not be opened (no permission, or taken). */
    public static final int RECORDER_UNAVAILABLE = 60002;
    /** The folder for the recordings could not be made or written. */
    public static final int RECORD_FILE_FAILED = 60003;

    public static class ErrorMsg {
        private final int errorId;
        private final String reason;

        public ErrorMsg(int errorId, String reason) {
            this.errorId = errorId;
            this.reason = reason;
        }

        public int getErrorId() {
            return errorId;
        }

        public String getReason() {
            return reason;
        }
    }
}
