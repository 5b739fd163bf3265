/*
 * Subclasses JPush's JCommonService without overriding anything, so all behavior comes from the
 * library base class.
 */
package com.melrolix.wdbbw.kidsplace.module.push;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
