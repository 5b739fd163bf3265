package app.play;

import android.text.TextUtils;

import com.fun.xm.FSVideoReqData;

/**
 * 管理播放请求的状态和相关数据
 */
public class PlayRequestState {
    public FSVideoReqData playData;   // 当前播放数据
    public String pendingUrl = null;         // 等待处理的播放链接

    /**
     * 添加播放链接到状态中
     * @param uniqueId 唯一标识
     * @param url 播放链接
     * @return 是否成功
     */
    public boolean attachUrl(String uniqueId, String url) {
        // The URL is kept only while play data is set; uniqueId is not consulted.
        if (playData != null) {
            pendingUrl = url;
            return true;
        }
        return false;
    }

    /**
     * 更新播放数据
     * @param newData 新的播放数据
     * @return 是否已替换为新的数据
     */
    public boolean updatePlayData(FSVideoReqData newData) {
        // 如果是相同的请求，不做处理
        if (playData != null && playData.equals(newData)) {
            return false;
        }

        // 清理旧数据
        reset();
        playData = newData;
        return true;
    }

    /**
     * 检查当前状态是否是指定的播放数据
     * @param data 要检查的播放数据
     * @return 是否是相同的播放数据
     */
    public boolean isSamePlayData(FSVideoReqData data) {
        return playData != null && playData.equals(data);
    }

    /**
     * 检查是否可以重用当前状态
     * @param data 新的播放数据
     * @return 是否可以重用当前状态
     */
    public boolean canReuse(FSVideoReqData data) {
        // Reuse needs the same ce code, definition and play flag, plus a URL that is already
        // attached.
        return playData != null &&
                TextUtils.equals(playData.getCeCode(), data.getCeCode()) &&
                playData.getSelectedDefinition().mDefinition ==
                        data.getSelectedDefinition().mDefinition &&
                playData.getPlayFlag() == data.getPlayFlag() &&
                pendingUrl != null;
    }

    /**
     * 获取当前待处理的URL
     * @return 待处理的URL
     */
    public String getPendingUrl() {
        return pendingUrl;
    }

    /**
     * 重置状态
     */
    public void reset() {
        // Both fields are cleared together, so a pending URL never outlives the data it was
        // attached for.
        playData = null;
        pendingUrl = null;
    }
}
