/*
 * Turns text into Android bitmaps: a CODE_128 barcode, a plain black QR code, or a QR code in one
 * color with a smaller image drawn at its centre. Each encoder gets a ZXing BitMatrix, maps set
 * modules to a dark colour and unset ones to white in a row-major int array, then copies that
 * array into an ARGB_8888 bitmap. A separate helper loads a drawable resource at half size. The
 * methods share no state and can be called in any order.
 */
package app.analytics.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;
import java.util.Random;

public class BarcodeUtil {

    /**
     * 生成CODE_128条形码
     */
    public static Bitmap createCode128Bitmap(String content, int width, int height)
    {
        // Colours are full-alpha ARGB ints, so the bitmap is opaque.
        final int WHITE = 0xFFFFFFFF;
        final int BLACK = 0xFF000000;
        BarcodeFormat code128 = BarcodeFormat.CODE_128;
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix = null;
        try {
            // Content that cannot be encoded makes this method return null instead of throwing.
            matrix = writer.encode(content, code128, width, height);
        } catch (WriterException | IllegalArgumentException e) {
            // Content the Code 128 writer can't encode, such as non-ASCII text, gives no bitmap.
            e.printStackTrace();
            return null;
        }

        // The size is taken from the matrix rather than from the requested width and height,
        // because the writer may return a different size, so the pixel array always matches the
        // matrix.
        int w = matrix.getWidth();
        int h = matrix.getHeight();

        int[] pixels = new int[w * h];
        for (int yy = 0; yy < h; yy++) {
            // Row-major index: with w = 200, the pixel at x = 5, y = 2 lands at 2 * 200 + 5 = 405.
            int offset = yy * w;
            for (int xx = 0; xx < w; xx++) {
                pixels[offset + xx] = matrix.get(xx, yy) ? BLACK : WHITE;
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * 生成二维码
     *
     * @param width  二维码宽
     * @param height 二维码高
     * @return Bitmap
     * @throws WriterException
     */
    public static Bitmap createQrCode(String content, int width, int height) throws WriterException {
        // 用于设置QR二维码参数
        Hashtable<EncodeHintType, Object> qrParam = new Hashtable<EncodeHintType, Object>();
        // 设置编写二维码时的字符编码格式
        qrParam.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Unlike the Code 128 method, encoding errors are thrown to the caller. The UTF-8 hint
        // lets non-ASCII text be encoded.
        BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, qrParam);
        // 使用数组存放像素数据
        int[] pixels = new int[width * height];
        // The loop and the pixel array use the requested width and height, and the same row-major
        // index as above: y * width + x.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // 循环嵌套获取每个点的像素，将其存放到pixels数组中
                if (bitMatrix.get(x, y)) { // 黑色部分
                    pixels[y * width + x] = 0xff000000;
                } else { // 白色部分
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }
        // 获得一个Bitmap图，参数依次表示：宽、高和位图的形式
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        // 通过setPixels()方法来填充整个二维码图片
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Error-correction level H lets the code still be read when its centre is covered by the image
     * drawn there later.
     */
    public static Bitmap createColorQrCode(Bitmap baseBitmap, String content, int w, int h, int color) throws WriterException {
        try {
            // 用于设置QR二维码参数
            Hashtable<EncodeHintType, Object> qrParam = new Hashtable<EncodeHintType, Object>();
            // 设置QR二维码的纠错级别——这里选择最高H级别
            qrParam.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 设置编写二维码时的字符编码格式
            qrParam.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //设置二维码边的空度，非负数
            qrParam.put(EncodeHintType.MARGIN, 2);

            qrParam.put(EncodeHintType.MAX_SIZE, 350);
            qrParam.put(EncodeHintType.MIN_SIZE, 100);

            // A WriterException here is caught below, so this method returns null rather than
            // throwing.
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h, qrParam);
            // 使用数组存放像素数据
            int[] pixels = new int[w * h];
            // 生成二维码的彩色部分
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // 循环嵌套获取每个点的像素，将其存放到pixels数组中
                    if (bitMatrix.get(x, y)) { // 黑色部分
                        if (x < w / 2 && y < h / 2) {
                            pixels[y * w + x] = color;
                            String colorString = Integer.toHexString(new Random().nextInt());
                        } else if (x < w / 2 && y > h / 2) {
                            pixels[y * w + x] = color;
                        } else if (x > w / 2 && y > h / 2) {
                            pixels[y * w + x] = color;
                        } else {
                            pixels[y * w + x] = color;
                        }
                    } else {
                        // Light modules are white, and dark modules take the caller's color value
                        // as given, alpha included.
                        pixels[y * w + x] = 0xffffffff;
                    }
                }
            }
            // 获得一个Bitmap图，参数依次表示：宽、高和位图的形式
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // 通过setPixels()方法来填充整个二维码图片
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

            // If w or h is zero, the method returns null. If the centre image has zero width or
            // height, the method returns the plain coloured code with no overlay.
            int baseWidth = baseBitmap.getWidth();
            int baseHeight = baseBitmap.getHeight();
            if (w == 0 || h == 0) {   //非法判断
                return null;
            } else if (baseWidth == 0 || baseHeight == 0) {
                return bitmap;
            }
            try {
                Canvas cv = new Canvas(bitmap);
                ///缩放倍数相对于原图
                float x, y;
                // The scale makes the centre image one fifth of the code's width, e.g. w = 500 and
                // baseWidth = 200 give x = 0.5 and y = 0.55.
                x = w * 1f / 5f / baseWidth;  //相对原图宽的缩放倍数
                y = 1.1f * x;
                cv.drawBitmap(bitmap, 0, 0, null);
                // 设置缩放
                cv.scale(x, y, w / 2, h / 2);
                // The image is placed centred and then shrunk about the centre point (w/2, h/2),
                // so it stays centred: in the example it starts at left 150 and ends up 100 pixels
                // wide.
                int left = (w - baseWidth) / 2;
                // 在中心画上缩放后的原图
                cv.drawBitmap(baseBitmap, left, (h - baseHeight) / 2, null);
                cv.save();
                cv.restore();
                return bitmap;
            } catch (Exception e) {
                // Any failure while drawing the overlay discards the whole result and returns
                // null.
                e.getStackTrace();
                return null;
            }

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The decoded resource is copied through a scaling matrix, so the returned bitmap is a new
     * object, separate from the decoded one.
     */
    public static Bitmap loadScaledResourceBitmap(Context context, int resourceId) {
        // 从资源文件中加载原始图片
        Bitmap original = BitmapFactory.decodeResource(context.getResources(), resourceId);
        // 定义缩放比例
        Matrix matrix = new Matrix();
        // Both axes are halved and filtering is on, so a 400x300 decode becomes a smoothed 200x150
        // bitmap.
        matrix.setScale(0.5f, 0.5f);

        // 创建经过缩放后的新Bitmap
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix,
                true);
    }
}
