/*
 * Plays an animated GIF in an ImageView by decoding it with GifDecoder and drawing each frame into
 * one bitmap that the view displays. A java.util.Timer posts message 1 at the current frame rate.
 * The Handler, built with this view as its callback, runs handleMessage on the thread that created
 * the view; there it draws the decoder's current frame and advances it. frameRate starts at 12 per
 * second and only drops toward the slowest frame delay unless setGifSpeed overrides it. Each
 * setGif variant stops any running animation, installs a decoder, sizes the bitmap to the GIF and
 * restarts the timer.
 */
package cn.com.qualezo.sdk.show.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import lib.ads.core.impl.display.gif.GifDecoder;
import lib.ads.core.impl.display.gif.GifFrame;
import lib.ads.core.impl.util.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class MplusGifImageView extends ImageView implements Handler.Callback {
	/**
	 * Frames per second; 12 gives a timer period of 83 ms.
	 */
	public float frameRate = 12f;
	/**
	 * Once set by setGifSpeed, per-frame delays no longer lower frameRate.
	 */
	public boolean speedOverridden = false;

	public Timer frameTimer;
	public Bitmap bitmap;
	public GifDecoder gifDecoder;
	public Handler frameHandler;

	public MplusGifImageView(Context context) {
		super(context);
		initHandler();
	}

	public MplusGifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHandler();
	}

	public void stopAnimation() {
		if (frameTimer != null) {
			// Queued ticks are dropped so none draws after the decoder is freed below; frameRate
			// returns to 12 only when a timer existed.
			frameHandler.removeMessages(1);
			frameTimer.cancel();
			frameRate = 12f;
		}
		if (null != gifDecoder) {
			gifDecoder.free();
			gifDecoder = null;
		}
	}

	public final void drawFrame(GifFrame frame) {
		if (bitmap == null || gifDecoder == null)
			return;
		if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0
				|| gifDecoder.getWidth() <= 0 || gifDecoder.getHeight() <= 0)
			return;
		Canvas canvas = new Canvas();
		if (bitmap.isMutable() == false) {
			Bitmap tmp = bitmap;
			// Canvas needs a mutable bitmap, so an immutable one is replaced by a mutable
			// ARGB_4444 copy and the original is recycled.
			bitmap = bitmap.copy(Bitmap.Config.ARGB_4444, true);
			tmp.recycle();
		}
		canvas.setBitmap(bitmap);
		float sr = 0.0f, dr = 0f;
		// Aspect-fit: the GIF is scaled to the largest area of its own aspect ratio inside the
		// bitmap, then centred. For a 200x100 bitmap and a 100x100 GIF, sr 2 exceeds dr 1, so t_w
		// and t_h are both 100, and a frame at x 10 lands at 10*100/100 + 50 = 60.
		sr = (float) bitmap.getWidth() / bitmap.getHeight();
		dr = (float) gifDecoder.getWidth() / gifDecoder.getHeight();
		int t_w = bitmap.getWidth();
		int t_h = bitmap.getHeight();
		if (sr > dr) {
			t_w = Math.round(t_h * dr);
		} else {
			t_h = Math.round(t_w / dr);
		}
		int xoffset = frame.getX() * t_w / gifDecoder.getWidth()
				+ (bitmap.getWidth() - t_w) / 2;
		int yoffset = frame.getY() * t_h / gifDecoder.getHeight()
				+ (bitmap.getHeight() - t_h) / 2;
		Rect srcR = new Rect(0, 0, frame.getImage().getWidth(), frame.getImage().getHeight());
		Rect dstR = new Rect(xoffset, yoffset, xoffset + frame.getImage().getWidth()
				* t_w / gifDecoder.getWidth(), yoffset + frame.getImage().getHeight() * t_h
				/ gifDecoder.getHeight());
		canvas.drawBitmap(frame.getImage(), srcR, dstR, null);
		canvas.save();
	}

	public final void loadGif(InputStream is) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			// Buffers the stream byte by byte because GifDecoder.decode takes the whole file as
			// one array.
			for (int i; (i = is.read()) != -1;) {
				bos.write(i);
			}
			gifDecoder = GifDecoder.decode(bos.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed whether decoding succeeded or not; on IOException gifDecoder
			// keeps its previous value.
			JsonUtils.closeOutput(bos);
			JsonUtils.closeInput(is);
		}
	}

	public final void initHandler() {
		frameHandler = new Handler(this);
	}

	public final void startTimer() {
		int interval = 100;
		if (frameRate != 0f) {
			// Period in ms from the rate: 12 fps gives 83 ms, and a rate of 0 falls back to 100
			// ms.
			interval = (int) (1000.0 / frameRate);
		}
		frameTimer = new Timer();
		// Ticks start at once and run on the timer's own thread, so drawing is handed to
		// frameHandler rather than done here.
		frameTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				frameHandler.sendMessage(msg);
			}
		}, 0, interval);
	}

	public final void updateFrameRate() {
		if (gifDecoder != null && gifDecoder.getCurrentFrame() != null) {
			int speed = gifDecoder.getCurrentFrame().getDelay();
			// Delays are clamped to at least 100 ms, so the derived rate is never above 10 fps,
			// and frameRate is only ever lowered; a 250 ms delay, for example, makes it 4 fps.
			if (speed <= 100) {
				speed = 100;
			}
			float t = 1000.0f / speed;
			if (t < frameRate) {
				frameRate = t;
			}
		}
	}

	public final void allocBitmap() {
		try {
			Rect rect = new Rect();
			// The view's own size is only a fallback; a loaded decoder's dimensions take
			// precedence, so the bitmap matches the GIF pixel for pixel.
			this.getHitRect(rect);
			int w = rect.width();
			int h = rect.height();
			if (gifDecoder != null) {
				w = gifDecoder.getWidth();
				h = gifDecoder.getHeight();
			}
			if (w > 0 && h > 0) {
				if (null != this.bitmap) {
					this.bitmap.recycle();
				}
				this.bitmap = Bitmap.createBitmap(w, h,
						Bitmap.Config.ARGB_4444);
				JsonUtils.setImage(this,bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Bitmap getImageBitmap() {
		return bitmap;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (gifDecoder != null) {
			try {
				GifFrame frame = gifDecoder.getCurrentFrame();
				// The frame drawn is the one current before advance is called.
				gifDecoder.advance();
				if (frame != null && frame.getImage() != null)
					if (!frame.getImage().isRecycled()) {
						if (null == this.bitmap) {
							allocBitmap();
						}
						if (null != this.bitmap) {
							drawFrame(frame);
							this.setImageBitmap(bitmap);
						}
						// Unlike updateFrameRate, a slower frame here also restarts the timer so
						// the new period takes effect; because the rate only falls, restarts stop
						// once the slowest frame has been seen.
						if (!speedOverridden) {
							int speed = frame.getDelay();
							if (speed <= 100)
								speed = 100;
							float t = 1000.0f / speed;
							if (t < frameRate) {
								frameRate = t;
								frameTimer.cancel();
								startTimer();
							}
						}
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAnimation();
		if (null != this.bitmap) {
			if (!this.bitmap.isRecycled()) {
				this.bitmap.recycle();
			}
		}
		// Clears the view's reference so it never draws the recycled bitmap.
		setImageBitmap(null);
	}

	public void setBmp(Bitmap bitmap) {
		// Stopping first cancels the timer and drops the decoder, so no later tick overwrites the
		// static image.
		stopAnimation();
		if (bitmap != null) {
			if (this.bitmap != null) {
				if (!this.bitmap.isRecycled()) {
					this.bitmap.recycle();
				}
			}
			this.bitmap = bitmap;
			JsonUtils.setImage(this,bitmap);
		}
	}

	public void setGif(int rawId) {
		try {
			stopAnimation();
			// allocBitmap runs before loading, using the view size, and again after, when it can
			// use the GIF's size.
			allocBitmap();
			loadGif(getResources().openRawResource(rawId));
			updateFrameRate();
			allocBitmap();
			startTimer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setGif(InputStream gif) {

		if (gif == null) {
			return;
		}
		try {
			this.stopAnimation();
			allocBitmap();
			loadGif(gif);
			updateFrameRate();
			allocBitmap();
			startTimer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setGif(GifDecoder gif) {
		stopAnimation();
		allocBitmap();
		gifDecoder = gif;
		updateFrameRate();
		allocBitmap();
		startTimer();
	}

	public void setGifSpeed(int speed) {
		// Sets frames per second directly; 0 makes startTimer fall back to 100 ms. The value takes
		// effect when startTimer next runs.
		frameRate = speed;
		speedOverridden = true;
	}
}
