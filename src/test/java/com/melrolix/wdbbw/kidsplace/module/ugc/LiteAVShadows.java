package com.melrolix.wdbbw.kidsplace.module.ugc;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test helper: LiteAV's Java runs as served. These shadows name the LiteAV classes whose native
 * methods (Android libraries that a JVM can't load) a screen reaches, so that Robolectric instruments
 * them and those methods return nothing instead of failing to link; only the media engine does more.
 */
public class LiteAVShadows {
    @Implements(className = "com.tencent.liteav.audio.impl.TXCAudioEngineJNI", isInAndroidSdk = false)
    public static class AudioEngine {
    }

    @Implements(className = "com.tencent.liteav.audio.impl.Record.TXCAudioSysRecord", isInAndroidSdk = false)
    public static class AudioRecord {
    }

    @Implements(className = "com.tencent.liteav.audio.TXCAudioUGCRecorder", isInAndroidSdk = false)
    public static class UGCAudioRecorder {
    }

    @Implements(className = "com.tencent.liteav.basic.datareport.TXCDRApi", isInAndroidSdk = false)
    public static class TXCDRApi {
    }

    @Implements(className = "com.tencent.liteav.basic.util.TXCTimeUtil", isInAndroidSdk = false)
    public static class TXCTimeUtil {
    }

    @Implements(className = "com.tencent.liteav.videoediter.ffmpeg.jni.TXFFQuickJointerJNI", isInAndroidSdk = false)
    public static class TXFFQuickJointerJNI {
    }

    @Implements(className = "com.tencent.liteav.basic.util.TXCCommonUtil", isInAndroidSdk = false)
    public static class TXCCommonUtil {
    }

    @Implements(className = "com.tencent.liteav.basic.module.Monitor", isInAndroidSdk = false)
    public static class Monitor {
    }

    /**
     * LiteAV's native media engine: it keeps the source it is given, says it is prepared (as the
     * engine does once the source opens) and keeps whether it plays. {@link #playing} lists the
     * sources now playing.
     */
    @Implements(className = "com.tencent.ijk.media.player.IjkMediaPlayer", isInAndroidSdk = false)
    public static class MediaEngine {
        public static final List<String> playing = new ArrayList<>();
        @RealObject
        private Object engine;
        private Object player;
        private String source;

        @Implementation
        protected void native_setup(Object weakPlayer) {
            player = weakPlayer;
            // The engine's handle: the player drops the engine's events while it is 0.
            ReflectionHelpers.setField(engine, "mNativeMediaPlayer", 1L);
        }

        @Implementation
        protected void _setDataSource(String path, String[] keys, String[] values) {
            source = path;
        }

        @Implementation
        protected void _prepareAsync() {
            // Event 1: prepared.
            ReflectionHelpers.callStaticMethod(engine.getClass(), "postEventFromNative", ClassParameter.from(Object.class, player),
                    ClassParameter.from(int.class, 1), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
        }

        @Implementation
        protected void _start() {
            playing.remove(source);
            playing.add(source);
        }

        @Implementation
        protected void _pause() {
            playing.remove(source);
        }

        @Implementation
        protected void _stop() {
            playing.remove(source);
        }

        @Implementation
        public boolean isPlaying() {
            return playing.contains(source);
        }
    }
}
