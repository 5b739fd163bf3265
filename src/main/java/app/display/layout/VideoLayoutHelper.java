/*
 * Sizes a SurfaceView so a video keeps its aspect ratio inside either a given box or the full
 * screen, and centres it. The caller sets a VideoSize (the source's pixel size) and a Ratio (the
 * box), then calls fitVideo; without either, fitVideo does nothing. The host view is held weakly
 * and is used for the screen-size context and for the relayout request.
 */
package app.display.layout;

import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * 视屏方向处理类
 */
public class VideoLayoutHelper {

    public VideoSize videoSize;
    public Ratio ratio;
    /**
     * Weak, so this helper does not keep the host view alive; getView returns null once it is
     * collected.
     */
    public WeakReference<View> viewRef;


    public VideoLayoutHelper(View view) {
        viewRef = new WeakReference<>(view);
    }


    public VideoSize getVideoSize() {
        return videoSize;
    }

    /**
     * 设置资源尺寸
     */
    public void setVideoSize(VideoSize videoSize) {
        this.videoSize = videoSize;
    }


    public View getView() {
        if (null != viewRef) {
            View view = viewRef.get();
            if (null != view) {
                return view;
            }
        }

        return null;
    }

    public Ratio getRatio() {
        return ratio;
    }


    public void setRatio(Ratio ratio) {
        this.ratio = ratio;
    }


    /**
     * Fits by comparing aspect ratios: when the video is wider than the box it takes the full
     * width, otherwise the full height. For a 1080x608 box and a 1920x800 video, 2.4 > 1.78 gives
     * w = 1080 and h = 1080 / 2.4 = 450.
     */
    public void fitVideo(SurfaceView surfaceView, boolean isFullScreen) {
        if (null == surfaceView) {
            return;
        }

        if (null == getVideoSize()) {
            return;
        }

        if (null == getRatio()) {
            return;
        }


        float videoView = getRatio().getWidth() * 1f / getRatio().getHeight();
        float videoFile = getVideoSize().getWidth() * 1f / getVideoSize().getHeight();

        int w;
        int h;
        if (isFullScreen) {
            // The status-bar height is taken off the width; with a 2340x1080 screen and an 80 px
            // bar the area is 2260x1080 (2.09), so a 16:9 video gets h = 1080 and w = 1080 * 1.78
            // = 1920.
            final int screenWidth = ScreenUtils.getScreenWidth(getView().getContext()) - ScreenUtils.getStatusBarHeight(getView().getContext());
            final int screenHeight = ScreenUtils.getScreenHeight(getView().getContext());
            final float fullView = screenWidth * 1f / screenHeight;
            if (videoFile > fullView) {
                h = (int) (screenWidth / videoFile);
                w = screenWidth;
            } else {
                w = (int) (screenHeight * videoFile);
                h = screenHeight;
            }
        } else {
            if (videoFile > videoView) {
                w = getRatio().getWidth();
                h = (int) (w / videoFile);
            } else {
                h = getRatio().getHeight();
                w = (int) (h * videoFile);
            }
        }

        // FrameLayout params centred in the parent, so the surface sits in the middle with even
        // bars on either side.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
        lp.gravity = Gravity.CENTER;
        surfaceView.setLayoutParams(lp);
        getView().requestLayout();

    }

    /**
     * 抽象方向结构体
     */
    public static class Ratio {
        public int width;
        public int height;

        public Ratio(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }

    /**
     * * 抽象资源尺寸结构体
     */
    public static class VideoSize {
        public int width;
        public int height;

        /**
         * Only the width and height are stored; the aspect ratio argument is not kept.
         */
        public VideoSize(int intrinsicWidth, int intrinsicHeight, float videoAspectRatio) {
            this.width = intrinsicWidth;
            this.height = intrinsicHeight;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }
}
