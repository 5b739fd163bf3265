// Stand-in for the Chivox speech-scoring SDK's CoreService. The cloud scoring service is not
// rebuilt and no pronunciation is judged. What it does for real: recordStart records the
// microphone (16 kHz mono, 16-bit) into a WAV file in AIConfig's record folder; while recording it
// sends the sound intensity of each 100 ms frame (20*log10 of the frame's RMS, 0 to about 90) to
// onAfterLaunch with no file, when the launch asks for it; it stops at the timeout or at
// recordStop, then answers onAfterLaunch with the file and a score computed from the recording:
// "wavetime" is its length in ms; "integrity" is the part (0-100) of the reference text's
// expected speaking time (400 ms a word) during which the recording held voice (frames with an RMS
// of 500 or more); "overall" is that part on the launch's rank. "accuracy" is left out, since
// nothing judges it. So a silent recording scores 0. A destroyed engine, a microphone that can't
// be opened and a record file that can't be written answer onError, which the callers handle as a
// failed scoring. A recording stopped by Engine.destory answers nothing.
package com.chivox.core;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.chivox.AIConfig;
import com.chivox.cube.output.JsonResult;
import com.chivox.cube.output.RecordFile;
import com.chivox.cube.param.CoreCreateParam;
import com.chivox.cube.param.CoreLaunchParam;
import com.chivox.cube.util.constant.ErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicInteger;

public class CoreService {
    private static final CoreService INSTANCE = new CoreService();

    static final int SAMPLE_RATE = 16000;
    static final int FRAME_SAMPLES = SAMPLE_RATE / 10;
    static final int WORD_MS = 400;
    static final double VOICE_RMS = 500;

    private final AtomicInteger nextSession = new AtomicInteger(1);
    private volatile boolean synchronizedStop;

    public static CoreService getInstance() {
        return INSTANCE;
    }

    /** Makes the engine on a background thread and hands it to onCompletion. */
    public void initCore(Context context, CoreCreateParam param, final OnCreateProcessListener listener) {
        listener.onCompletion(0, new Engine());
    }

    public void recordStart(Context context, Engine engine, int timeoutMs, CoreLaunchParam param,
                            OnLaunchProcessListener listener) {
        if (engine == null || !engine.isValid()) {
            listener.onError(ErrorCode.ENGINE_INVALID, new ErrorCode.ErrorMsg(ErrorCode.ENGINE_INVALID, "engine is not valid"));
            return;
        }
        Session previous = engine.session;
        if (previous != null) {
            previous.finish(false);
            previous.await();
        }
        String folder = AIConfig.getInstance().getRecordFilePath();
        File dir = folder != null ? new File(folder) : context.getCacheDir();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            listener.onError(ErrorCode.RECORD_FILE_FAILED, new ErrorCode.ErrorMsg(ErrorCode.RECORD_FILE_FAILED, "cannot make " + dir));
            return;
        }
        AudioRecord recorder = null;
        try {
            int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, FRAME_SAMPLES * 4));
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("the microphone could not be opened");
            }
            recorder.startRecording();
        } catch (RuntimeException e) {
            if (recorder != null) {
                recorder.release();
            }
            listener.onError(ErrorCode.RECORDER_UNAVAILABLE, new ErrorCode.ErrorMsg(ErrorCode.RECORDER_UNAVAILABLE, String.valueOf(e.getMessage())));
            return;
        }
        int id = nextSession.getAndIncrement();
        File file = new File(dir, System.currentTimeMillis() + "_" + id + ".wav");
        Session session = new Session(id, engine, recorder, file, timeoutMs, param, listener);
        engine.session = session;
        session.start();
    }

    public void setSynchronizedStop(boolean synchronizedStop) {
        this.synchronizedStop = synchronizedStop;
    }

    /** Ends the engine's recording; with a synchronized stop, returns once its score is answered. */
    public void recordStop(Engine engine) {
        Session session = engine.session;
        if (session == null) {
            return;
        }
        session.finish(false);
        if (synchronizedStop) {
            session.await();
        }
    }

    /** One recording: reads the microphone on its own thread until the timeout or a stop. */
    static class Session extends Thread {
        private final int id;
        private final Engine engine;
        private final AudioRecord recorder;
        private final File file;
        private final long maxSamples;
        private final CoreLaunchParam param;
        private final OnLaunchProcessListener listener;
        private volatile boolean running = true;
        private volatile boolean stopRequested;
        private volatile boolean cancelled;

        Session(int id, Engine engine, AudioRecord recorder, File file, int timeoutMs, CoreLaunchParam param,
                OnLaunchProcessListener listener) {
            super("chivox-record-" + id);
            this.id = id;
            this.engine = engine;
            this.recorder = recorder;
            this.file = file;
            this.maxSamples = (long) SAMPLE_RATE * Math.max(timeoutMs, 0) / 1000;
            this.param = param;
            this.listener = listener;
        }

        boolean isRunning() {
            return running;
        }

        void finish(boolean cancel) {
            if (cancel) {
                cancelled = true;
            }
            stopRequested = true;
        }

        void await() {
            if (Thread.currentThread() == this) {
                return;
            }
            try {
                join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void run() {
            listener.onBeforeLaunch(id);
            long samples = 0;
            long voicedSamples = 0;
            IOException failure = null;
            short[] frame = new short[FRAME_SAMPLES];
            byte[] bytes = new byte[FRAME_SAMPLES * 2];
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(0);
                out.write(new byte[44]);
                while (!stopRequested && samples < maxSamples) {
                    int n = recorder.read(frame, 0, (int) Math.min(FRAME_SAMPLES, maxSamples - samples));
                    if (n <= 0) {
                        break;
                    }
                    double sum = 0;
                    for (int i = 0; i < n; i++) {
                        sum += (double) frame[i] * frame[i];
                        bytes[2 * i] = (byte) frame[i];
                        bytes[2 * i + 1] = (byte) (frame[i] >> 8);
                    }
                    out.write(bytes, 0, 2 * n);
                    samples += n;
                    double rms = Math.sqrt(sum / n);
                    if (rms >= VOICE_RMS) {
                        voicedSamples += n;
                    }
                    if (param.isSoundIntensityEnable() && !stopRequested) {
                        double intensity = Math.round(200 * Math.log10(Math.max(rms, 1))) / 10.0;
                        listener.onRealTimeVolume(intensity);
                        listener.onAfterLaunch(id, new JsonResult("{\"sound_intensity\":" + intensity + "}"), null);
                    }
                }
                writeWavHeader(out, samples);
            } catch (IOException e) {
                failure = e;
            } finally {
                try {
                    recorder.stop();
                } catch (IllegalStateException ignored) {
                }
                recorder.release();
                running = false;
                if (engine.session == this) {
                    engine.session = null;
                }
            }
            if (cancelled) {
                return;
            }
            if (failure != null) {
                listener.onError(ErrorCode.RECORD_FILE_FAILED, new ErrorCode.ErrorMsg(ErrorCode.RECORD_FILE_FAILED, String.valueOf(failure.getMessage())));
                return;
            }
            listener.onAfterLaunch(id, new JsonResult(score(samples, voicedSamples)), new RecordFile(file));
        }

        private String score(long samples, long voicedSamples) {
            String text = param.getRefText() == null ? "" : param.getRefText().trim();
            int words = text.isEmpty() ? 1 : text.split("\\s+").length;
            long voicedMs = voicedSamples * 1000 / SAMPLE_RATE;
            int integrity = (int) Math.min(100, voicedMs * 100 / ((long) words * WORD_MS));
            try {
                JSONObject result = new JSONObject()
                        .put("overall", integrity * param.getRequest().getRank().getMax() / 100)
                        .put("integrity", integrity)
                        .put("wavetime", samples * 1000 / SAMPLE_RATE);
                return new JSONObject()
                        .put("refText", text)
                        .put("coreType", String.valueOf(param.getCoreType()))
                        .put("result", result)
                        .toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void writeWavHeader(RandomAccessFile out, long samples) throws IOException {
            long dataBytes = samples * 2;
            out.seek(0);
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes((int) (36 + dataBytes)));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes((int) dataBytes));
        }
    }
}
