/*
 * Routes a link to a course. After a login check, it splits the url on '&' into sourcetype,
 * courseid and index values. Maxen courses go to CourseRouter.invokeMaxen, and every other source
 * type goes to the course lesson page after any floating mini player is hidden.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.details.utils.CourseRouter;
import com.melrolix.wdbbw.kidsplace.module.video.manager.FloatLayout;

/**
 * 在线课站
 */
public class ToDetailsClassPushJump extends RouterUrlBaseCLass {
    /**
     * The parsed values live on the instance and are overwritten only when all three parts parse.
     * A later jump on the same instance with a malformed url therefore reuses the previous values.
     */
    public String sourcetype = "", courseid = "", index = "";

    /**
     * 关闭悬浮小窗
     */
    private void closeMiniPlayer(Activity activityContext){
        if(activityContext == null){
            return;
        }
        // findViewById searches only this activity's view tree, so a mini player in another
        // activity is not hidden. hide(false) runs only when the layout is found.
        FloatLayout mCurFloatLayout = activityContext.findViewById(R.id.float_layout);
        if(mCurFloatLayout != null){
            mCurFloatLayout.hide(false);
        }
    }


    @Override
    public void JumpToActivity(Activity activityContext, String url) {
        super.JumpToActivity(activityContext, url);
        // 如果未登录，则返回
        if (isNeedLogin(activityContext)) return;

        // 参数依次为 sourcetype、courseid、index
        String paramsStr = url;

        // Example: "sourcetype=a&courseid=12&index=3" gives three parts. The keys before '=' are
        // never compared, so only the order of the parts decides which value is which.
        String[] params = paramsStr.split("&");
        if (params != null && params.length > 0) {
            // Parts after the third are ignored.
            if (params.length >= 3 && params[0].contains("=") && params[1].contains("=") && params[2].contains("=")) {
                // Each part must contain '=', otherwise the parts are not read. The
                // value is everything after the first '=', so "k=a=b" gives "a=b".
                String sourcetypeHeader = params[0].substring(0, params[0].indexOf("="));
                sourcetype = params[0].substring(sourcetypeHeader.length() + 1, params[0].length());
                Log.e("indexHeader", sourcetype);
                String courseHeader = params[1].substring(0, params[1].indexOf("="));
                courseid = params[1].substring(courseHeader.length() + 1, params[1].length());
                Log.e("indexHeader", courseid);
                String indexHeader = params[2].substring(0, params[2].indexOf("="));
                index = params[2].substring(indexHeader.length() + 1, params[2].length());
                Log.e("indexHeader", index);
            }
        }
        // All three values must be non-empty. For example, "sourcetype=a&courseid=&index=3" leaves
        // courseid as "", and nothing opens.
        if(!TextUtils.equals(courseid,"") && !TextUtils.equals(sourcetype,"") && !TextUtils.equals(index,"")){
            // The comparison is case-sensitive, so "Maxen" goes to the lesson page.
            if (sourcetype.equals("maxen")){
                // 跳转到 maxen 详情
                CourseRouter.invokeMaxen(activityContext, courseid);
            } else {
                //跳转到课程页
                closeMiniPlayer(activityContext);
                CourseRouter.invokeCourseLesson(activityContext, courseid, sourcetype, index);
            }
        }
    }
}
