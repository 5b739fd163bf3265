// Stand-in for the Chivox SDK's RecordFile: the WAV file a scored recording was written to.
package com.chivox.cube.output;

import java.io.File;

public class RecordFile {
    private final File recordFile;

    public RecordFile(File recordFile) {
        this.recordFile = recordFile;
    }

    public File getRecordFile() {
        return recordFile;
    }
}
