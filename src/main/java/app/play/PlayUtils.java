/*
 * Helpers that choose a playback variant and check for a finished offline download. findPlayDetail
 * and findPlayV6ByCode pick the entry matching a code and fall back to the first entry.
 * findH264Detail returns the first h.264 detail, and toDefinitionCode maps definition names to
 * numeric strings. checkOfflineDownload checks the download record on the calling thread, then
 * adds a P2P task and starts play on an executor thread, posting the play URL or a failure to the
 * main handler.
 */
package app.play;

import android.content.Context;
import android.text.TextUtils;

import com.funshion.http.FsHttpApi;
import com.funshion.playsdk.constant.FunshionConstants;
import com.funshion.video.entity.FSBaseEntity;
import com.funshion.video.logger.FSLogcat;
import com.funshion.video.mobile.api.FSNative;
import com.funshion.video.mobile.api.FSNativeResponse;
import com.funshion.video.mobile.api.Util;
import com.funshion.video.mobile.db.FSDbVideoDownloadEntity;
import com.funshion.video.mobile.db.FSVideoDownloadDao;
import com.funshion.video.mobile.entity.FSMediaPlayInfo;
import com.funshion.video.mobile.manage.DownloadUrl;
import com.funshion.video.mobile.manage.TransferConstants;
import com.funshion.video.task.FSExecutor;

import app.download.util.DownloadUtils;
import app.download.util.OfflineVendorDownloader;

import java.io.File;
import java.util.List;

public class PlayUtils {

    /**
     * An empty definition code is replaced by the default code, and matching is exact and
     * case-sensitive. For example, code "hd" with entries for tv and dvd finds no match and
     * returns the tv entry.
     */
    public static FSMediaPlayInfo.FSPlayDetail findPlayDetail(String definitionCode,
                                                               List<FSMediaPlayInfo.FSPlayDetail> playInfo) {
        // A null or empty list has nothing to find.
        if (playInfo == null || playInfo.isEmpty()) {
            return null;
        }
        if (TextUtils.isEmpty(definitionCode)) {
            definitionCode = FunshionConstants.DEFAULT_PLAY_DEFINITION;
        }
        for (FSMediaPlayInfo.FSPlayDetail it : playInfo) {
            if (TextUtils.equals(it.getDefinition_code(), definitionCode)) {
                return it;
            }
        }
        return playInfo.get(0);
    }

    /**
     * 根据规格查找对应的PlayV6，找不到则返回第一个
     */
    public static FSBaseEntity.PlayV6 findPlayV6ByCode(String code, List<FSBaseEntity.PlayV6> v6List) {
        // Unlike findPlayDetail, an empty code returns the first entry without searching for a
        // default. The match here ignores case, so "HD" finds an entry coded "hd".
        if (v6List == null || v6List.size() == 0) {
            FSLogcat.w("FSPlayUtils", "getSpecDataRatePath()  mp4 list is null or size < 1");
            return null;
        }

        if (TextUtils.isEmpty(code)) {
            return v6List.get(0);
        }

        FSBaseEntity.PlayV6 v6 = null;

        // The loop stops at the first match, so with duplicate codes the earliest entry wins. With
        // no match at all, the first entry is returned.
        for (FSBaseEntity.PlayV6 it : v6List) {
            if (code.equalsIgnoreCase(it.getCode())) {
                v6 = it;
                break;
            }
        }

        return (v6 == null) ? v6List.get(0) : v6;
    }

    /*
     * 查询已下载完成的离线视频，本地文件存在时添加p2p任务，并在主线程通过回调返回播放地址
     */
    public static synchronized void checkOfflineDownload(final Context context, final String vid, final int index, final ResultCallback callback) {

        // With no callback there is nowhere to report, so the method returns silently. Every other
        // early exit reports false with an empty path on the calling thread, while the executor
        // path reports on the main thread.
        if (callback == null) {
            FSLogcat.d("FSPlayUtils", "isOfflineDownload listener is null");
            return;
        }

        if (TextUtils.isEmpty(vid) || context == null) {
            FSLogcat.d("FSPlayUtils", "isOfflineDownload vid, num or context is null");
            callback.onResult(false, "");
            return;
        }

        // The record key is built from the vid, the index and the download directory, so the same
        // vid with a different index is a different record. The class lock covers only this
        // synchronous lookup, not the executor task.
        String downloadId = DownloadUtils.buildFileKey(vid, index, DownloadUtils
                .getDownloadDir(context));

        FSLogcat.d("FSPlayUtils", "isOfflineDownload Method downloadId =" + downloadId);
        final FSDbVideoDownloadEntity entity = FSVideoDownloadDao.getInstance().queryEntityByDownloadId(downloadId);

        FSLogcat.d("FSPlayUtils", "isOfflineDownload Method FSDbVDownloadEntity =" + entity);

        if (entity != null) {
            FSLogcat.d("FSPlayUtils", "isOfflineDownload Method FSDbVDownloadEntity =" + entity.getSqlValues());
        }

        if (entity == null) {
            callback.onResult(false, "");
            return;
        }

        // Only records with status 0 continue; any other status reports false.
        if (entity.getStatus() != 0) {
            callback.onResult(false, "");
            return;
        }

        String saveDirPath = entity.getSaveDirPath();

        FSLogcat.d("FSPlayUtils", "isOfflineDownload Method saveDirPath =" + saveDirPath);

        //saveDirPath存在的话判断该路径是否真实存在
        if (!TextUtils.isEmpty(saveDirPath)) {
            File filePath = new File(saveDirPath);
            FSLogcat.d("FSPlayUtils", "isOfflineDownload Method filePath =  =" + filePath.getPath());
            if (!filePath.exists()) {
                FSLogcat.d("FSPlayUtils", "isOfflineDownload Method saveDirPath is not exist");
                //当不存在时，删除数据库记录
                FSVideoDownloadDao.getInstance().delete(downloadId);
                callback.onResult(false, "");

                FSLogcat.d("FSPlayUtils", "isOfflineDownload Method isOfflineDownload false");
                return;
            }
        }

        // Adding the task and starting play run on the executor, so the caller is not blocked.
        // entity, vid and callback are final so the task can capture them.
        FSExecutor.getInstance().submit(new Runnable() {

            @Override
            public void run() {
                try {
                    String mediaName = entity.getFileName();
                    String path = entity.getPath();
                    String url = entity.getDownloadUrl();

                    int categoryCode = 0;
                    long size = entity.getSize();

                    DownloadUrl downloadUrl = new DownloadUrl();
                    // The entity's size fills both size arguments of mediaUrl, and the built URL
                    // is encoded into a string for addTask.
                    String taskUrl = downloadUrl.mediaUrl(url, vid, size, size, -1L, "null.fsp", mediaName).encode();

                    FSLogcat.d("FSPlayUtils", "isOfflineDownload Method downloadUrl =" + taskUrl);

                    // The available memory size is read just before the call and passed to
                    // addTask.
                    long availableSize = Util.getAvailableMemorySize();
                    // Any result that is not a ResponseTask, including null, reports false through
                    // the callback.
                    Object msg = OfflineVendorDownloader.addTask(1, taskUrl, mediaName, path, categoryCode, availableSize, false, true);
                    if (msg != null && msg instanceof FSNativeResponse.ResponseTask) {
                        FSNativeResponse.ResponseTask task = (FSNativeResponse.ResponseTask) msg;
                        FSLogcat.d("FSPlayUtils", "isOfflineDownload Method p2p add task response infohash=" + task.getInfohash() + " fileName=" + task.getFile_name()
                                + " errCode=" + task.getError_code() + " playUrl=" + task
                                .getPlay_url());
                        // Error codes 0 and 1 both lead to a STARTPLAY command. Only a manage
                        // status of 0 reports success, using the play URL from the add-task
                        // response.
                        if (task.getError_code() == 0 ||
                                task.getError_code() == 1) {
                            int cmd = TransferConstants.TaskManageKey.STARTPLAY.code;
                            int status = OfflineVendorDownloader.p2pManage(cmd, url, mediaName);
                            FSLogcat.d("FSPlayUtils", "isOfflineDownload Method p2p manage respnse status=" + status + " cmd=" + cmd);
                            if (status == 0) {
                                FSLogcat.d("FSPlayUtils", "isOfflineDownload Method isOfflineDownload true");
                                postResult(true, task.getPlay_url());
                                return;
                            }
                        }
                    }
                    // Reached for any other error code, a non-zero manage status or a response
                    // that is not a ResponseTask.
                    postResult(false, "");

                } catch (Exception e) {
                    // Exceptions also report false, so the callback is called once on every
                    // executor path.
                    postResult(false, "");
                    e.printStackTrace();
                } catch (FSNative.NativeException e) {
                    postResult(false, "");
                    e.printStackTrace();
                }
            }

            // Posting through the main handler makes the callback run on the main thread, not on
            // the executor thread.
            private void postResult(final boolean isOfflineDownload, final String path) {
                FsHttpApi.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(isOfflineDownload, path);
                    }
                });
            }
        });
    }

    /**
     * The mapping is exact and case-sensitive: tv gives 1, dvd 2, hd 3, sdvd 4 and 1080P 5. Empty
     * or unknown codes, including "1080p" in lower case, give 0.
     */
    public static String toDefinitionCode(String code) {
        if (TextUtils.isEmpty(code))
            return "0";
        else if (code.equals("tv"))
            return "1";
        else if (code.equals("dvd"))
            return "2";
        else if (code.equals("hd"))
            return "3";
        else if (code.equals("sdvd"))
            return "4";
        else if (code.equals("1080P"))
            return "5";
        else
            return "0";
    }

    /*
     * 寻找h.264编码的视频，没有找到则返回null
     */
    public static FSBaseEntity.PlayDetial findH264Detail(FSBaseEntity.PlayV6 v6) {
        // Returns the first detail whose codec is exactly "h.264". A null v6, null play info or no
        // match all give null.
        if(v6 == null || v6.getPlayinfo() == null)
            return null;

        for (FSBaseEntity.PlayDetial detial : v6.getPlayinfo()) {
            if (detial.getCodec().equals("h.264"))
                return detial;
        }
        return null;
    }
}
