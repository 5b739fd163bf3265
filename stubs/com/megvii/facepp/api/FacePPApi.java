// Stand-in for the Face++ (Megvii) client SDK's FacePPApi. The cloud service is not rebuilt:
// detect finds the faces on this device with Android's android.media.FaceDetector (at most 10, in
// the image scaled to at most 1024 px a side). It computes no attributes (gender, age, emotion,
// eye status, face quality): each Face's attributes are null, whatever the request asks for. It
// answers on a background thread: onSuccess with the faces found (maybe none), onFailed when the
// bytes are no image or the detector can't run. The keys are not checked.
package com.megvii.facepp.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.FaceDetector;

import com.megvii.facepp.api.bean.DetectResponse;
import com.megvii.facepp.api.bean.Face;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FacePPApi {
    private static final int MAX_FACES = 10;
    private static final int MAX_SIDE = 1024;

    private final String apiKey;
    private final String apiSecret;

    public FacePPApi(String apiKey, String apiSecret) {
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
    }

    public void detect(Map<String, String> params, final byte[] image, final IFacePPCallBack<DetectResponse> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap decoded = image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
                if (decoded == null) {
                    callback.onFailed("IMAGE_ERROR_UNSUPPORTED_FORMAT: image_file");
                    return;
                }
                float scale = Math.min(1f, (float) MAX_SIDE / Math.max(decoded.getWidth(), decoded.getHeight()));
                // The detector wants an RGB_565 bitmap of even width.
                int width = Math.round(decoded.getWidth() * scale) & ~1;
                int height = Math.round(decoded.getHeight() * scale);
                int count;
                try {
                    Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 2), Math.max(height, 1), Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.scale(scale, scale);
                    canvas.drawBitmap(decoded, 0, 0, null);
                    count = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), MAX_FACES)
                            .findFaces(bitmap, new FaceDetector.Face[MAX_FACES]);
                } catch (RuntimeException | LinkageError e) {
                    callback.onFailed("face detection failed: " + e);
                    return;
                }
                List<Face> faces = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    faces.add(new Face(null));
                }
                callback.onSuccess(new DetectResponse(count, faces));
            }
        }, "facepp-detect").start();
    }
}
