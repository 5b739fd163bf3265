/*
 * Contract for route handlers, which receive the Activity and the route's parameter string.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic;

import android.app.Activity;

/**
 * @Description : 打开不同页面接口
 */
public interface RouterUrlPushJump {

    public void JumpToActivity(Activity mContext, String str); //打开与客户端功能相关页面
}
