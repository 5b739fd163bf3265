/*
 * Builds and posts the course-details request, then turns the JSON reply into a DetailsBean for
 * the caller's observer. The single static method picks one of two endpoint keys and sends the
 * request through the app's async client on an IO thread. It parses the reply on a computation
 * thread and delivers the bean on the main thread, with the subscription tied to the activity's
 * ON_DESTROY. Parsing needs two JSON objects, kidCourseMiddleGround and commodityActivityInfo,
 * writes the course into the member's course history, and fills the bean's nested lists only for
 * arrays that are present. The last URL entity built is kept in a shared static field.
 */
package com.melrolix.wdbbw.kidsplace.module.details.manager;

import io.reactivex.functions.Function;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsBean;
import com.melrolix.wdbbw.kidsplace.module.shangke.entity.CourseRecordBean;
import com.melrolix.wdbbw.kidsplace.module.shangke.manager.CourseRecordManager;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.LogUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance state; loadDetailsData is static and shares only the static urlEntity field
 * between calls.
 */
public class DetailsResourceManager {

    /**
     * Tag used for every debug and error log line written by this class.
     */
    public static final String TAG = "DetailsResourceManager";

    /**
     * Shared across calls: each loadDetailsData call assigns it before logging and posting, so it
     * holds the entity of the most recent request.
     */
    public static URLEntity urlEntity;

    //调用详情接口

    public static void loadDetailsData(AppCompatActivity activity,String courseId, String modle,boolean isNewGroupbuy,String planId,String activityType, Observer<DetailsBean> paySuccObserver) {
        // Only failures while building and starting the request land in the catch below. Errors
        // thrown inside map, such as an unsuccessful response or a missing required JSON object,
        // travel down the stream and reach paySuccObserver's onError on the main thread.
        try {
            // The four request fields are passed through as given, with modle sent under the key
            // sourceType.
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("sourceType", modle);
            params.put("planId", planId);
            params.put("activityType", activityType);
            // isNewGroupbuy only selects the endpoint key; both keys receive the same parameter
            // map.
            if (isNewGroupbuy) {
                urlEntity = URLManager.getURL("zhongtai3009", params);
            } else {
                urlEntity = URLManager.getURL("zhongtai1011", params);
            }

            // Logs the resolved URL together with the JSON body that URLManager produced from
            // params.
            LogUtils.logDebugTag(TAG, "课程详情列表：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            // The network call runs on the IO scheduler, map runs on the computation scheduler,
            // and the observer is called on the main thread. AutoDispose disposes the subscription
            // when the activity reaches ON_DESTROY, so a reply arriving after that is not
            // delivered.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, DetailsBean>() {
                        // Runs once per reply string; any exception thrown here ends the stream
                        // with onError instead of onNext.
                        @Override
                        public DetailsBean apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "课程详情列表请求报文：" + s);
                            // ResponseManager decides success. An unsuccessful reply is turned
                            // into an exception with no message, which stops parsing before any
                            // history record is written.
                            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                            DetailsBean detailsBean =new DetailsBean();
                            if (!responseEntity.isSuccess()) {
                                throw new RuntimeException();
                            }

                            // Accumulators for the nested arrays. Each one is attached to the bean
                            // only when its JSON array exists, so a missing array leaves that bean
                            // property untouched.
                            List<DetailsBean.LabelBean> labelBeanList = new ArrayList<>();
                            List<DetailsBean.ChapterInfoVoListBean> chapterInfoVoListBeanList = new ArrayList<>();
                            List<DetailsBean.ResourceInfoVoListBeanX> resourceInfoVoListBeanXList = new ArrayList<>();
                            List<DetailsBean.CourseInfoVoListBean> courseInfoVoListBeanList = new ArrayList<>();

                            JSONObject dataJO = responseEntity.getDataJO();
                                // getJSONObject throws when kidCourseMiddleGround is absent, which
                                // fails the whole request. The scalar fields below use optString,
                                // which yields an empty string for a missing key, so an absent
                                // scalar does not raise an error.
                                JSONObject middleGround = dataJO.getJSONObject("kidCourseMiddleGround");
                                String id = middleGround.optString("id");
                                // isPay is later stored through setSellType, not through a setter
                                // named after it.
                                String isPay = middleGround.optString("isPay");
                                String className = middleGround.optString("className");
                                String chapterState = middleGround.optString("chapterState");
                                String sourceType = middleGround.optString("sourceType");
                                String resourcesType = middleGround.optString("resourcesType");
                                String upSite = middleGround.optString("upSite");
                                // courseNumber and courseCount are kept apart; only courseCount
                                // goes into the history record below.
                                String courseNumber = middleGround.optString("courseNumber");
                                String courseCount = middleGround.optString("courseCount");
                                String content = middleGround.optString("content");
                                String bigImg = middleGround.optString("bigImg");
                                String smallImg = middleGround.optString("smallImg");
                                String name = middleGround.optString("name");
                                String summary = middleGround.optString("summary");
                                String payType = middleGround.optString("payType");
                                String code = middleGround.optString("code");
                                String isAudition = middleGround.optString("isAudition");
                                // Read from the key isDraw and stored via setIsDrow.
                                String isDrow = middleGround.optString("isDraw");
                                String isSubmitOrder = middleGround.optString("isSubmitOrder");
                                String isTeachingAids = middleGround.optString("isTeachingAids");
                                String price = middleGround.optString("price");
                                String linePrice = middleGround.optString("linePrice");
                                // afterCouponPrice ends up in setCourseCoupon.
                                String afterCouponPrice = middleGround.optString("afterCouponPrice");
                                String audition_setting = middleGround.optString("audition_setting");
                                String isSpecialColumn = middleGround.optString("isSpecialColumn");
                                String sourceNumber = middleGround.optString("sourceNumber");
                                String isPresentOrder = middleGround.optString("isPresentOrder");
                                String isPresentCourse = middleGround.optString("isPresentCourse");
                                String typeName = middleGround.optString("typeName");
                                // The course's own params string goes to setParams, while the
                                // activity's params read further down goes to setParams1.
                                String params1 = middleGround.optString("params");

                                // The history write happens here, on the computation thread,
                                // before the rest of the reply is parsed. A later failure, such as
                                // a missing commodityActivityInfo, still leaves this record
                                // inserted even though the observer receives an error.
                                CourseRecordManager manager = new CourseRecordManager(activity);
                                CourseRecordBean.SaveRecordDataBean.RecordBean recordBean = new CourseRecordBean.SaveRecordDataBean.RecordBean();
                                recordBean.setCourseId(id);
                                recordBean.setCourseName(name);
                                recordBean.setSamllImg(smallImg);
                                recordBean.setSourceType(sourceType);
                                recordBean.setSubtitle(summary);
                                recordBean.setCourseNum(courseCount);
                                // The record is keyed by the logged-in member id as read at parse
                                // time.
                                manager.insertRecord(LoginManager.getMemberId(), recordBean);

                                // Every scalar read above is copied onto the bean whether or not
                                // it was present in the reply, so absent values appear as empty
                                // strings.
                                detailsBean.setParams(params1);
                                detailsBean.setTypeName(typeName);
                                detailsBean.setIsPresentOrder(isPresentOrder);
                                detailsBean.setIsPresentCourse(isPresentCourse);
                                detailsBean.setSourceNumber(sourceNumber);
                                detailsBean.setIsSpecialColumn(isSpecialColumn);
                                detailsBean.setIsTeachingAids(isTeachingAids);
                                detailsBean.setIsDrow(isDrow);
                                detailsBean.setChapterState(chapterState);
                                detailsBean.setIsSubmitOrder(isSubmitOrder);
                                detailsBean.setIsAudition(isAudition);
                                detailsBean.setCode(code);
                                detailsBean.setPayType(payType);
                                detailsBean.setId(id);
                                detailsBean.setSellType(isPay);
                                detailsBean.setClassName(className);
                                detailsBean.setSourceType(sourceType);
                                detailsBean.setResourcesType(resourcesType);
                                detailsBean.setCourseNumber(courseNumber);
                                detailsBean.setCourseCount(courseCount);
                                detailsBean.setContent(content);
                                detailsBean.setUpSite(upSite);
                                detailsBean.setBigImg(bigImg);
                                detailsBean.setSmallImg(smallImg);
                                detailsBean.setName(name);
                                detailsBean.setSummary(summary);
                                detailsBean.setPrice(price);
                                detailsBean.setLinePrice(linePrice);
                                detailsBean.setCourseCoupon(afterCouponPrice);
                                detailsBean.setAudition_setting(audition_setting);

                            // Also required: getJSONObject fails the request when
                            // commodityActivityInfo is missing. The activityType and planId
                            // declared here shadow the method arguments of the same name, so the
                            // bean gets the values from the reply, not the ones sent in the
                            // request.
                            JSONObject commodityActivityInfo = dataJO.getJSONObject("commodityActivityInfo");
                            String activityType = commodityActivityInfo.optString("activityType");
                            String planId = commodityActivityInfo.optString("planId");
                            String groupPersonQty = commodityActivityInfo.optString("groupPersonQty");
                            String groupNo = commodityActivityInfo.optString("groupNo");
                            String remindMe = commodityActivityInfo.optString("remindMe");
                            String showTime = commodityActivityInfo.optString("showTime");
                            // The activity's countdown is stored with setCountDown; each group
                            // below carries its own countDown.
                            String countdown = commodityActivityInfo.optString("countdown");
                            String activityTime = commodityActivityInfo.optString("activityTime");
                            String activityPrice = commodityActivityInfo.optString("activityPrice");
                            String params = commodityActivityInfo.optString("params");
                            String sharePeopleName = commodityActivityInfo.optString("sharePeopleName");
                            String jumpUrl = commodityActivityInfo.optString("jumpUrl");


                            // Unlike the list sections, all the activity fields above are always
                            // set, as empty strings when missing.
                            detailsBean.setParams1(params);
                            detailsBean.setSharePeopleName(sharePeopleName);
                            detailsBean.setJumpUrl(jumpUrl);
                            detailsBean.setPlanId(planId);
                            detailsBean.setActivityPrice(activityPrice);
                            detailsBean.setActivityTime(activityTime);
                            detailsBean.setActivityType(activityType);
                            detailsBean.setGroupPersonQty(groupPersonQty);
                            detailsBean.setGroupNo(groupNo);
                            detailsBean.setRemindMe(remindMe);
                            detailsBean.setShowTime(showTime);
                            detailsBean.setCountDown(countdown);


                                // Groups are optional, and setGroups is not called when the array
                                // is absent. Each element must be a JSON object, otherwise
                                // getJSONObject throws and the request fails.
                                JSONArray groupsList = commodityActivityInfo.optJSONArray("groups");
                                if (groupsList != null) {
                                    List<DetailsBean.GroupsBean> groupsBeanList = new ArrayList<>();
                                    for (int j = 0; j < groupsList.length(); j++) {
                                        DetailsBean.GroupsBean groupsBean = new DetailsBean.GroupsBean();
                                        List<DetailsBean.GroupsBean.MemberInfosListBean> memberInfosListBeanList = new ArrayList<>();
                                        JSONObject JOgroupsList = groupsList.getJSONObject(j);
                                        String joinedPersonQty = JOgroupsList.optString("joinedPersonQty");
                                        String countDown = JOgroupsList.optString("countDown");

                                        groupsBean.setJoinedPersonQty(joinedPersonQty);
                                        groupsBean.setCountDown(countDown);

                                        // Only the leader value of each person is copied into a
                                        // member entry.
                                        JSONArray personsList = JOgroupsList.optJSONArray("persons");
                                        if (personsList != null) {
                                            for (int k = 0; k < personsList.length(); k++) {
                                                JSONObject JOpersonsList = personsList.getJSONObject(k);
                                                DetailsBean.GroupsBean.MemberInfosListBean memberInfosListBean = new DetailsBean.GroupsBean.MemberInfosListBean();

                                                String leader = JOpersonsList.optString("leader");

                                                memberInfosListBean.setLeader(leader);
                                                memberInfosListBeanList.add(memberInfosListBean);
                                            }
                                        }
                                        // Called even when persons was missing, which gives that
                                        // group an empty member list rather than none.
                                        groupsBean.setMemberInfosList(memberInfosListBeanList);


                                        groupsBeanList.add(groupsBean);
                                    }
                                    detailsBean.setGroups(groupsBeanList);
                                }


                            // Labels come from middleGround, not from the activity object, and
                            // only label_name is stored on each LabelBean.
                            JSONArray labelJA = middleGround.optJSONArray("label");
                            if (labelJA != null) {
                                for (int j = 0; j < labelJA.length(); j++) {
                                    JSONObject jsonObject = labelJA.getJSONObject(j);
                                    DetailsBean.LabelBean labelBean = new DetailsBean.LabelBean();

                                    String label_code = jsonObject.optString("label_code");
                                    String label_name = jsonObject.optString("label_name");

                                    labelBean.setLabel_name(label_name);
                                    labelBeanList.add(labelBean);
                                }
                                detailsBean.setLabel(labelBeanList);
                            }

                            // chapterState decides which shape the reply has. "2" means resources
                            // sit directly under middleGround. Any other value, including an empty
                            // string when the key is missing, is parsed as chapters that each hold
                            // their own resources. So per reply at most one of resourceInfoVoList
                            // or chapterInfoVoList is set on the bean.
                            if (TextUtils.equals(chapterState, "2")) { //无章数据
                                JSONArray resourceInfoVoListJA = middleGround.optJSONArray("resourceInfoVoList"); //直接获取课表数据

                                if (resourceInfoVoListJA != null) {
                                    // index is the 0-based position in the flat list. Every
                                    // element is added, so for three resources it runs 0, 1, 2 and
                                    // always equals j.
                                    int index = 0;
                                    for (int j = 0; j < resourceInfoVoListJA.length(); j++) {
                                        DetailsBean.ResourceInfoVoListBeanX resourceInfoVoListBeanX = new DetailsBean.ResourceInfoVoListBeanX();
                                        // getJSONObject throws if an entry is not an object, which
                                        // fails the whole request.
                                        JSONObject JOresourceInfoVoList = resourceInfoVoListJA.getJSONObject(j);
                                        String id1 = JOresourceInfoVoList.optString("id");
                                        String currentPlay = JOresourceInfoVoList.optString("currentPlay");
                                        String sourceType1 = JOresourceInfoVoList.optString("sourceType");
                                        String resourseName = JOresourceInfoVoList.optString("resourseName");
                                        String viceTitle = JOresourceInfoVoList.optString("viceTitle");
                                        String totalTime = JOresourceInfoVoList.optString("totalTime");
                                        String state = JOresourceInfoVoList.optString("state");
                                        String resourcesUrl = JOresourceInfoVoList.optString("resourcesUrl");
                                        String resourcesType1 = JOresourceInfoVoList.optString("resourcesType");
                                        String imgUrl = JOresourceInfoVoList.optString("imgUrl");
                                        String tencentId = JOresourceInfoVoList.optString("tencentId");
                                        // auditionUrl, playUrl and the per-resource sourceType are
                                        // read only in this flat shape; the chapter branch does
                                        // not copy them.
                                        String auditionUrl = JOresourceInfoVoList.optString("auditionUrl");
                                        String playUrl = JOresourceInfoVoList.optString("playUrl");

                                        resourceInfoVoListBeanX.setTencentId(tencentId);
                                        resourceInfoVoListBeanX.setIndex(index); index++;
                                        resourceInfoVoListBeanX.setAuditionUrl(auditionUrl);
                                        resourceInfoVoListBeanX.setPlayUrl(playUrl);
                                        resourceInfoVoListBeanX.setId(id1);
                                        resourceInfoVoListBeanX.setCurrentPlay(currentPlay);
                                        resourceInfoVoListBeanX.setSourceType(sourceType1);
                                        resourceInfoVoListBeanX.setResourseName(resourseName);
                                        resourceInfoVoListBeanX.setViceTitle(viceTitle);
                                        resourceInfoVoListBeanX.setTotalTime(totalTime);
                                        resourceInfoVoListBeanX.setState(state);
                                        resourceInfoVoListBeanX.setResourcesUrl(resourcesUrl);
                                        resourceInfoVoListBeanX.setResourcesType(resourcesType1);
                                        resourceInfoVoListBeanX.setImgUrl(imgUrl);

                                        resourceInfoVoListBeanXList.add(resourceInfoVoListBeanX);
                                    }
                                    detailsBean.setResourceInfoVoList(resourceInfoVoListBeanXList);
                                }
                            } else {

                                JSONArray chapterInfoVoListJA = middleGround.optJSONArray("chapterInfoVoList"); //章节数据

                                if (chapterInfoVoListJA != null) {
                                    // Chapters are appended in reply order, but because skipped
                                    // chapters are not added, list positions can differ from JSON
                                    // positions. For example, if the second of three chapters
                                    // lacks resources, the third ends up at position 1.
                                    for (int j = 0; j < chapterInfoVoListJA.length(); j++) {
                                        DetailsBean.ChapterInfoVoListBean chapterInfoVoListBean = new DetailsBean.ChapterInfoVoListBean();

                                        // Each chapter gets a fresh resource list, so resources
                                        // never carry over from one chapter to the next.
                                        List<DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean> resourceInfoVoListBeanList = new ArrayList<>();
                                        JSONObject JOchapterInfoVoList = chapterInfoVoListJA.getJSONObject(j);
                                        String id1 = JOchapterInfoVoList.optString("id");
                                        String chapterName = JOchapterInfoVoList.optString("chapterName");
                                        String chapterUrl = JOchapterInfoVoList.optString("chapterUrl");
                                        String pageSize = JOchapterInfoVoList.optString("pageSize");

                                        chapterInfoVoListBean.setId(id1);
                                        chapterInfoVoListBean.setChapterName(chapterName);
                                        chapterInfoVoListBean.setChapterUrl(chapterUrl);
                                        chapterInfoVoListBean.setPageSize(pageSize);

                                        JSONArray resourceInfoVoListJA = JOchapterInfoVoList.optJSONArray("resourceInfoVoList");
                                        // chapters without a resource list are left out
                                        if (resourceInfoVoListJA != null) {
                                            // index restarts at 0 for every chapter, so it is the
                                            // position within that chapter. A chapter with two
                                            // resources gives 0 and 1, and the next chapter starts
                                            // again at 0.
                                            int index = 0;
                                            for (int k = 0; k < resourceInfoVoListJA.length(); k++) {
                                                DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean resourceInfoVoListBean = new DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean();
                                                JSONObject JOresourceInfoVoList = resourceInfoVoListJA.optJSONObject(k);
                                                String id2 = JOresourceInfoVoList.optString("id");
                                                String currentPlay = JOresourceInfoVoList.optString("currentPlay");
                                                String resourseName = JOresourceInfoVoList.optString("resourseName");
                                                String viceTitle = JOresourceInfoVoList.optString("viceTitle");
                                                String state = JOresourceInfoVoList.optString("state");
                                                String totalTime = JOresourceInfoVoList.optString("totalTime");
                                                String resourcesUrl = JOresourceInfoVoList.optString("resourcesUrl");
                                                String resourcesType1 = JOresourceInfoVoList.optString("resourcesType");
                                                String imgUrl = JOresourceInfoVoList.optString("imgUrl");
                                                String tencentId = JOresourceInfoVoList.optString("tencentId");

                                                resourceInfoVoListBean.setTencentId(tencentId);
                                                resourceInfoVoListBean.setIndex(index);
                                                index++;
                                                resourceInfoVoListBean.setId(id2);
                                                resourceInfoVoListBean.setResourseName(resourseName);
                                                resourceInfoVoListBean.setResourcesUrl(resourcesUrl);
                                                resourceInfoVoListBean.setViceTitle(viceTitle);
                                                resourceInfoVoListBean.setTotalTime(totalTime);
                                                resourceInfoVoListBean.setResourcesType(resourcesType1);
                                                resourceInfoVoListBean.setState(state);
                                                resourceInfoVoListBean.setImgUrl(imgUrl);
                                                resourceInfoVoListBean.setCurrentPlay(currentPlay);

                                                resourceInfoVoListBeanList.add(resourceInfoVoListBean);
                                            }
                                            chapterInfoVoListBean.setResourceInfoVoList(resourceInfoVoListBeanList);
                                            chapterInfoVoListBeanList.add(chapterInfoVoListBean);
                                        }
                                    }
                                    // Set whenever the chapter array exists, even if every chapter
                                    // was left out and the list is empty.
                                    detailsBean.setChapterInfoVoList(chapterInfoVoListBeanList);
                                }
                            }

                                // Related courses are read whatever the chapterState, in reply
                                // order, one CourseInfoVoListBean per entry.
                                JSONArray courseInfoVoList = middleGround.optJSONArray("courseInfoVoList");
                                if (courseInfoVoList != null) {

                                    for (int j = 0; j < courseInfoVoList.length(); j++) {
                                        DetailsBean.CourseInfoVoListBean courseInfoVoListBean = new DetailsBean.CourseInfoVoListBean();
                                        JSONObject JOcourseInfoVoList = courseInfoVoList.optJSONObject(j);

                                        String smallImg1 = JOcourseInfoVoList.optString("smallImg");
                                        String subjectNumber = JOcourseInfoVoList.optString("subjectNumber");
                                        String id2 = JOcourseInfoVoList.optString("id");
                                        String name1 = JOcourseInfoVoList.optString("name");
                                        String summary1 = JOcourseInfoVoList.optString("summary");
                                        String content1 = JOcourseInfoVoList.optString("content");
                                        String sourceType1 = JOcourseInfoVoList.optString("sourceType");
                                        String detailUrl = JOcourseInfoVoList.optString("detailUrl");

                                        courseInfoVoListBean.setSourceType(sourceType1);
                                        courseInfoVoListBean.setId(id2);
                                        courseInfoVoListBean.setSubjectNumber(subjectNumber);
                                        courseInfoVoListBean.setBigImg(smallImg1);
                                        courseInfoVoListBean.setName(name1);
                                        courseInfoVoListBean.setSummary(summary1);
                                        courseInfoVoListBean.setContent(content1);
                                        courseInfoVoListBean.setDetailUrl(detailUrl);

                                        courseInfoVoListBeanList.add(courseInfoVoListBean);
                                    }
                                    detailsBean.setCourseInfoVoList(courseInfoVoListBeanList);
                                }

                            // The CourseJumpBean is created every time but attached to the bean
                            // only when courseJump is present.
                            DetailsBean.CourseJumpBean courseJumpBean = new DetailsBean.CourseJumpBean();
                            JSONObject courseJump = middleGround.optJSONObject("courseJump");
                            if (courseJump != null) {
                                String xetUrl = courseJump.optString("xetUrl");
                                String name2 = courseJump.optString("name");
                                String app_id = courseJump.optString("appId");
                                String download = courseJump.optString("download");
                                String hash = courseJump.optString("hash");
                                String version_code = courseJump.optString("versionCode");
                                String courseH5Url = courseJump.optString("courseH5Url");
                                String smallImg2 = courseJump.optString("smallImg");
                                // mode is the only numeric field here. optInt returns 0 when the
                                // key is missing or cannot be read as a number, while a string
                                // such as "3" still gives 3.
                                int mode = courseJump.optInt("mode");
                                String versionConfig = courseJump.optString("versionConfig");
                                String ggid = courseJump.optString("ggid");
                                String credential = courseJump.optString("credential");
                                String courseId1 = courseJump.optString("courseId");
                                String maxenCourse = courseJump.optString("maxenCourse");
                                String skuId = courseJump.optString("skuId");

                                courseJumpBean.setXetUrl(xetUrl);
                                courseJumpBean.setName(name2);
                                courseJumpBean.setApp_id(app_id);
                                courseJumpBean.setDownload(download);
                                courseJumpBean.setHash(hash);
                                courseJumpBean.setMode(mode);
                                courseJumpBean.setVersionConfig(versionConfig);
                                courseJumpBean.setVersion_code(version_code);
                                courseJumpBean.setCourseH5Url(courseH5Url);
                                courseJumpBean.setSmallImg(smallImg2);
                                courseJumpBean.setGgid(ggid);
                                courseJumpBean.setCredential(credential);
                                courseJumpBean.setCourseId(courseId1);
                                courseJumpBean.setMaxenCourse(maxenCourse);
                                courseJumpBean.setSkuId(skuId);

                                detailsBean.setCourseJump(courseJumpBean);
                            }

                            // The returned bean is delivered as onNext on the main thread after
                            // the following observeOn.
                            return detailsBean;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(paySuccObserver);
        } catch (Exception e) {
            // Reached only for exceptions thrown while building the request or subscribing; the
            // exception is logged and not rethrown.
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "课程详情列表：" + e.getMessage());
        }
    }


}
