/*
 * Holds an application's type, key and partner name. The partner name is copied from the partner
 * type when the object is built, so a null partner type throws in the constructor.
 */
package app.identity;

import com.funshion.video.fudid.FSAppType;
import com.funshion.video.init.FSPartnerType;

public class AppInfo {
    // 分发商名字
    public String partnerName = null;
    // 应用分配类型
    public FSAppType appType;
    // 应用key
    public String appKey;

    public AppInfo(FSAppType appType, String appKey, FSPartnerType partnerType) {
        this.appType = appType;
        this.appKey = appKey;
        this.partnerName = partnerType.getName();
    }

    public FSAppType getAppType() {
        return appType;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getAppKey() {
        return appKey;
    }
}
