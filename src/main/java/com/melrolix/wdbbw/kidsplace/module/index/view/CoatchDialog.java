/*
 * Shows a dialog where a user rates a course's teacher with one to five stars and picks tags from
 * a grid, then posts the rating. onCreateView reads the EvaluateEntity from the arguments, fills
 * in any existing score, loads the tag list for the entity's tag category and wires the click
 * listeners. Star clicks keep bl_star, the star images and the score field in step through
 * setBl_star then setStar. Submit gathers the tag codes of entries marked chosen and posts them
 * with the score. A successful post dismisses the dialog, which in turn calls the registered
 * dismiss listener.
 */
package com.melrolix.wdbbw.kidsplace.module.index.view;

import io.reactivex.schedulers.Schedulers;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.UserManager;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.CoatchGridAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.entity.EvaluateEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.TeacherTagEntity;

import android.arch.lifecycle.Lifecycle;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import app.analytics.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import org.json.JSONObject;

/**
 * Created with arguments that hold an EvaluateEntity under "pingjia"; onCreateView reads it
 * without a null check, so both the arguments and that entry must be present.
 */
public class CoatchDialog extends DialogFragment {

    public static final String TAG = "CoatchDialog";
    public ImageView im_exit;
    public ImageView im_star_one;
    public ImageView im_star_two;
    public ImageView im_star_three;
    public ImageView im_star_four;
    public ImageView im_star_five;
    public TextView tv_star_num;
    public RecyclerView rv;
    public CoatchGridAdapter adapter;
    /**
     * Backing list handed to the adapter in onCreateView; the adapter and the submit handler share
     * this same instance, so it is filled in place and never replaced.
     */
    public List<TeacherTagEntity> tagEntityList;
    public TextView tvSubmit;
    /**
     * One flag per star, index 0 for the first star; setBl_star sets it and setStar reads it, so
     * the array must hold five entries to match the five star views.
     */
    public boolean[] bl_star;
    /**
     * Course, teacher and child details for the rating, taken from the fragment arguments and read
     * again on submit.
     */
    public EvaluateEntity evaluateEntity;
    /**
     * Called from onDismiss, so it fires for every dismissal, whether from the exit button or
     * after a successful save.
     */
    public OnCommentDisMissListener onCommentDisMissListener;
    /**
     * Read on submit for the member nickname sent with the rating.
     */
    public UserEntity userEntity;
    /**
     * Last chosen star count, sent as text on submit; it stays 0 if no star is tapped and no
     * earlier score was loaded.
     */
    public int score = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar and applies a style resource given by its numeric id.
        setStyle(DialogFragment.STYLE_NO_TITLE, 2131755246);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the dialog layout from its numeric resource id; the views below are looked up
        // in it.
        View view = inflater.inflate(2131493098, container, false);
        im_exit = (ImageView) view.findViewById(R.id.im_exit);
        im_star_one = (ImageView) view.findViewById(R.id.im_star_one);
        im_star_two = (ImageView) view.findViewById(R.id.im_star_two);
        im_star_three = (ImageView) view.findViewById(R.id.im_star_three);
        im_star_four = (ImageView) view.findViewById(R.id.im_star_four);
        im_star_five = (ImageView) view.findViewById(R.id.im_star_five);
        tv_star_num = (TextView) view.findViewById(R.id.tv_star_num);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        // Lays the tags out in a vertical grid three columns wide.
        rv.setLayoutManager(new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return super.canScrollVertically();
            }
        });

        tagEntityList = new ArrayList<>();

        adapter = new CoatchGridAdapter(getActivity(), tagEntityList);
        rv.setAdapter(adapter);

        // Looks up the signed-in member's user record, which submit later reads for the nickname.
        userEntity = UserManager.getUserEntity(LoginManager.getMemberId());

        tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
        // Throws if the fragment was built without arguments, and evaluateEntity is used below
        // without a null check.
        evaluateEntity = (EvaluateEntity) getArguments().getSerializable("pingjia");
//        保存星星点击状态
        bl_star = new boolean[5];
        // A new boolean array already holds false, so this loop only restates the all-unselected
        // start.
        for (int i = 0; i < bl_star.length; i++) {
            bl_star[i] = false;
        }
        // Only an entity with a tag category gets its earlier score shown and its tags loaded;
        // without one the grid stays empty, and submit can then never find a chosen tag.
        if (!TextUtils.isEmpty(evaluateEntity.getTagCategoryCode())) {
            initStar(evaluateEntity.getScore());
            loadTagTeacher(evaluateEntity.getTagCategoryCode());
        }
        setListener();
        return view;
    }

    /**
     * 初始化星星评分
     */
    private void initStar(String pingJiaFen) {
        // An empty score leaves every star unlit and score at 0.
        if (TextUtils.isEmpty(pingJiaFen)) return;
        // Each case runs the same steps as a star click with that count, so an existing rating of
        // 3 shows three lit stars, "3星" and score 3. A number outside 0 to 5 matches no case and
        // changes nothing.
        switch (Integer.parseInt(pingJiaFen)) {
            case 0:
                setBl_star(0);
                setStar(0);
                score = 0;
                break;
            case 1:
                setBl_star(1);
                setStar(1);
                score = 1;
                break;
            case 2:
                setBl_star(2);
                setStar(2);
                score = 2;
                break;
            case 3:
                setBl_star(3);
                setStar(3);
                score = 3;
                break;
            case 4:
                setBl_star(4);
                setStar(4);
                score = 4;
                break;
            case 5:
                setBl_star(5);
                setStar(5);
                score = 5;
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional; without one, dismissing just closes the dialog.
        if (onCommentDisMissListener != null) {
            onCommentDisMissListener.onCommentDismiss();
        }
    }

    /**
     * 保存教师评价,1024
     */
    private void loadSaveTeacherComment(String courseName, String courseCategoryCode, String courseCategoryName,
                                        String courseUsedDate, String teacherId, String teacherName,
                                        String childName, String memberName, String courseAppointId,
                                        String childCode, String score, JSONArray teacherTagCodes,
                                        String courseId, String tagCategoryCode) {
        try {
            // Builds the request body for endpoint 1024; every value is put as given, including
            // nulls from the entity.
            Map<String, Object> param = new HashMap<>();
            param.put("courseName", courseName);
            param.put("courseCategoryCode", courseCategoryCode);//课程类别编码
            param.put("courseCategoryName", courseCategoryName);//课程类别名称
            param.put("courseUsedDate", courseUsedDate);//课程使用时间
            param.put("teacherId", teacherId);//教师id
            param.put("teacherName", teacherName);//教师名称
            param.put("childName", childName);//宝宝名称
            param.put("memberName", memberName);//用户昵称
            param.put("courseAppointId", courseAppointId);//课程预约id
            param.put("childCode", childCode);
            param.put("score", score);
            param.put("teacherTagCodes", teacherTagCodes);
            param.put("courseId", courseId);
            // Turns the category code into the server's category name: "201" becomes "growth" and
            // "401" becomes "stamina". Any other code sends no tagCategoryCode at all.
            if ("201".equals(tagCategoryCode)) {
                param.put("tagCategoryCode", "growth");
            } else if ("401".equals(tagCategoryCode)) {
                param.put("tagCategoryCode", "stamina");
            }
            // Resolves the endpoint URL and JSON body for service version 2 from the parameter
            // map.
            URLEntity urlEntity = URLManager.getURL("growthcourse1024", URLManager.SERVICE_VERSION_V2, param);
            LogUtils.logDebugTag(TAG, "保存教师评价：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            // Posts on the IO scheduler, parses on the computation scheduler and handles the
            // result on the main thread. The subscription is disposed when the host activity
            // reaches ON_DESTROY, so no result arrives at a destroyed screen.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, Boolean>() {
                        @Override
                        public Boolean apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "保存教师评价返回报文：" + s);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                            // A save counts only when the parsed response reports success and its
                            // code is exactly "200"; anything else maps to false.
                            if (responseEntity.isSuccess() && responseEntity.getCode().equals("200")) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<Boolean>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // On false the dialog stays open with no message, so the user can
                            // submit again.
                            if (aBoolean) {
                                Toast.makeText(getActivity(), "评价成功", Toast.LENGTH_SHORT).show();
                                dismiss();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network or parse errors are only logged; the dialog stays open and
                            // shows nothing to the user.
                            LogUtils.logErrorTag(TAG, "保存教师评价错误：" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            // Catches failures while building the request, such as errors from URL lookup; these
            // are logged and nothing is sent.
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "保存教师评价异常：" + e.getMessage());
        }
    }

    /**
     * 教师评分标签接口,1023
     */
    private void loadTagTeacher(String type) {
        try {
            Map<String, Object> param = new HashMap<>();
            // Uses the same "401" to "stamina" and "201" to "growth" mapping as the save call;
            // other codes send an empty parameter map.
            if ("401".equals(type)) {
                param.put("tagCategoryCode", "stamina");
            } else if ("201".equals(type)) {
                param.put("tagCategoryCode", "growth");
            }
            URLEntity urlEntity = URLManager.getURL("growthcourse1023", URLManager.SERVICE_VERSION_V2, param);
            LogUtils.logDebugTag(TAG, "教师评价标签：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, List<TeacherTagEntity>>() {
                        @Override
                        public List<TeacherTagEntity> apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "教师评价标签返回报文：" + s);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                            // Reads data.teacherTags only after the same success-and-"200" check
                            // the save call uses.
                            if (responseEntity.isSuccess() && responseEntity.getCode().equals("200")) {
                                JSONObject data = responseEntity.getDataJO();
                                if (data != null) {
                                    org.json.JSONArray teacherTags = data.optJSONArray("teacherTags");
                                    // An empty or missing tag array falls through to the null
                                    // return below, so the grid gets nothing to add.
                                    if (teacherTags != null && teacherTags.length() > 0) {
                                        List<TeacherTagEntity> teacherTagEntities = new ArrayList<>();

                                        for (int i = 0; i < teacherTags.length(); i++) {
                                            JSONObject tag = teacherTags.optJSONObject(i);
                                            // Array entries that are not JSON objects are skipped,
                                            // so the list can be shorter than the array.
                                            if (tag != null) {
                                                TeacherTagEntity teacherTagEntity = new TeacherTagEntity();
                                                // optInt and optString fill in defaults (0 or empty
                                                // text) for missing fields instead of failing.
                                                int tagId = tag.optInt("tagId");
                                                String tagCode = tag.optString("tagCode");
                                                String tagName = tag.optString("tagName");
                                                String tagCategoryCode = tag.optString("tagCategoryCode");
                                                String createdOn = tag.optString("createdOn");
                                                teacherTagEntity.setTagId(tagId);
                                                teacherTagEntity.setTagCode(tagCode);
                                                teacherTagEntity.setTagName(tagName);
                                                teacherTagEntity.setTagCategoryCode(tagCategoryCode);
                                                teacherTagEntity.setCreatedOn(createdOn);
                                                teacherTagEntities.add(teacherTagEntity);
                                            }
                                        }

                                        return teacherTagEntities;
                                    }
                                }
                                // Reached when the payload has no data object or no tags; the grid
                                // is left as it was.
                                return null;
                            } else {
                                return null;
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<List<TeacherTagEntity>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(List<TeacherTagEntity> teacherTagEntityList) {
                            // Appends to the shared list rather than replacing it, so the adapter
                            // keeps its reference; a second load in the same view would add
                            // duplicate entries.
                            if (teacherTagEntityList != null && teacherTagEntityList.size() > 0) {
                                tagEntityList.addAll(teacherTagEntityList);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.logErrorTag(TAG, "教师评价标签错误：" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "教师评价标签异常：" + e.getMessage());
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Widens the dialog window to the full screen width and sizes its height to the content;
        // this runs in onStart, once the dialog window exists.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog can't be closed with the back key or a tap outside, so the exit button or a
        // successful save are the only ways to close it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        im_star_one.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Each star click sets the flags, redraws and records the score in that order;
                // setStar only reads bl_star, so calling it first would draw the old state.
                setBl_star(1);
                setStar(1);
                score = 1;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        im_star_two.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                setBl_star(2);
                setStar(2);
                score = 2;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        im_star_three.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                setBl_star(3);
                setStar(3);
                score = 3;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        im_star_four.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                setBl_star(4);
                setStar(4);
                score = 4;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        im_star_five.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                setBl_star(5);
                setStar(5);
                score = 5;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        im_exit.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Dismissal passes through onDismiss, which calls the dismiss listener.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Submit does nothing but the tracking call if no entity is present.
                if (evaluateEntity != null) {
                    JSONArray tagArray = new JSONArray();

                    // Collects the tag code of every entry whose isbChos flag is set, keeping list
                    // order.
                    for (int i = 0; i < tagEntityList.size(); i++) {
                        if (tagEntityList.get(i).isbChos()) {
                            tagArray.add(tagEntityList.get(i).getTagCode());
                        }
                    }

                    // At least one tag must be chosen; with none, the user sees a prompt and
                    // nothing is posted. A star score is not required, so a score of 0 can be
                    // sent.
                    if (tagArray.size() == 0) {
                        Toast.makeText(getActivity(), "请选择评价", Toast.LENGTH_SHORT).show();
                    } else {
                        // The score is sent as its decimal text, for example "4", and the baby
                        // name and id fill the child name and child code fields.
                        loadSaveTeacherComment(
                                evaluateEntity.getCourseName(),
                                evaluateEntity.getCourseCategoryCode(),
                                evaluateEntity.getCourseCategoryName(),
                                evaluateEntity.getCourseUsedDate(),
                                evaluateEntity.getTeacherId(),
                                evaluateEntity.getTeacherName(),
                                evaluateEntity.getBabyName(),
                                userEntity.getNickName(),
                                evaluateEntity.getCourseAppointId(),
                                evaluateEntity.getBabyId(),
                                score + "",
                                tagArray,
                                evaluateEntity.getCourseId(),
                                evaluateEntity.getTagCategoryCode());
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    /**
     * Sets each of the five star images from its bl_star flag, using one image resource for set
     * flags and another for clear ones; starCount only feeds the label. After setBl_star(2), stars
     * one and two take the first image and three to five take the second.
     */
    private void setStar(int starCount) {
        if (bl_star[0]) {
            im_star_one.setImageResource(2131231466);
        } else {
            im_star_one.setImageResource(2131231467);
        }

        if (bl_star[1]) {
            im_star_two.setImageResource(2131231466);
        } else {
            im_star_two.setImageResource(2131231467);
        }

        if (bl_star[2]) {
            im_star_three.setImageResource(2131231466);
        } else {
            im_star_three.setImageResource(2131231467);
        }

        if (bl_star[3]) {
            im_star_four.setImageResource(2131231466);
        } else {
            im_star_four.setImageResource(2131231467);
        }

        if (bl_star[4]) {
            im_star_five.setImageResource(2131231466);
        } else {
            im_star_five.setImageResource(2131231467);
        }
        // Labels the rating with the count and the 星 suffix, for example "5星".
        tv_star_num.setText(starCount + "星");
    }

    /**
     * Marks the first num flags true and the rest false. num 3 gives true, true, true, false,
     * false; 0 clears all of them, and any value of 5 or more sets all five.
     */
    private void setBl_star(int num) {
        for (int i = 0; i < bl_star.length; i++) {
            if (i < num) {
                bl_star[i] = true;
            } else {
                bl_star[i] = false;
            }
        }
    }

    /**
     * 设置监听回调
     */
    public void setOnCommentDismissListener(OnCommentDisMissListener onCommentDismissListener) {
        // Replaces any listener set before; passing null turns the callback off.
        this.onCommentDisMissListener = onCommentDismissListener;
    }

    /**
     * 监听接口
     */
    public interface OnCommentDisMissListener {
        /**
         * Called after the dialog has been dismissed, whatever the reason.
         */
        void onCommentDismiss();
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each lifecycle override calls the superclass first, then reports the event to the
        // analytics tracking helper.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
