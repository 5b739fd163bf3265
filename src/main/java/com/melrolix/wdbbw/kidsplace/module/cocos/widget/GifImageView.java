/*
 * Shows an animated GIF by decoding it into an android.graphics.Movie and drawing the current
 * frame on each onDraw, and falls back to normal ImageView drawing when no Movie is loaded. The
 * Movie comes from the gifSrc styled attribute at inflation, from setImageResource, or from a file
 * path. Each source passes its stream to reset, which also records the first frame's pixel size in
 * bitmapSize for onMeasure. Playback time is kept in mMovieStart and moves forward because every
 * draw calls invalidate, so the view redraws continuously while a Movie is set.
 */
package com.melrolix.wdbbw.kidsplace.module.cocos.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.melrolix.wdbbw.kidsplace.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class GifImageView extends AppCompatImageView {

    public Movie mMovie;
    /**
     * Uptime in milliseconds at which the current loop began; 0 means the next frame starts a new
     * loop.
     */
    public long mMovieStart;
    /**
     * Pixel size of the decoded first frame; reset sets it together with mMovie, and onMeasure
     * reads it whenever mMovie is non-null.
     */
    public BitmapSize bitmapSize;
    public Context mContext;

    public GifImageView(Context context, AttributeSet attrs) throws IOException {
        this(context, attrs, 0);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) throws IOException {
        super(context, attrs, defStyle);
        mContext = context;
        // Software layer so the Movie frames are drawn on a software canvas; reset sets it again
        // for the other entry points.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        obtainStyledAttr(context, attrs, defStyle);
    }
    /**
     * Views built in code skip the styled attributes, so no GIF loads until setImageResource or
     * setImagePath is called.
     */
    public GifImageView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * 通过反射读取 TypedArray 中的 mValue，取得资源 id
     */
    private int getIdentifier(TypedArray typedArray) {
        // Tries the TypedArray's own class first, then its direct superclass; any reflection
        // failure apart from a null superclass is printed and gives 0, which the caller treats as
        // no resource.
        try {
            Field field = typedArray.getClass().getDeclaredField("mValue");
            field.setAccessible(true);
            TypedValue tv = (TypedValue) field.get(typedArray);
            return tv.resourceId;
        } catch (NoSuchFieldException notFound) {
            try {
                Class<?> superclass = typedArray.getClass().getSuperclass();
                if (superclass == null) {
                    // This unchecked exception is not caught by the handlers around it, so it
                    // escapes through the constructor.
                    throw new NullPointerException("a.getClass().getSuperclass()");
                }
                Field field = superclass.getDeclaredField("mValue");
                field.setAccessible(true);
                TypedValue tv = (TypedValue) field.get(typedArray);
                return tv.resourceId;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return 0;
    }
    private void obtainStyledAttr(Context context, AttributeSet attrs, int defStyle) throws IOException {

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.GitImageView,
                defStyle, 0);
        a.peekValue(R.styleable.GitImageView_gifSrc); // fills the mValue that getIdentifier reads
        int resourceId = getIdentifier(a);
        // 0 means no resource id was read for gifSrc, so the view stays a plain ImageView.
        if (resourceId == 0) {
            a.recycle();
            return;
        }
        InputStream inputStream = null;
        try {
            inputStream = mContext.getResources().openRawResource(resourceId);
            reset(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // An IOException from close here is not caught and propagates out of the constructors,
            // which declare it.
            if (inputStream != null) {
                inputStream.close();
            }
        }
        a.recycle();
    }

    private void playMovie(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        // The first frame after mMovieStart is cleared anchors the new loop's timing at now.
        if (mMovieStart == 0) {
            mMovieStart = now;
        }

        int duration = mMovie.duration();
        // A zero duration would make the modulo below divide by zero, so one second is used
        // instead.
        if (duration == 0) {
            duration = 1000;
        }

        // Example: start 5000, now 6300 and duration 1000 give relTime 300, so the frame at 300 ms
        // is drawn.
        int relTime = (int)((now - mMovieStart) % duration);
        mMovie.setTime(relTime);
        mMovie.draw(canvas, 0, 0);
        // Once a full duration has passed the anchor is cleared and the next frame starts timing
        // anew; with the numbers above, elapsed 1300 >= 1000 clears it.
        if ((now - mMovieStart) >= duration) {
            mMovieStart = 0;
        }
    }
    private void reset(InputStream inputStream) throws IOException {
        // decodeStream returns null when the data cannot be decoded as a Movie; bitmapSize then
        // stays unchanged and onDraw takes the ImageView path.
        mMovie = Movie.decodeStream(inputStream);
        if (mMovie != null) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // 回到流开头，再解码一次以取得图片尺寸
            inputStream.reset();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            bitmapSize = new BitmapSize(bitmap.getWidth(), bitmap.getHeight());
            bitmap.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mMovie == null) {
            super.onDraw(canvas);
        } else {
            playMovie(canvas);
            // Requests another draw right away, which drives the animation for as long as mMovie
            // is set.
            invalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mMovie != null) {
            // Replaces the size the specs produced with the first frame's pixel size and ignores
            // the parent's limits.
            setMeasuredDimension(bitmapSize.width, bitmapSize.height);
        }
    }

    public void setImagePath(String imagePath) {
        File imageFile = new File(imagePath);
        // The ImageView shows the file first; if the Movie decode below succeeds, it takes over
        // drawing.
        setImageURI(Uri.fromFile(imageFile));
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(imageFile);
            BufferedInputStream bufferedStream = new BufferedInputStream(inputStream);
            // The mark limit covers the whole file so reset can rewind after a full Movie decode;
            // a 2000-byte file gets a limit of 2001, capped at Integer.MAX_VALUE.
            bufferedStream.mark((int) Math.min(imageFile.length() + 1, Integer.MAX_VALUE));
            reset(bufferedStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    @SuppressLint("ResourceType")
    public void setImageResource(int resId) {
        // The drawable is set first as the fallback; if the resource also decodes as a Movie,
        // onDraw draws that instead.
        super.setImageResource(resId);
        InputStream inputStream = null;
        try {
            inputStream = mContext.getResources().openRawResource(resId);
            reset(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inner, non-static holder for the first frame's pixel width and height.
     */
    public class BitmapSize {
        public int width;
        public int height;
        public BitmapSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
