/*
 * Downloads an image from a url, copies it into a folder on external storage, then asks the media
 * scanner to index the copy so it appears in the gallery. saveWithPermission first requests read
 * and write storage permission through RxPermissions, and it starts the download only when both
 * are granted. downloadQrCode runs the Glide download on the io scheduler, the file copy on the
 * computation scheduler and the result toast on the main thread, with a toast shown before
 * starting as well.
 */
package app.qrcode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class QrCodeSaver {
    /**
     * Starts the download without requesting any permission; saveWithPermission is the path that
     * requests it first.
     */
    public static void saveQrCode(Context context, String url) {
        downloadQrCode(context, url);
    }

    @SuppressLint("CheckResult")
    public static void downloadQrCode(Context context, String url) {
        Toast.makeText(context, "正在下载二维码，请稍后", Toast.LENGTH_SHORT).show();
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                // Glide's downloadOnly future blocks in get until the file is cached at original
                // size, which is why this runs on the io scheduler. A failed download throws and
                // reaches the error consumer.
                emitter.onNext(Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get());
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnNext(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        // The copy goes into a fixed folder under the external storage root,
                        // created on first use.
                        File sdcardDir = Environment.getExternalStorageDirectory();
                        File folder = new File(sdcardDir, "WD_BBW");
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        // Names come from the current time in milliseconds, so each save produces
                        // a new file instead of overwriting an earlier one.
                        String name = System.currentTimeMillis() + ".jpg";
                        File picFile = new File(folder, name);

                        FileInputStream fileInputStream = null;
                        FileOutputStream fileOutputStream = null;
                        // Exceptions during the copy are printed and not rethrown, so the chain
                        // still continues to the scan broadcast and the success toast.
                        try {
                            fileInputStream = new FileInputStream(file);
                            fileOutputStream = new FileOutputStream(picFile);
                            byte[] buffer = new byte[1024];
                            int len;
                            // Copies in chunks of up to 1024 bytes until read stops returning a
                            // positive count at end of file.
                            while ((len = fileInputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, len);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            //关闭输入输出流
                            try {
                                if (fileInputStream != null) {
                                    fileInputStream.close();
                                }
                                if (fileOutputStream != null) {
                                    fileOutputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        //通知系统相册刷新
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(new File(picFile.getPath()))));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        Toast.makeText(context, "二维码已成功保存到手机，打开微信扫描此二维码添加客服开启7天学习之旅", Toast.LENGTH_SHORT).show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error thrown by the download step ends the chain here with a failure
                        // toast.
                        Toast.makeText(context, "二维码保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public static void saveWithPermission(final Context context, final RxPermissions permissionRequester, final String url) {
        // Both permissions are requested together, and the consumer receives true only when every
        // one is granted.
        permissionRequester.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            //全部权限通过了
                            QrCodeSaver.saveQrCode(context, url);
                        } else {
                            //有权限未通过，给出对应提示
                            boolean granted1 = permissionRequester.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            boolean granted2 = permissionRequester.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
                            if (!granted1 || !granted2) {
                                //有存储卡权限没被允许
                                Toast.makeText(context, "需要开启您的存储卡权限", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from the permission request itself are shown with their message
                        // in a toast.
                        Toast.makeText(context, "程序错误【" + throwable.getMessage() + "】", Toast.LENGTH_SHORT).show();
                    }
                });

    }
}
