// Stand-in for the app's vendored zxing scanner screen com.google.zxing.client.android.CaptureActivity
// (in no artifact; zxing-android-embedded has another class): shows the back camera and decodes
// its preview frames with the served zxing core. The text found is returned as the "scanresult"
// extra (with the caller's "actionCallBackId" handed back); when no screen waits for a result, a
// scanned link is opened with ACTION_VIEW.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Opens the camera when the preview surface appears and sends preview frames, one at a time, to a
 * decode thread started in onResume. The first text decoded becomes the RESULT_OK extras. Only
 * when no activity is waiting for a result is that text opened with a matching viewer if it has a
 * URI scheme, or otherwise shown in a toast. The screen then finishes.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String EXTRA_RESULT = "scanresult";

    private Camera camera;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private boolean decoding;
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        setContentView(preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        decodeThread = new HandlerThread("zxing-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    @Override
    protected void onPause() {
        closeCamera();
        decodeThread.quit();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no back camera");
            }
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            closeCamera();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Each preview frame (NV21) is decoded off the main thread, one at a time. */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (decoding || done || decodeHandler == null) {
            return;
        }
        decoding = true;
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decodeHandler.post(() -> {
            final String text = decode(data, size.width, size.height);
            runOnUiThread(() -> {
                decoding = false;
                if (text != null && !done) {
                    done = true;
                    onScanned(text);
                }
            });
        });
    }

    static String decode(byte[] nv21, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    void onScanned(String text) {
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, text);
        data.putExtra("actionCallBackId", getIntent().getStringExtra("actionCallBackId"));
        setResult(RESULT_OK, data);
        if (getCallingActivity() == null) {
            Uri uri = Uri.parse(text);
            if (!TextUtils.isEmpty(uri.getScheme())) {
                Intent view = new Intent(Intent.ACTION_VIEW, uri);
                if (view.resolveActivity(getPackageManager()) != null) {
                    startActivity(view);
                }
            } else {
                Toast.makeText(this, text, Toast.LENGTH_LONG).show();
            }
        }
        finish();
    }
}
