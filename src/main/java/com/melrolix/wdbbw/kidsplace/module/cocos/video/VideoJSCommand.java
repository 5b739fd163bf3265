/*
 * Bridges commands from a Cocos game to native video players, each identified by an integer tag
 * taken from the first argument. handleCommand parses the Bundle and dispatches to private
 * helpers, which act on the VideoView and VideoController stored under that tag; in most cases it
 * then replies success with the command name. Commands starting with "video.on" instead park the
 * game's handle in a per-tag cache without replying. _notifyEvent answers and removes that handle
 * when the matching player event or a back key press occurs, so each registration is answered at
 * most once. Relative media paths resolve against the directories given to setGameEnv, which must
 * be set before such commands.
 */
package com.melrolix.wdbbw.kidsplace.module.cocos.video;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.cocos.game.CocosGameHandle;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class VideoJSCommand {

	/**
	 * Scheme for files in the game's temporary directory; _getAbsolutePath strips its 18
	 * characters.
	 */
	public static final String PREFIX_TMP = "proto-ccfile://tmp";

    public static final String _TAG = "video";
    public static final String EVENT_BACK = "onBack";
    public static final String _CMD_PREFIX = "video.";
    public final Activity _activity;
    public final ViewGroup _gameView;
    /**
     * Per tag, the pending game handles, keyed by event name without the "video." prefix, e.g.
     * "onPlay".
     */
    public final SparseArray<Map<String, CocosGameHandle.GameCustomCommandHandle>> _eventHandleCache;
    /**
     * Both maps share the same tag keys: _createVideoView fills them together and _removeVideoView
     * clears them.
     */
    public final SparseArray<VideoView> _videoViews;
    public final SparseArray<VideoController> _videoWrapper;
    public String _gamePackagePath;
    public String _gamePackageTmpPath;
    /**
     * Relays player events to the game. Buffering percent, error text and progress JSON pass
     * straight through, while state events update the controller first.
     */
    public VideoView.OnVideoEventListener _videoEventListener = new VideoView.OnVideoEventListener() {


		@Override
        public void onBufferingChange(int videoTag, String eventName, int percent) {
            _notifyEvent(videoTag, eventName, "" + percent);
        }

        @Override
        public void onError(int videoTag, String eventName, String rawMessage) {
            _notifyEvent(videoTag, eventName, rawMessage);
        }

        @Override
        public void onProgressChange(int videoTag, String eventName, String progressJsonStr) {
            _notifyEvent(videoTag, eventName, progressJsonStr);
        }

        @Override
        public void onVideoEvent(int videoTag, String event) {
			VideoController controller = _videoWrapper.get(videoTag);
            if ( controller == null ) {
                return;
            }
            String result = null;
            switch ( event ) {
            case "onPlay":
				controller.onPlaying();
				break;
            case "onPause":
				controller.onPaused();
				break;
            case "onComplete":
                controller.onPlayComplete();
                break;
            case "onReady":
                // Duration is reported in seconds with two decimals, e.g. 83456 ms becomes
                // "83.46".
                result = String.format(Locale.CHINESE, "%.2f", controller.getVideoView().getDuration() / 1000.0);
                controller.updateVisibleRect();
                break;
            }
            // Events other than onReady carry a null result, so the handle succeeds with no value
            // pushed.
            _notifyEvent(videoTag, event, result);
        }
    };

    public VideoJSCommand(Activity activity, ViewGroup gameView) {
        _activity = activity;
        _gameView = gameView;
        _eventHandleCache = new SparseArray<>();
        this._videoViews = new SparseArray<>();
        _videoWrapper = new SparseArray<>();
    }

    private void _cacheEventHandle(int videoTag, String eventName, CocosGameHandle.GameCustomCommandHandle handler) {
        Map<String, CocosGameHandle.GameCustomCommandHandle> cacheForId = _eventHandleCache.get(videoTag);
        if ( cacheForId == null ) {
            cacheForId = new HashMap<>();
            _eventHandleCache.put(videoTag, cacheForId);
        }
        // "video.onPlay" becomes "onPlay", matching the names the player reports; a second
        // registration for the same event replaces the first.
        cacheForId.put(eventName.substring(6), handler);
    }

    /**
     * Canonicalizing both paths resolves ".", ".." and symbolic links before the prefix test, so
     * base/../x is rejected. Comparing against rootPath plus a separator also rejects a sibling
     * such as base2/x. Failing to resolve either path counts as not accessible.
     */
    private boolean _checkAccessible(String path, String base) {
        String rootPath;
        try {
            rootPath = new File(base).getCanonicalPath();
        } catch ( Exception e ) {
            return false;
        }
        File file = new File(path);
        String receivedPath;
        try {
            receivedPath = file.getCanonicalPath();
            if ( receivedPath.equals(rootPath) || receivedPath.startsWith(rootPath + File.separator) ) {
                return true;
            }
            Log.e(_TAG, "not permission to access=" + receivedPath);
        } catch ( IOException e ) {
            Log.e(_TAG, "path=" + path, e);
        }
        return false;
    }

    private void _createVideoView(int videoTag) {
		VideoController controller = new VideoController(_activity, _gameView, videoTag);
		VideoView videoView = controller.getVideoView();
		// If the controller yields no view, nothing is registered and later commands for this tag
		// do nothing.
		if ( videoView == null )
		{
			return;
        }
        _videoViews.put(videoTag, videoView);
		videoView.setOnCompletionListener(_videoEventListener);
		_videoWrapper.put(videoTag, controller);
    }

	private void _enableControls(int videoTag, boolean enable) {
		VideoController controller = _videoWrapper.get(videoTag);
		if ( controller == null )
		{
			return;
		}
		controller.enableControls(enable);
	}

	private void _enableProgressGesture( int videoTag, boolean enable) {
		// 只处理开启手势的情况
		if ( !enable ) {
			return;
        }
		VideoController controller = _videoWrapper.get(videoTag);
		if ( controller == null )
		{
			return;
		}
		controller.enableGesture();
	}

	private String _getAbsolutePath(String path) {
		if ( path.startsWith(PREFIX_TMP) ) {
            String tmpFile = this._gamePackageTmpPath + "/" + path.substring(18);
            if ( _checkAccessible(tmpFile, this._gamePackageTmpPath) ) {
                return tmpFile;
            }
            Log.e(_TAG, "not accessible to " + path);
			return null;
		} else {
			// for local relative path
			StringBuilder path1 = new StringBuilder(this._gamePackagePath);
			if ( !path.startsWith("/") ) {
				path1.append("/");
			}
			path1.append(path);
			String path2 = path1.toString();
			if ( _checkAccessible(path2, this._gamePackagePath) ) {
				return path2;
			}
			Log.e(_TAG, "not accessible to " + path);
			return null;
		}
	}

    private void _notifyEvent(int videoTag, String eventName, String result) {
        CocosGameHandle.GameCustomCommandHandle handler;
        Map<String, CocosGameHandle.GameCustomCommandHandle> cacheForId = _eventHandleCache.get(videoTag);
        if ( cacheForId == null ) {
            return;
        }
        handler = cacheForId.get(eventName);
        // The handle is removed before it is answered, so it fires once and later events find
        // nothing until the game registers again.
        _removeEventHandle(videoTag, eventName);
        if ( handler != null ) {
            // A null or empty result replies success with no value pushed.
            if ( !TextUtils.isEmpty(result) ) {
                handler.pushResult(result);
            }
            handler.success();
        }
    }

	/**
	 * 播放器暂停播放
	 */
	private void _pauseVideo( int videoTag){
        VideoView videoView = _videoViews.get(videoTag);
        if (videoView != null) {
            videoView.pause();
        }
    }

    private void _removeEventHandle(int videoTag, String eventName) {
        Map<String, CocosGameHandle.GameCustomCommandHandle> cacheForId = _eventHandleCache.get(videoTag);
        if ( cacheForId == null ) {
            return;
        }
        cacheForId.remove(eventName);
    }

	private void _removeVideoView(int videoTag) {
		VideoView videoView = _videoViews.get(videoTag);
		if ( videoView != null ) {
			// Playback stops first, then the tag's pending handles are dropped unanswered, and
			// finally the controller's view leaves its parent.
			videoView.stopPlayback();
			_videoViews.remove(videoTag);
		}

		_eventHandleCache.remove(videoTag);

		VideoController controller = _videoWrapper.get(videoTag);
		if ( controller == null ) {
            return;
        }

		_videoWrapper.remove(videoTag);
        controller.removeFromParent();
    }

	/**
	 * 播放器重新播放
	 */
    private void _restartVideo(int videoTag) {
        VideoView videoView = _videoViews.get(videoTag);
        if (videoView != null) {
            videoView.restart();
        }
    }

    /**
     * 播放器继续播放
     */
    private void _resumeVideo(int videoTag){
        VideoView videoView = _videoViews.get(videoTag);
        if (videoView != null) {
            videoView.resume();
        }
    }

	private void _seekVideoTo( int videoTag, float seconds) {
        VideoController controller = _videoWrapper.get(videoTag);
		if ( controller == null )
		{
			return;
		}
		controller.seekTo(seconds);
    }

	private void _setFullScreenEnabled( int videoTag, boolean enable) {
		VideoController controller = _videoWrapper.get(videoTag);
		if ( controller == null ) {
            return;
		}
		controller.setFullScreenEnabled(enable);
    }

    /**
     * 设置是否直播
     */
	private void _setLive(int videoTag, boolean isLive) {
        // Only true is acted on; false returns without change.
        if (!isLive)
        {
            return;
        }
        VideoController videoView = _videoWrapper.get(videoTag);
        if (videoView == null)
        {
            return;
        }
        videoView.setLive();
    }

    /**
     * 设置自动循环
     */
    private void _setLooping(int videoTag, boolean isLooping) {
        VideoView videoView = _videoViews.get(videoTag);
        if ( videoView == null ) {
            return;
        }
        videoView.setLooping(isLooping);
    }

    /**
     * 设置内容大小和位置适应属性
     */
	private void _setObjectFitStyle( int videoTag, String style) {
        VideoView videoView = _videoViews.get(videoTag);
        if ( videoView == null ) {
            return;
        }
        videoView.setObjectFitStyle(style);
    }

    /**
     * 设置视频倍速播放
     */
	private void _setPlaybackRate(int videoTag, float speed) {
        VideoView videoView = _videoViews.get(videoTag);
        if ( videoView == null ) {
            return;
        }
        videoView.setPlaybackRate(speed);
    }

    /**
     * 设置预览图片，网络地址直接使用，其他地址按游戏包内路径解析
     */
	private void _setPoster( int videoTag, String url) {
		VideoController controller = _videoWrapper.get(videoTag);
		if ( controller == null )
		{
			return;
		}
		// Network posters are passed as given; anything else goes through _getAbsolutePath and
		// becomes null when rejected.
		boolean received2get = url.startsWith("http://") || url.startsWith("https://");
		controller.setPoster(received2get ? url : _getAbsolutePath(url));
    }

    /**
     * 设置视频播放区域是否可以透出下层内容
     */
	private void _setTranslucent( int videoTag, boolean enable) {
		VideoController controller = _videoWrapper.get(videoTag);
		if ( controller == null ) {
            return;
		}
		controller.setTranslucent(enable);
    }

    /**
     * 设置视频是否保持其宽高比
     */
    private void _setVideoKeepRatio(int videoTag, boolean enable) {
        VideoView videoView = _videoViews.get(videoTag);
        if (videoView != null) {
            videoView.setKeepRatio(enable);
        }
    }

    /**
     * 设置视频窗口
     */
	private void _setVideoRect( int videoTag, int left, int top, int right, int bottom) {
        VideoView videoView = _videoViews.get(videoTag);
        if (videoView != null) {
            videoView.setVideoRect(left, top, right, bottom);
        }
		// After the view's rectangle changes, the controller recomputes its visible area.
		VideoController controller = _videoWrapper.get(videoTag);
		if ( controller == null ) {
            return;
		}
		controller.updateVisibleRect();
    }

    /**
	 * 设置视频的播放地址，有网络地址和相对地址两种
     */
    private void _setVideoURL(int videoTag, String url) {
        if (TextUtils.isEmpty(url)) {
            Log.e(_TAG, "setUrl error please check url setting");
            return;
        }
        boolean isUrl;
        // These four schemes are played by URL; any other string is treated as a package or tmp
        // path and may resolve to null.
        isUrl = url.startsWith("http://") || url.startsWith("https://") || url.startsWith("rtsp://")
                || url.startsWith("rtmp://");
		VideoView videoView = _videoViews.get(videoTag);
        if (videoView != null) {
            if (isUrl) {
                videoView.setVideoURL(url);
            } else {
                videoView.setVideoFileName(_getAbsolutePath(url));
            }
        }
	}

	/**
	 * 设置视频显示隐藏
	 */
	private void _setVideoVisible(int videoTag, boolean visible) {
		VideoController controller = _videoWrapper.get(videoTag);
		if ( controller == null ) {
            return;
		}
		controller.setVisible(visible);
	}

    /**
     * 设置视频播放音量
     */
    private void _setVolume(int videoTag, float volume) {
        VideoView videoView = _videoViews.get(videoTag);
        if (videoView != null) {
            videoView.setVolume(volume);
        }
    }

	private void _showCenterPlayBtn( int videoTag, boolean show) {
		VideoController controller = _videoWrapper.get(videoTag);
		if ( controller == null ) {
            return;
		}
		controller.enableCenterPlayBtn(show);
    }

	private void _startVideo(int videoTag) {
		VideoController controller = _videoWrapper.get(videoTag);
		if ( controller == null ) {
            return;
		}
		controller.start();
    }

	/**
	 * 停止播放
	 */
	private void _stopVideo(int videoTag) {
		VideoView videoView = _videoViews.get(videoTag);
		if ( videoView != null ) {
			videoView.stop();
		}
    }

    public void handleCommand(CocosGameHandle.GameCustomCommandHandle cocosHandle, Bundle arg, int argsLength, String cmd) {
        // Argument 1 must exist and be typed long, because it is the tag. Values sit under keys
        // "1", "2", … with their types under "type1", "type2", ….
        if ( argsLength < 2 ) {
            cocosHandle.failure("no enough arguments");
            return;
        }
        if (!"long".equalsIgnoreCase(arg.getString("type1"))) {
            cocosHandle.failure("incorrect arguments");
            return;
        }
        // The long tag is narrowed to int for the SparseArray keys.
        int videoTag = (int) arg.getLong("1");
        if ("video.create".equals(cmd)) {
            _createVideoView(videoTag);
        } else if ("video.setURL".equals(cmd)) {
            String url = arg.getString("2");
			_setVideoURL(videoTag, url);
		} else if ("video.setDisplayArea".equals(cmd)) {
			int[] data = new int[4];
            // Arguments 2 to 5 are left, top, right and bottom, each read as a double or long and
            // truncated to int. Any other type logs and returns before the success reply.
            for ( int i = 0; i < data.length; i++ ) {
                int n = i + 2;
                String argType = arg.getString("type" + n);
                if ("double".equalsIgnoreCase(argType)) {
                    data[i] = (int) arg.getDouble("" + n);
                } else if ("long".equalsIgnoreCase(argType)) {
                    data[i] = (int) arg.getLong("" + n);
                } else {
                    Log.e(_TAG, "error video size");
                    return;
                }
			}
			_setVideoRect(videoTag, data[0], data[1], data[2], data[3]);
        } else if ("video.seekTo".equals(cmd)) {
            // Seconds arrive as a double or otherwise are read as a long.
            String type = arg.getString("type2");
            if ( "double".equalsIgnoreCase(type) ) {
            	_seekVideoTo(videoTag, (float)arg.getDouble("2"));
			} else {
            	_seekVideoTo(videoTag, arg.getLong("2"));
			}
        } else if ("video.setPlaybackRate".equals(cmd)) {
        	_setPlaybackRate(videoTag, (float)arg.getDouble("2"));
		} else if ("video.setMute".equals(cmd)) {
			// Mute true sets volume 0; false sets full volume 1.
			_setVolume(videoTag, arg.getBoolean("2") ? 0F : 1F);
		} else if ("video.setLooping".equals(cmd)) {
        	_setLooping(videoTag, arg.getBoolean("2"));
        } else if ("video.setVisible".equals(cmd)) {
            _setVideoVisible(videoTag, arg.getBoolean("2"));
		} else if ("video.setObjectFitStyle".equals(cmd)) {
			_setObjectFitStyle(videoTag, arg.getString("2"));
		} else if ("video.setPoster".equals(cmd)) {
			_setPoster(videoTag, arg.getString("2"));
		} else if ("video.setLive".equals(cmd)) {
			_setLive(videoTag, arg.getBoolean("2"));
		} else if ("video.enableControls".equals(cmd)) {
			_enableControls(videoTag, arg.getBoolean("2"));
		} else if ("video.enableProgressGesture".equals(cmd)) {
			_enableProgressGesture(videoTag, arg.getBoolean("2"));
        } else if ("video.showCenterPlayBtn".equals(cmd)) {
        	_showCenterPlayBtn(videoTag, arg.getBoolean("2"));
        } else if ("video.setFullScreenEnabled".equals(cmd)) {
        	_setFullScreenEnabled(videoTag, arg.getBoolean("2"));
        } else if ("video.stop".equals(cmd)) {
            _stopVideo(videoTag);
        } else if ("video.play".equals(cmd)) {
            _startVideo(videoTag);
        } else if ("video.pause".equals(cmd)) {
            _pauseVideo(videoTag);
        } else if ("video.destroy".equals(cmd)) {
            _removeVideoView(videoTag);
		} else {
			// Prefix match, so any command starting with "video.setStayOnBottom" sets
			// translucency.
			if ( cmd.startsWith("video.setStayOnBottom") ) {
				_setTranslucent(videoTag, arg.getBoolean("2"));
			} else if ( cmd.startsWith("video.on") ) {
                // Registrations return without replying; _notifyEvent answers the handle later.
                _cacheEventHandle(videoTag, cmd, cocosHandle);
                return;
            }
        }
        // 返回命令名并通知成功
        cocosHandle.pushResult(cmd);
        cocosHandle.success();
    }

    public void onBackKeyEvent() {
        int length = _videoViews.size();
		for ( int i = 0; i < length; i++ ) {
			int videoTag = _videoViews.keyAt(i);
			VideoView videoView = _videoViews.get(videoTag);
			if ( videoView != null ) {
				// Each player leaves full screen, and any pending "video.onBack" handle for its
				// tag is answered.
				videoView.setFullScreenEnabled(false);
				_notifyEvent(videoTag, EVENT_BACK, null);
            }
        }
    }

	public void onPause() {
        // Forwards the host's pause to every stored player; onResume mirrors this.
        for ( int i = 0; i < this._videoViews.size(); i++ ) {
			VideoView videoView = this._videoViews.valueAt(i);
			if ( videoView != null ) {
				videoView.onPause();
            }
        }
    }

	public void onResume() {
        for ( int i = 0; i < this._videoViews.size(); i++ ) {
			VideoView videoView = this._videoViews.valueAt(i);
			if ( videoView != null ) {
				videoView.onResume();
            }
        }
    }

    /**
     * The package path serves relative media and poster paths, and the tmp path serves PREFIX_TMP
     * paths; both must be set before commands reach _getAbsolutePath.
     */
    public void setGameEnv(String gamePackagePath, String gamePackageTmpPath) {
        this._gamePackagePath = gamePackagePath;
        this._gamePackageTmpPath = gamePackageTmpPath;
    }

}
