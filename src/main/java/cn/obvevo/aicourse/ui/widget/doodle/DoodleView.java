/*
 * Provides a SurfaceView doodle pad. A touch-down creates a shape of the chosen ActionType at the
 * touch point. Each move updates that shape and repaints the white background, every finished
 * shape, and then the shape in progress. Touch-up appends the shape to mBaseActions, the list that
 * surfaceCreated, back and reset redraw from. getBitmap renders that list plus an overlay bitmap
 * into a new bitmap, which saveBitmap writes out as a PNG. The colour, size and type setters only
 * affect shapes started afterwards.
 */
package cn.obvevo.aicourse.ui.widget.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DoodleView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Obtained in init and used to lock and post canvases.
     */
    public SurfaceHolder mSurfaceHolder = null;
    //存放所有的路径对象
    public List<BaseAction> mBaseActions;
    /**
     * The shape being drawn between touch-down and touch-up; null otherwise.
     */
    public BaseAction curAction = null;
    public Paint mPaint;
    public int currentColor = Color.BLACK;
    /**
     * Stroke width in pixels given to each new shape; it also sets mPaint's initial stroke.
     */
    public int currentSize = 5;
    public IDoodleViewCallback callback;
    public ActionType mActionType = ActionType.Path;
    /**
     * True between down and up or cancel; moves update curAction only while it is set.
     */
    public boolean isDrawing = false;
    /**
     * Holds the most recent result of getBitmap.
     */
    public Bitmap mBitmap;

    public DoodleView(Context context) {
        super(context);
        init();
    }

    public DoodleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mSurfaceHolder = this.getHolder();
        // Registering the callback is what makes surfaceCreated run and paint the initial canvas.
        mSurfaceHolder.addCallback(this);
        this.setFocusable(true);
        mPaint = new Paint();
        // mPaint is used only in doDraw to draw bitmaps; shapes carry their own colour.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(currentSize);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //设置白色的背景
        Canvas canvas = mSurfaceHolder.lockCanvas();
        // Repaints the background and every stored shape each time the surface is created again.
        canvas.drawColor(Color.WHITE);
        // The list is created lazily here, and the touch and bitmap paths read it without a null
        // check, so they assume this has already run.
        if (mBaseActions == null) {
            mBaseActions = new ArrayList<>();
        }
        for (BaseAction baseAction : mBaseActions) {
            baseAction.draw(canvas);
        }
        mSurfaceHolder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    //绘画事件处理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction keeps the pointer-index bits, so secondary-pointer events fall to the default
        // branch.
        int action = event.getAction();
        // A cancel ends the stroke without storing curAction and reports the event as unhandled.
        if (action == MotionEvent.ACTION_CANCEL) {
            isDrawing = false;
            return false;
        }
        float touchX = event.getX();
        float touchY = event.getY();
        // The callback sees every non-cancel event before it is drawn.
        if (callback != null) callback.onTouch(event);
        switch (action) {
            //按下时获得路径
            case MotionEvent.ACTION_DOWN:
                try {
                    isDrawing = true;
                    setCurAction(touchX, touchY);
                } catch (Exception e) {
                    Log.e("DRAW", "onTouchError", e);
                }
                break;
            //移动时连接路径
            case MotionEvent.ACTION_MOVE:
                Canvas canvas;
                try {
                    // If locking the canvas throws, the frame is skipped.
                    canvas = mSurfaceHolder.lockCanvas();
                } catch (Exception e) {
                    Log.e("DRAW", "onTouchError", e);
                    break;
                }
                try {
                    // 绘制背景
                    canvas.drawColor(Color.WHITE);
                    for (BaseAction action1 : mBaseActions) {
                        action1.draw(canvas);
                    }
                    if (isDrawing) {
                        curAction.move(touchX, touchY);
                        Log.e("CANVAS_MOVE", String.format("x-%f||y-%f", touchX, touchY));
                        curAction.draw(canvas);
                    }
                    mSurfaceHolder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    // 绘制失败时直接忽略
                }
                break;
            case MotionEvent.ACTION_UP:
                try {
                    // Moves the finished shape into the stored list and clears curAction so the
                    // next touch-down starts a new one.
                    mBaseActions.add(curAction);
                    isDrawing = false;
                    curAction = null;
                } catch (Exception e) {
                    Log.e("DRAW", "onTouchError", e);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void setCurAction(float touchX, float touchY) {
        // The new shape starts at the touch point with the current colour; Point takes no size.
        switch (mActionType) {
            case Circle:
                curAction = new MyCircle(touchX, touchY, currentSize, currentColor);
                break;
            case Line:
                curAction = new MyLine(touchX, touchY, currentSize, currentColor);
                break;
            case Point:
                curAction = new MyPoint(touchX, touchY, currentColor);
                break;
            case Rect:
                curAction = new MyRect(touchX, touchY, currentSize, currentColor);
                break;
            case Path:
                curAction = new MyPath(touchX, touchY, currentSize, currentColor);
                break;
            case FillEcRect:
                curAction = new MyFillRect(touchX, touchY, currentSize, currentColor);
                break;
            case FilledCircle:
                curAction = new MyFillCircle(touchX, touchY, currentSize, currentColor);
                break;
            default:
                break;
        }
    }

    public void setColor(String colorString) {
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // strings it cannot parse.
        currentColor = Color.parseColor(colorString);
    }

    public void setColor(int color) {
        currentColor = color;
    }

    public void setSize(int size) {
        this.currentSize = size;
    }

    public void setType(ActionType type) {
        mActionType = type;
    }

    public void setDemoBitmap(Bitmap demoBitmap, int[] size) {
    }

    /**
     * 将所有涂鸦和给定位图绘制到新的位图上
     *
     * @param bitmap 叠加的位图
     * @return 生成的位图
     */
    public Bitmap getBitmap(Bitmap bitmap) {
        // A new view-sized bitmap is made on every call; createBitmap throws if the view has zero
        // width or height.
        mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        doDraw(canvas, bitmap);
        return mBitmap;
    }

    private void doDraw(Canvas canvas, Bitmap bitmap) {
        canvas.drawColor(Color.WHITE);
        // Shapes are drawn first, then the overlay at the top-left at its own size, so it covers
        // the shapes beneath it; equal src and dst rectangles mean no scaling.
        for (BaseAction action1 : mBaseActions) {
            action1.draw(canvas);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Rect src = new Rect(0, 0, w, h);
        Rect dst = new Rect(0, 0, w, h);
        canvas.drawBitmap(bitmap, src, dst, mPaint);

        canvas.drawBitmap(mBitmap, 0, 0, mPaint);
    }

    /**
     * 将画布另存为一个图像
     */
    public String saveBitmap(DoodleView doodleView, Bitmap bitmap) {
        // The file name is the current time in milliseconds inside a folder under external
        // storage.
        String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hellomady/" + System.currentTimeMillis() + ".png";
        if (!new File(fileName).exists())
            new File(fileName).getParentFile().mkdir();
        // Renders the doodleView argument, which need not be this view.
        savePicByPNG(doodleView.getBitmap(bitmap), fileName);
        return fileName;
    }

    /**
     * 保存图像至SD卡的指定目录
     *
     * @param bitmap   图像
     * @param filePath 文件路径
     */
    public static void savePicByPNG(Bitmap bitmap, String filePath) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(filePath);
            // PNG is lossless, so the quality value 90 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            // Failures are only printed; the method returns nothing to report them.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean back() {
        // Removes the latest finished shape and redraws; returns false when there is nothing to
        // undo.
        if (mBaseActions != null && mBaseActions.size() > 0) {
            mBaseActions.remove(mBaseActions.size() - 1);
            Canvas canvas = mSurfaceHolder.lockCanvas();
            // 绘制背景

            canvas.drawColor(Color.WHITE);
            for (BaseAction baseAction : mBaseActions) {
                baseAction.draw(canvas);
            }
            mSurfaceHolder.unlockCanvasAndPost(canvas);
            return true;
        }
        return false;
    }

    public void reset() {
        // Clearing leaves only the white background; an empty list skips the repaint entirely.
        if (mBaseActions != null && mBaseActions.size() > 0) {
            mBaseActions.clear();
            Canvas canvas = mSurfaceHolder.lockCanvas();
            // 绘制背景

            canvas.drawColor(Color.WHITE);
            for (BaseAction baseAction : mBaseActions) {
                baseAction.draw(canvas);
            }
            mSurfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    public void setCallback(IDoodleViewCallback callback) {
        this.callback = callback;
    }

    public enum ActionType {
        Point,/*画点*/
        Path,/*画路径*/
        Line,/*画直线*/
        Rect,/*画矩形*/
        Circle,/*画圆*/
        FillEcRect,/*填充矩形*/
        FilledCircle,/*填充圆*/
    }

    /**
     * Notified from onTouchEvent with each non-cancel event.
     */
    public interface IDoodleViewCallback {
        void onTouch(MotionEvent motionEvent);

    }
}
