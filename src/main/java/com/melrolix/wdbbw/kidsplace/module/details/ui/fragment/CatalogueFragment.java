/*
 * Shows a course's lessons as an expandable chapter list and starts playback from a tapped lesson,
 * from the saved last-played position, or from the first playable lesson. A DetailsBean arrives
 * through setmDetailsBean before the view exists or through setData afterwards. initData and
 * setData read its upSite value, written as "chapter_resource", and set the continue label. When
 * the chapter state isn't "1" they also wrap the flat resource list into one unnamed chapter,
 * because SampleAdapter takes chapters. Item taps and the continue button both go through
 * freeToPlay, which checks fast clicks, login, sell type and price before goToCourse builds a
 * PlayList and routes to a web page, the PushXMLYPlayer path, AudioActivity or
 * CourseVideoPlayActivity. The sort toggle reverses the lists in place and mirrors upSite so the
 * saved position keeps pointing at the same lesson.
 */
package com.melrolix.wdbbw.kidsplace.module.details.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.ValvozaWebActivity;
import com.melrolix.wdbbw.kidsplace.module.details.adapter.SampleAdapter;
import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsBean;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.details.utils.ContantUtils;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.video.manager.FloatLayout;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.PlayList;
import com.melrolix.wdbbw.kidsplace.module.video.ui.AudioActivity;
import com.melrolix.wdbbw.kidsplace.module.video.ui.CourseVideoPlayActivity;
import com.melrolix.wdbbw.kidsplace.module.web.js.plugin.PushXMLYPlayer;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State lives in public fields that the click handlers, goToCourse and the loading methods read
 * and write in turn. Because of this, the order in which they run matters: data first, then views,
 * then clicks.
 */
public class CatalogueFragment extends Fragment {


    public RecyclerView mRecyclerViewSecondList;
    public LinearLayout mLLContinuePlay;
    public ImageView mIVReversal;
    public LinearLayout mLLMain;
    public TextView mTVCourseNumber;
    public TextView mTVUpSite;
    public TextView mTVContinue;
    /**
     * Set by initView on the first inflate. onCreateView returns this same tree on later calls, so
     * the adapter, its listeners and the current sort order survive when the host recreates the
     * fragment's view.
     */
    public View fragmentCacheView;
    public static final String TAG = "CatalogueFragment";
    /**
     * TY is passed only where sellType is "0" and the chosen lesson's state is "1", and SALE on
     * the other sell-type branches. Both reach goToXMLYAudio only as its type argument, through
     * goToCourseWithXet or directly.
     */
    public static final String TY = "ty";
    public static final String SALE = "sale";
    public static final String FREE = "free";

    /**
     * Starts as an empty bean so initView can build the adapter before any data arrives.
     * setmDetailsBean or setData replace it, and every method reads the current reference rather
     * than a copy.
     */
    public DetailsBean mDetailsBean = new DetailsBean();
    /**
     * Copied from the bean in initData and setData. Only the literal "1" selects the
     * chapter-grouped lookups, and any other value selects the flat resource list.
     */
    public String chapterState = "";
    public List<DetailsBean.ResourceInfoVoListBeanX> NoChapterList = new ArrayList<>();
    public List<DetailsBean.ChapterInfoVoListBean> YesChapterList = new ArrayList<>();
    /**
     * upSite holds the raw "chapter_resource" text and split holds its two parts. For "2_5",
     * split[0] is "2", the chapter index, and split[1] is "5", the index inside that chapter.
     * initData may clamp both parts in place.
     */
    public String upSite = "";
    public String[] split;
    /**
     * Id of the last-played resource, found through upSite. refreshData hands it to the adapter.
     */
    public String id = "";
    /**
     * Flat index across all chapters, used as the PlayList playing index and passed to
     * goToXMLYAudio. With chapters of 3 and 4 lessons, chapter 1 lesson 2 gives 3 + 2 = 5.
     */
    public int upSitePosition = 0;//上次学习的初始化
    public int chapterUpSitePosition;
    public int chapterResUpSitePosition;
    public String resourseName = "";
    /**
     * Looked up in the host activity's layout, so it may be null. closeMiniPlayer checks for that
     * before hiding it.
     */
    public FloatLayout mFloatLayout;
    /**
     * True from an item tap until the end of goToCourse. While true, goToCourse uses mGroupIndex
     * and mChildIndex; while false, it uses upSite or the first playable lesson instead.
     */
    public Boolean isItemClick = false;
    public int mGroupIndex = 0;
    public int mChildIndex = 0;
    public Boolean isContinuePlay = false;
    public Boolean isChangeRev = false;
    /**
     * True while the list is in its original order, with icon tag 1, and false after one reversal.
     * goToXMLYAudio passes it on so that player knows which order upSitePosition counts in.
     */
    public Boolean isRecersal = true;
    /**
     * Request code handed to AudioActivity.launcher. Only the audio path starts an activity with
     * it.
     */
    public int resquest = 100;
    public SampleAdapter adapter;
    public float posX = 0;
    public float posY = 0;
    public float curPosX = 0;
    public float curPosY = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is static, so it outlives any single fragment. Each new instance resets it to
        // false at creation.
        ContantUtils.isReversal = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root keeps its adapter, listeners and reversal state. It is detached from its
        // old parent first because a View can belong to only one ViewGroup, and adding it again
        // while attached throws IllegalStateException.
        if (fragmentCacheView != null) {
            // 缓存的rootView需要判断是否已经被加过parent
            ViewGroup p = (ViewGroup) fragmentCacheView.getParent();
            if (p != null) {
                p.removeView(fragmentCacheView);
            }
            return fragmentCacheView;
        } else {

            // The order here matters. initView creates the adapter that initListener attaches to.
            // initData needs the text views from initView and may replace the chapter list.
            // refreshData then pushes the final list to the adapter.
            View view = inflater.inflate(R.layout.catalogue_fragment, container, false);
            initView(view);
            initListener();

            initData();
            refreshData();
            return view;
        }
    }


    private void initView(View view) {
        // Stored before anything else so every later onCreateView call returns this tree instead
        // of inflating a new one.
        fragmentCacheView = view;

        mRecyclerViewSecondList = view.findViewById(R.id.scrollview_second_list);
        mLLContinuePlay = view.findViewById(R.id.ll_continue_play);
        mIVReversal = view.findViewById(R.id.iv_details_reversal);
        mTVCourseNumber = view.findViewById(R.id.tv_course_number);
        mTVUpSite = view.findViewById(R.id.tv_upsite);
        mTVContinue = view.findViewById(R.id.tv_continue);
        mLLMain = view.findViewById(R.id.ll_main);

        // Tag 1 marks the original order and tag 2 the reversed order. reversalData reads the tag
        // to decide which way to flip and which icon to show.
        mIVReversal.setTag(1);

        mRecyclerViewSecondList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Built from whatever chapter list the bean holds right now, which may still be the empty
        // default. refreshData later supplies the real list through setmList.
        adapter = new SampleAdapter(getActivity(), mDetailsBean.getChapterInfoVoList(), chapterState);
        mRecyclerViewSecondList.setAdapter(adapter);


    }

    private void initListener() {
        // Read from the activity's view tree rather than this fragment's, so it is only found if
        // the host layout contains popLayoutId.
        mFloatLayout = getActivity().findViewById(R.id.popLayoutId);
        adapter.setOnItemClickListener(new SampleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int groupIndex, int childIndex, String resclassName) {

                // Indices are saved for goToCourse, which runs later through freeToPlay, and
                // upSitePosition restarts at 0 before being rebuilt for this tap.
                mGroupIndex = groupIndex;
                mChildIndex = childIndex;
                upSitePosition = 0;
                isItemClick = true;
                // Adds the sizes of all chapters before the tapped one, then the child index. With
                // chapter sizes 3 and 4 and a tap on group 2, child 1, the result is 3 + 4 + 1 =
                // 8. For group 0 the else branch gives the same result as an empty loop would.
                if (groupIndex != 0) {
                    for (int i = 0; i < groupIndex; i++) {
                        upSitePosition = upSitePosition + mDetailsBean.getChapterInfoVoList().get(i).getResourceInfoVoList().size();
                    }
                    upSitePosition = upSitePosition + childIndex;
                } else {
                    upSitePosition = childIndex;
                }

                if (mDetailsBean != null) {
                    // The analytics payload carries the flat lesson index computed above, not the
                    // group and child pair, together with the lesson name supplied by the adapter.
                    Map<String, Object> default_map = new HashMap<>();
                    default_map.put("course_id", mDetailsBean.getId());
                    default_map.put("course_name", mDetailsBean.getName());
                    default_map.put("course_price", mDetailsBean.getPrice());
                    default_map.put("course_source", mDetailsBean.getSourceType());
                    default_map.put("course_class_index", upSitePosition);
                    default_map.put("course_class_name", resclassName);
                    AnalyticsUtil.logWidgetClick("课节点击埋点:", "p_course_xq", "e_course_xq_kj", AnalyticsUtil.mapToJsonObject(default_map));
                }
                freeToPlay();
            }
        });

        mLLContinuePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // Leaves isItemClick false, so goToCourse rebuilds upSitePosition from upSite, or
                // from the first playable lesson when there is no upSite.
                upSitePosition = 0;
                isContinuePlay = true;
                freeToPlay();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mIVReversal.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The data is reversed first so that refreshData hands the adapter the new order
                // and expands whichever chapter now comes first.
                reversalData();
                refreshData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    private void reversalData() {


        // Tag 1 flips to reversed and tag 2 flips back. In both directions upSite is mirrored
        // before the lists are reversed, because reversalUpSite reads chapter sizes by the old
        // indices.
        int tag = (int) mIVReversal.getTag();
        if (tag == 1) {
            mIVReversal.setBackgroundResource(R.mipmap.ic_details_st);
            mIVReversal.setTag(2);
            isRecersal = false;

            reversalUpSite(mDetailsBean.getUpSite(), "null", mDetailsBean);
        } else {
            isRecersal = true;

            reversalUpSite(mDetailsBean.getUpSite(), "null", mDetailsBean);
            mIVReversal.setTag(1);
            mIVReversal.setBackgroundResource(R.mipmap.ic_details_zs);
        }

        // The chapter order is reversed, then each chapter's lessons. Each lesson's index is
        // renumbered 0..n-1 so it matches its new position within the chapter.
        Collections.reverse(mDetailsBean.getChapterInfoVoList());
        for (int i = 0; i < mDetailsBean.getChapterInfoVoList().size(); i++) {
            Collections.reverse(mDetailsBean.getChapterInfoVoList().get(i).getResourceInfoVoList());
            for (int j = 0; j < mDetailsBean.getChapterInfoVoList().get(i).getResourceInfoVoList().size(); j++) {
                mDetailsBean.getChapterInfoVoList().get(i).getResourceInfoVoList().get(j).setIndex(j);
            }
        }


        // With chapter state "2", the single displayed chapter holds copies made by changeData.
        // The flat list those copies came from is separate, so it is reversed and reindexed too.
        // goToCourse looks lessons up there by position.
        if (TextUtils.equals(mDetailsBean.getChapterState(), "2")) {
            Collections.reverse(mDetailsBean.getResourceInfoVoList());
            for (int i = 0; i < mDetailsBean.getResourceInfoVoList().size(); i++) {
                mDetailsBean.getResourceInfoVoList().get(i).setIndex(i);
            }
        }

    }

    /**
     * Does nothing before initView has created the adapter. This is the case when setData arrives
     * before the view exists. After a refresh the first chapter is expanded, if there is one.
     */
    private void refreshData() {
        if (adapter != null) {
            adapter.setmList(mDetailsBean.getChapterInfoVoList(), chapterState, id, mDetailsBean.getSellType(), mDetailsBean.getPrice());
            if (mDetailsBean.getChapterInfoVoList().size() != 0) {
                adapter.expandGroup(mDetailsBean.getChapterInfoVoList().get(0));
            }
        }
    }

    /**
     * Runs once per created view. It sets the labels, turns the saved position into the id and
     * name of that lesson, and, for a chapter state other than "1", converts the flat list into
     * one chapter for the adapter.
     */
    private void initData() {

        if (mDetailsBean != null) {
            chapterState = mDetailsBean.getChapterState();
            // The literal text "null" is handled the same as an empty upSite. Either one hides the
            // last-played label and shows the play-all text.
            if (TextUtils.equals("null", mDetailsBean.getUpSite()) || TextUtils.equals("", mDetailsBean.getUpSite())) {
                mTVUpSite.setVisibility(View.GONE);
                mTVContinue.setText("全部播放");
            } else {
                upSite = mDetailsBean.getUpSite();
                split = upSite.split("_");
                // Only a value with exactly one underscore, such as "1_4", counts as a position.
                // "3" or "1_2_3" hide the label just like an empty value.
                if (split != null && split.length == 2) {

                    mTVUpSite.setVisibility(View.VISIBLE);
                    mTVContinue.setText("继续播放");

                } else {
                    mTVUpSite.setVisibility(View.GONE);
                    mTVContinue.setText("全部播放");
                }
            }
            mTVCourseNumber.setText("共" + mDetailsBean.getSourceNumber() + "节");
            if (TextUtils.equals("1", chapterState)) {
                if (TextUtils.equals("null", mDetailsBean.getUpSite()) || TextUtils.equals("", mDetailsBean.getUpSite())) {

                } else {

                    if (split != null && split.length == 2) {


                        // Clamps each index to the last valid one. With 3 chapters and chapter 2
                        // holding 4 lessons, "5_9" becomes "2_3". Integer.parseInt throws
                        // NumberFormatException on a part that isn't a number, and nothing here
                        // catches it.
                        if (Integer.parseInt(split[0]) > mDetailsBean.getChapterInfoVoList().size() - 1) {
                            split[0] = String.valueOf(mDetailsBean.getChapterInfoVoList().size() - 1);
                        }
                        if (Integer.parseInt(split[1]) > mDetailsBean.getChapterInfoVoList().get(Integer.valueOf(split[0])).getResourceInfoVoList().size() - 1) {
                            split[1] = String.valueOf(mDetailsBean.getChapterInfoVoList().get(Integer.valueOf(split[0])).getResourceInfoVoList().size() - 1);
                        }
                        // The clamped value is written back so that goToCourse and reversalUpSite
                        // later index with positions that exist.
                        mDetailsBean.setUpSite(split[0] + "_" + split[1]);

                        id = mDetailsBean.getChapterInfoVoList().get(Integer.valueOf(split[0])).getResourceInfoVoList().get(Integer.valueOf(split[1])).getId();
                        resourseName = mDetailsBean.getChapterInfoVoList().get(Integer.valueOf(split[0])).getResourceInfoVoList().get(Integer.valueOf(split[1])).getResourseName();
                        mTVUpSite.setText("上次听到:" + resourseName);
                    }
                }
            } else {
                if (TextUtils.equals("null", mDetailsBean.getUpSite()) || TextUtils.equals("", mDetailsBean.getUpSite())) {

                } else {

                    if (split != null && split.length == 2) {

                        // For a flat list only the second part is clamped and used. The first part
                        // is kept as it is and only matters to reversalUpSite, which reads it as
                        // chapter 0 of the wrapped list.
                        if (Integer.parseInt(split[1]) > mDetailsBean.getResourceInfoVoList().size() - 1) {
                            split[1] = String.valueOf(mDetailsBean.getResourceInfoVoList().size() - 1);
                        }


                        mDetailsBean.setUpSite(split[0] + "_" + split[1]);

                        id = mDetailsBean.getResourceInfoVoList().get(Integer.valueOf(split[1])).getId();
                        resourseName = mDetailsBean.getResourceInfoVoList().get(Integer.valueOf(split[1])).getResourseName();
                        mTVUpSite.setText("上次听到:" + resourseName);
                    }
                }

                // When the flat list is null, the method returns before wrapping, so the adapter
                // keeps whatever chapter list the bean already had.
                if (mDetailsBean.getResourceInfoVoList() == null) {
                    return;
                }

                //先把数据处理好;
                if (mDetailsBean.getResourceInfoVoList().size() != 0) {
                    ArrayList<DetailsBean.ChapterInfoVoListBean> chapterInfos = changeData();
                    mDetailsBean.setChapterInfoVoList(chapterInfos);
                }


            }
        }
    }


    /**
     * Builds one chapter with an empty id and name. The loop bound of 1 means exactly one chapter
     * is built. It holds a new bean for each flat resource, copying the listed display fields and
     * the index. Because the beans are new, changes to the chapter's lessons don't touch the flat
     * list objects.
     */
    private ArrayList<DetailsBean.ChapterInfoVoListBean> changeData() {

        ArrayList<DetailsBean.ChapterInfoVoListBean> list = new ArrayList<>();
        for (int i = 0; i < 1; i++) {

            DetailsBean.ChapterInfoVoListBean itemCourse = new DetailsBean.ChapterInfoVoListBean();

            ArrayList<DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean> resourceInfoVoListBeans = new ArrayList<>();

            itemCourse.setId("");
            itemCourse.setChapterName("");
            for (int j = 0; j < mDetailsBean.getResourceInfoVoList().size(); j++) {

                DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean itemResource = new DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean();


                itemResource.setId(mDetailsBean.getResourceInfoVoList().get(j).getId());
                itemResource.setResourseName(mDetailsBean.getResourceInfoVoList().get(j).getResourseName());
                itemResource.setViceTitle(mDetailsBean.getResourceInfoVoList().get(j).getViceTitle());
                itemResource.setTotalTime(mDetailsBean.getResourceInfoVoList().get(j).getTotalTime());
                itemResource.setImgUrl(mDetailsBean.getResourceInfoVoList().get(j).getImgUrl());
                itemResource.setState(mDetailsBean.getResourceInfoVoList().get(j).getState());
                itemResource.setResourcesType(mDetailsBean.getResourceInfoVoList().get(j).getResourcesType());
                itemResource.setImgState(mDetailsBean.getResourceInfoVoList().get(j).getImgState());
                itemResource.setCurrentPlay(mDetailsBean.getResourceInfoVoList().get(j).getCurrentPlay());
                itemResource.setIndex(mDetailsBean.getResourceInfoVoList().get(j).getIndex());

                resourceInfoVoListBeans.add(itemResource);
            }
            // The chapter is added before its lesson list is set. This still works because the
            // list holds a reference to the same object.
            list.add(itemCourse);

            itemCourse.setResourceInfoVoList(resourceInfoVoListBeans);

        }
        return list;
    }


    /**
     * Only stores the bean, without touching any view. It has to be called before onCreateView for
     * initData to see the data.
     */
    public void setmDetailsBean(DetailsBean mDetailsBean) {
        this.mDetailsBean = mDetailsBean;
    }

    /**
     * For data that arrives after creation. If the text views don't exist yet, it only calls
     * refreshData, which does nothing until initView has run, and returns. In that case initData
     * processes the bean when the view is created.
     */
    public void setData(DetailsBean detailsBean) {

        mDetailsBean = detailsBean;
        chapterState = mDetailsBean.getChapterState();
        if (mTVUpSite == null || mTVContinue == null) {
            refreshData();
            return;
        }
        if (TextUtils.equals("null", mDetailsBean.getUpSite()) || TextUtils.equals("", mDetailsBean.getUpSite())) {
            mTVUpSite.setVisibility(View.GONE);
            mTVContinue.setText("全部播放");
        } else {
            upSite = mDetailsBean.getUpSite();
            split = upSite.split("_");
            if (split != null && split.length == 2) {

                mTVUpSite.setVisibility(View.VISIBLE);
                mTVContinue.setText("继续播放");

            } else {
                mTVUpSite.setVisibility(View.GONE);
                mTVContinue.setText("全部播放");
            }
        }
        // Uses the indices from upSite as given, without the clamping initData applies, to look up
        // the last-played lesson's id and name.
        if (TextUtils.equals("1", chapterState)) {
            if (split != null && split.length == 2) {
                if (TextUtils.equals("null", mDetailsBean.getUpSite()) || TextUtils.equals("", mDetailsBean.getUpSite())) {
                } else {
                    id = mDetailsBean.getChapterInfoVoList().get(Integer.valueOf(split[0])).getResourceInfoVoList().get(Integer.valueOf(split[1])).getId();
                    resourseName = mDetailsBean.getChapterInfoVoList().get(Integer.valueOf(split[0])).getResourceInfoVoList().get(Integer.valueOf(split[1])).getResourseName();
                    mTVUpSite.setText("上次听到:" + resourseName);
                }

            }
        } else {
            if (TextUtils.equals("null", mDetailsBean.getUpSite()) || TextUtils.equals("", mDetailsBean.getUpSite())) {

            } else {
                if (split != null && split.length == 2) {
                    id = mDetailsBean.getResourceInfoVoList().get(Integer.valueOf(split[1])).getId();
                    resourseName = mDetailsBean.getResourceInfoVoList().get(Integer.valueOf(split[1])).getResourseName();
                    mTVUpSite.setText("上次听到:" + resourseName);
                }
            }

            // Wraps the flat list again, because the bean passed in is new and its chapter list
            // hasn't been converted yet.
            if (mDetailsBean.getResourceInfoVoList().size() != 0) {
                ArrayList<DetailsBean.ChapterInfoVoListBean> chapterInfos = changeData();
                mDetailsBean.setChapterInfoVoList(chapterInfos);
            }
        }


        refreshData();
    }


    /**
     * Formats a numeric string to two decimals, so "9.9" becomes "9.90". new BigDecimal throws
     * NumberFormatException for text that isn't a number.
     */
    private String fixPrice(String price) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(new BigDecimal(price));
    }

    /**
     * Both sides are formatted to two decimals before the comparison, so "0", "0.0" and "0.00" all
     * compare as equal. DecimalFormat rounds HALF_EVEN by default, so "0.004" also formats to
     * "0.00" and counts as free.
     */
    private boolean equalsPrice(String price1, String price2) {
        DecimalFormat df = new DecimalFormat("0.00");
        price1 = df.format(new BigDecimal(price1));
        price2 = df.format(new BigDecimal(price2));
        return price1.equals(price2);
    }

    /**
     * Gate for both play triggers. A fast repeat click is ignored. A user who isn't logged in is
     * sent to one-key login. Sell type "1" goes straight on. Otherwise a zero price goes on unless
     * isDrow is "Y". A non-zero price goes on only when isAudition is "Y", and any other case
     * shows the buy-course toast.
     */
    public void freeToPlay() {
        if (!ClickUtils.isFastClick()) {
            if (LoginManager.isLogined()) {
                if (TextUtils.equals(mDetailsBean.getSellType(), "1")) {
                    goToCourse();
                } else {

                    if (equalsPrice(mDetailsBean.getPrice(), "0.00")) {
                        if (TextUtils.equals(mDetailsBean.getIsDrow(), "Y")) {
                            return;
                        } else {
                            goToCourse();
                            return;
                        }
                    } else {
                        if (TextUtils.equals(mDetailsBean.getIsAudition(), "Y")) {
                            goToCourse();
                            return;
                        } else {
                            Toast.makeText(getActivity(), "请购买课程", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                }
            } else {
                // The tap isn't replayed after a successful login. The user has to tap again, and
                // only the SWITCH_LOGIN result opens another screen from here.
                OneKeyLoginManager
                        .getInstance()
                        .oneKeyLogin(getActivity(), new OneKeyLoginManager.OnOneKeyLoginResult() {
                            @Override
                            public void onResult(int what) {
                                // A SWITCH_LOGIN result from one-key login falls back to the regular
                                // login screen.
                                if (what == SWITCH_LOGIN) {
                                    Intent i = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(i);
                                }

                            }
                        });
            }
        }

    }


    private void goToCourse() {


        chapterUpSitePosition = 0;
        chapterResUpSitePosition = 0;


        if (LoginManager.isLogined()) {

            // 未点击具体课节时，根据上次听到的位置或第一个可播放的课节计算播放位置
            if (!isItemClick) {
                // With a saved position, the flat index is the sum of the lesson counts of all
                // chapters before upStr[0], plus upStr[1]. For "2_3" with chapters of 4 and 5
                // lessons that gives 4 + 5 + 3 = 12. Chapters that are null or empty add 0.
                if (!TextUtils.equals("null", mDetailsBean.getUpSite()) && !TextUtils.equals("", mDetailsBean.getUpSite())) {
                    chapterUpSitePosition = 0;
                    upSitePosition = 0;
                    String[] upStr = mDetailsBean.getUpSite().split("_");
                    if (upStr != null && upStr.length == 2) {
                        if (Integer.valueOf(upStr[0]) != 0) {
                            for (int i = 0; i < Integer.valueOf(upStr[0]); i++) {
                                if (mDetailsBean.getChapterInfoVoList() != null
                                        && mDetailsBean.getChapterInfoVoList().get(i).getResourceInfoVoList() != null
                                        && mDetailsBean.getChapterInfoVoList().get(i).getResourceInfoVoList().size() != 0) {
                                    upSitePosition += mDetailsBean.getChapterInfoVoList().get(i).getResourceInfoVoList().size();
                                }
                            }
                            // Only the chapter index is recorded here. chapterResUpSitePosition
                            // stays 0 because the branch below reads the upSite parts directly
                            // instead.
                            chapterUpSitePosition = Integer.valueOf(upStr[0]);
                            upSitePosition += Integer.valueOf(upStr[1]);
                        } else {
                            upSitePosition += Integer.valueOf(upStr[1]);
                        }
                    }
                } else {
                    upSitePosition = 0;
                    chapterUpSitePosition = 0;
                    chapterResUpSitePosition = 0;
                    // The search for a first playable lesson runs only for sell type "0". For
                    // every other sell type the start stays at index 0.
                    if (!TextUtils.equals(mDetailsBean.getSellType(), "1") && TextUtils.equals(mDetailsBean.getSellType(), "0")) {
                        if (TextUtils.equals(mDetailsBean.getChapterState(), "1")) {
                            if (mDetailsBean.getChapterInfoVoList() != null && mDetailsBean.getChapterInfoVoList().size() > 0) {
                                // The labelled break leaves both loops at the first lesson whose
                                // state is "1". Example: with chapters of 3 and 4 lessons where
                                // the first such lesson is chapter 1, lesson 2, the result is
                                // upSitePosition 3 + 2 = 5, chapter 1, lesson 2. If no lesson
                                // matches, upSitePosition ends at the total count and both chapter
                                // indices stay 0.
                                outer:
                                for (int i = 0; i < mDetailsBean.getChapterInfoVoList().size(); i++) {
                                    if (mDetailsBean.getChapterInfoVoList().get(i).getResourceInfoVoList().size() > 0) {
                                        for (int j = 0; j < mDetailsBean.getChapterInfoVoList().get(i).getResourceInfoVoList().size(); j++) {
                                            if (TextUtils.equals(mDetailsBean.getChapterInfoVoList().get(i).getResourceInfoVoList().get(j).getState(), "1")) {
                                                upSitePosition += j;
                                                chapterResUpSitePosition = j;
                                                chapterUpSitePosition += i;
                                                break outer;
                                            }
                                        }
                                        // 本章没有可播放的课节，累加本章课节数
                                        upSitePosition += mDetailsBean.getChapterInfoVoList().get(i).getResourceInfoVoList().size();
                                    }
                                }
                            }
                        } else if (TextUtils.equals(mDetailsBean.getChapterState(), "2")
                                && mDetailsBean.getResourceInfoVoList() != null
                                && mDetailsBean.getResourceInfoVoList().size() > 0) {
                            // Flat list: the position becomes the index of the first lesson with
                            // state "1", and stays 0 when there is none.
                            for (int i = 0; i < mDetailsBean.getResourceInfoVoList().size(); i++) {
                                if (TextUtils.equals(mDetailsBean.getResourceInfoVoList().get(i).getState(), "1")) {
                                    upSitePosition += i;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            LogUtils.e(TAG, "跳转中台播放页");


            // The songs are flattened chapter by chapter, in the same order used to sum
            // upSitePosition, so the playing index points at the chosen lesson.
            ArrayList<DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean> resourceInfoVoList = changeDataToCourse();
            PlayList mPlayList = new PlayList();
            mPlayList.setSourceType(mDetailsBean.getSourceType());
            mPlayList.setCourseImg(mDetailsBean.getSmallImg());
            mPlayList.setCourseName(mDetailsBean.getName());
            mPlayList.setCourseId(mDetailsBean.getId());
            mPlayList.setPlayingIndex(upSitePosition);
            mPlayList.setSongs(resourceInfoVoList);

            mPlayList.setActivityType(mDetailsBean.getActivityType());
            mPlayList.setIsAudition(mDetailsBean.getIsAudition());
            mPlayList.setPrice(mDetailsBean.getPrice());
            mPlayList.setLinePrice(mDetailsBean.getLinePrice());
            mPlayList.setCode(mDetailsBean.getCode());
            mPlayList.setIsSubmitOrder(mDetailsBean.getIsSubmitOrder());
            mPlayList.setSellType(mDetailsBean.getSellType());
            mPlayList.setSummary(mDetailsBean.getSummary());
            mPlayList.setPayType(mDetailsBean.getPayType());
            mPlayList.setIsTeachingAids(mDetailsBean.getIsTeachingAids());
            mPlayList.setIsDrow(mDetailsBean.getIsDrow());

            // After a tap, chapter mode reads the tapped lesson through group and child. Flat mode
            // reads mChildIndex directly from the flat list, because the adapter then shows a
            // single wrapped chapter whose child index matches the flat index.
            if (isItemClick) {


                if (TextUtils.equals(mDetailsBean.getChapterState(), "1")) {

                    // goToCourseWithXet launches AudioActivity for "1", the video player for "2",
                    // and nothing for any other value.
                    String resourcesType = mDetailsBean.getChapterInfoVoList().get(mGroupIndex).getResourceInfoVoList().get(mChildIndex).getResourcesType();
                    String state = mDetailsBean.getChapterInfoVoList().get(mGroupIndex).getResourceInfoVoList().get(mChildIndex).getState();
                    // With sell type "0" a lesson opens only if its state is "1". Every other sell
                    // type opens it whatever its state.
                    if (TextUtils.equals(mDetailsBean.getSellType(), "0")) {

                        if (TextUtils.equals(state, "1")) {
                            goToCourseWithXet(mPlayList, resourcesType, TY);
                        } else {
                            Toast.makeText(getActivity(), "请购买课程", Toast.LENGTH_SHORT).show();
                        }

                    } else {

                        goToCourseWithXet(mPlayList, resourcesType, SALE);
                    }

                } else if (TextUtils.equals(mDetailsBean.getChapterState(), "2")) {
                    String resourcesType = mDetailsBean.getResourceInfoVoList().get(mChildIndex).getResourcesType();
                    String state = mDetailsBean.getResourceInfoVoList().get(mChildIndex).getState();
                    if (TextUtils.equals(mDetailsBean.getSellType(), "0")) {

                        if (TextUtils.equals(state, "1")) {
                            // In flat mode a free lesson from the xet source opens that lesson's
                            // own audition URL, looked up at upSitePosition, not the course-level
                            // URL that goToCourseWithXet uses.
                            if (TextUtils.equals(mDetailsBean.getSourceType(), "xet")) {
                                closeMiniPlayer();
                                String xetUrl = mDetailsBean.getResourceInfoVoList().get(upSitePosition).getAuditionUrl();
                                ValvozaWebActivity.invoke(getActivity(), xetUrl);
                            } else if (TextUtils.equals(mDetailsBean.getSourceType(), "xmly")) {
                                LogUtils.e(TAG, "跳转xmly播放页");
                                // The PushXMLYPlayer route is skipped when skuId is the literal
                                // text "null", so in that case nothing opens.
                                if (!TextUtils.equals(mDetailsBean.getCourseJump().getSkuId(), "null")) {
                                    closeMiniPlayer();
                                    goToXMLYAudio(TY);
                                }
                            } else {
                                if (TextUtils.equals(resourcesType, "1")) {
                                    AudioActivity.launcher(getActivity(), mPlayList, resquest);
                                } else if (TextUtils.equals(resourcesType, "2")) {
                                    closeMiniPlayer();
                                    CourseVideoPlayActivity.invokePlayActivity(getActivity(), mPlayList);
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), "请购买课程", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        // For paid sell types the xet audition URL is opened only when it isn't
                        // empty.
                        if (TextUtils.equals(mDetailsBean.getSourceType(), "xet")) {
                            closeMiniPlayer();
                            String xetUrl = mDetailsBean.getResourceInfoVoList().get(upSitePosition).getAuditionUrl();
                            if (!TextUtils.equals(xetUrl, "")) {
                                ValvozaWebActivity.invoke(getActivity(), xetUrl);
                            }

                        } else if (TextUtils.equals(mDetailsBean.getSourceType(), "xmly")) {
                            LogUtils.e(TAG, "跳转xmly播放页");
                            closeMiniPlayer();
                            if (!TextUtils.equals(mDetailsBean.getCourseJump().getSkuId(), "null")) {
                                goToXMLYAudio(SALE);
                            }
                        } else {
                            if (TextUtils.equals(resourcesType, "1")) {
                                AudioActivity.launcher(getActivity(), mPlayList, resquest);
                            } else if (TextUtils.equals(resourcesType, "2")) {
                                closeMiniPlayer();
                                CourseVideoPlayActivity.invokePlayActivity(getActivity(), mPlayList);
                            }
                        }

                    }
                }
            } else {

                // Chapter mode without a tap. A missing upSite uses the indices found by the
                // search, which are 0,0 if nothing matched. A saved upSite uses its own indices.
                // An empty or null chapter list ends here.
                if (TextUtils.equals(mDetailsBean.getChapterState(), "1")) {
                    if (TextUtils.equals("null", mDetailsBean.getUpSite()) || TextUtils.equals("", mDetailsBean.getUpSite()) || mDetailsBean.getChapterInfoVoList() == null || mDetailsBean.getChapterInfoVoList().size() <= 0) {
                        if (mDetailsBean.getChapterInfoVoList() == null || mDetailsBean.getChapterInfoVoList().size() <= 0) {
                            return;
                        }
                        String resourcesType = mDetailsBean.getChapterInfoVoList().get(chapterUpSitePosition).getResourceInfoVoList().get(chapterResUpSitePosition).getResourcesType();
                        String state = mDetailsBean.getChapterInfoVoList().get(chapterUpSitePosition).getResourceInfoVoList().get(chapterResUpSitePosition).getState();
                        if (TextUtils.equals(mDetailsBean.getSellType(), "0")) {

                            if (TextUtils.equals(state, "1")) {
                                goToCourseWithXet(mPlayList, resourcesType, TY);
                            } else {
                                Toast.makeText(getActivity(), "请购买课程", Toast.LENGTH_SHORT).show();
                            }

                        } else if (TextUtils.equals(mDetailsBean.getSellType(), "1")) {

                            goToCourseWithXet(mPlayList, resourcesType, SALE);
                        }

                    } else {
                        // These indices were clamped in initData, or written by reversalUpSite, so
                        // they point inside the lists.
                        String[] upStr = mDetailsBean.getUpSite().split("_");
                        if (upStr != null && upStr.length == 2) {
                            String resourcesType = mDetailsBean.getChapterInfoVoList().get(Integer.valueOf(upStr[0])).getResourceInfoVoList().get(Integer.valueOf(upStr[1])).getResourcesType();
                            String state = mDetailsBean.getChapterInfoVoList().get(Integer.valueOf(upStr[0])).getResourceInfoVoList().get(Integer.valueOf(upStr[1])).getState();
                            if (TextUtils.equals(mDetailsBean.getSellType(), "0")) {

                                if (TextUtils.equals(state, "1")) {
                                    goToCourseWithXet(mPlayList, resourcesType, TY);
                                } else {
                                    Toast.makeText(getActivity(), "请购买课程", Toast.LENGTH_SHORT).show();
                                }

                            } else if (TextUtils.equals(mDetailsBean.getSellType(), "1")) {

                                goToCourseWithXet(mPlayList, resourcesType, SALE);
                            }
                        }
                    }
                } else if (TextUtils.equals(mDetailsBean.getChapterState(), "2")) {
                    // Flat mode without a tap follows the same pattern. The lesson at
                    // upSitePosition decides the state and type unless upSite is present, in which
                    // case upStr[1] decides them.
                    if (TextUtils.equals("null", mDetailsBean.getUpSite()) || TextUtils.equals("", mDetailsBean.getUpSite()) || mDetailsBean.getResourceInfoVoList() == null || mDetailsBean.getResourceInfoVoList().size() <= 0) {
                        if (mDetailsBean.getResourceInfoVoList() == null || mDetailsBean.getResourceInfoVoList().size() <= 0) {
                            return;
                        }
                        String resourcesType = mDetailsBean.getResourceInfoVoList().get(upSitePosition).getResourcesType();
                        String state = mDetailsBean.getResourceInfoVoList().get(upSitePosition).getState();
                        if (TextUtils.equals(mDetailsBean.getSellType(), "0")) {

                            if (TextUtils.equals(state, "1")) {
                                if (TextUtils.equals(mDetailsBean.getSourceType(), "xet")) {
                                    // When auditions are allowed, the first lesson with state "1"
                                    // opens its audition URL and the method returns. If no lesson
                                    // qualifies, the loop finishes and nothing opens.
                                    if (TextUtils.equals(mDetailsBean.getIsAudition(), "Y")) {
                                        for (int i = 0; i < mDetailsBean.getResourceInfoVoList().size(); i++) {
                                            if (TextUtils.equals(mDetailsBean.getResourceInfoVoList().get(i).getState(), "1")) {
                                                String url = mDetailsBean.getResourceInfoVoList().get(i).getAuditionUrl();
                                                closeMiniPlayer();
                                                ValvozaWebActivity.invoke(getActivity(), url);
                                                return;
                                            }
                                        }
                                    } else {
                                        ValvozaWebActivity.invoke(getActivity(), mDetailsBean.getCourseJump().getXetUrl());
                                    }
                                } else if (TextUtils.equals(mDetailsBean.getSourceType(), "xmly")) {
                                    LogUtils.e(TAG, "跳转xmly播放页");
                                    if (!TextUtils.equals(mDetailsBean.getCourseJump().getSkuId(), "null")) {
                                        closeMiniPlayer();
                                        goToXMLYAudio(TY);
                                    }
                                } else {
                                    if (TextUtils.equals(resourcesType, "1")) {
                                        AudioActivity.launcher(getActivity(), mPlayList, resquest);
                                    } else if (TextUtils.equals(resourcesType, "2")) {
                                        closeMiniPlayer();
                                        CourseVideoPlayActivity.invokePlayActivity(getActivity(), mPlayList);
                                    }
                                }

                            } else {
                                Toast.makeText(getActivity(), "请购买课程", Toast.LENGTH_SHORT).show();
                            }
                        } else if (TextUtils.equals(mDetailsBean.getSellType(), "1")) {

                            if (TextUtils.equals(mDetailsBean.getSourceType(), "xet")) {
                                if (TextUtils.equals(mDetailsBean.getIsAudition(), "Y")) {
                                    for (int i = 0; i < mDetailsBean.getResourceInfoVoList().size(); i++) {
                                        if (TextUtils.equals(mDetailsBean.getResourceInfoVoList().get(i).getState(), "1")) {
                                            String url = mDetailsBean.getResourceInfoVoList().get(i).getAuditionUrl();
                                            closeMiniPlayer();
                                            ValvozaWebActivity.invoke(getActivity(), url);
                                            return;
                                        }
                                    }
                                } else {
                                    ValvozaWebActivity.invoke(getActivity(), mDetailsBean.getCourseJump().getXetUrl());
                                }
                            } else if (TextUtils.equals(mDetailsBean.getSourceType(), "xmly")) {
                                LogUtils.e(TAG, "跳转xmly播放页");
                                if (!TextUtils.equals(mDetailsBean.getCourseJump().getSkuId(), "null")) {
                                    closeMiniPlayer();
                                    goToXMLYAudio(SALE);
                                }
                            } else {
                                if (TextUtils.equals(resourcesType, "1")) {
                                    AudioActivity.launcher(getActivity(), mPlayList, resquest);
                                } else if (TextUtils.equals(resourcesType, "2")) {
                                    closeMiniPlayer();
                                    CourseVideoPlayActivity.invokePlayActivity(getActivity(), mPlayList);
                                }
                            }
                        } else {
                            // Any sell type other than "0" or "1" opens the course-level xet URL,
                            // whatever the source type.
                            ValvozaWebActivity.invoke(getActivity(), mDetailsBean.getCourseJump().getXetUrl());
                        }
                    } else {


                        String[] upStr = mDetailsBean.getUpSite().split("_");
                        if (upStr != null && upStr.length == 2) {
                            String resourcesType = mDetailsBean.getResourceInfoVoList().get(Integer.valueOf(upStr[1])).getResourcesType();
                            String state = mDetailsBean.getResourceInfoVoList().get(Integer.valueOf(upStr[1])).getState();
                            if (TextUtils.equals(mDetailsBean.getSellType(), "0")) {

                                if (TextUtils.equals(state, "1")) {
                                    if (TextUtils.equals(mDetailsBean.getSourceType(), "xet")) {
                                        if (TextUtils.equals(mDetailsBean.getIsAudition(), "Y")) {
                                            for (int i = 0; i < mDetailsBean.getResourceInfoVoList().size(); i++) {
                                                if (TextUtils.equals(mDetailsBean.getResourceInfoVoList().get(i).getState(), "1")) {
                                                    String url = mDetailsBean.getResourceInfoVoList().get(i).getAuditionUrl();
                                                    closeMiniPlayer();
                                                    ValvozaWebActivity.invoke(getActivity(), url);
                                                    return;
                                                }
                                            }
                                        } else {
                                            ValvozaWebActivity.invoke(getActivity(), mDetailsBean.getCourseJump().getXetUrl());
                                        }
                                    } else if (TextUtils.equals(mDetailsBean.getSourceType(), "xmly")) {
                                        LogUtils.e(TAG, "跳转xmly播放页");
                                        if (!TextUtils.equals(mDetailsBean.getCourseJump().getSkuId(), "null")) {
                                            closeMiniPlayer();
                                            goToXMLYAudio(TY);
                                        }
                                    } else {

                                        if (TextUtils.equals(resourcesType, "1")) {
                                            AudioActivity.launcher(getActivity(), mPlayList, resquest);
                                        } else if (TextUtils.equals(resourcesType, "2")) {
                                            closeMiniPlayer();
                                            CourseVideoPlayActivity.invokePlayActivity(getActivity(), mPlayList);
                                        }
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "请购买课程", Toast.LENGTH_SHORT).show();
                                }
                            } else if (TextUtils.equals(mDetailsBean.getSellType(), "1")) {

                                if (TextUtils.equals(mDetailsBean.getSourceType(), "xet")) {
                                    if (TextUtils.equals(mDetailsBean.getIsAudition(), "Y")) {
                                        for (int i = 0; i < mDetailsBean.getResourceInfoVoList().size(); i++) {
                                            if (TextUtils.equals(mDetailsBean.getResourceInfoVoList().get(i).getState(), "1")) {
                                                String url = mDetailsBean.getResourceInfoVoList().get(i).getAuditionUrl();
                                                closeMiniPlayer();
                                                ValvozaWebActivity.invoke(getActivity(), url);
                                                Toast.makeText(getActivity(), "" + i, Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }
                                    } else {
                                        ValvozaWebActivity.invoke(getActivity(), mDetailsBean.getCourseJump().getXetUrl());
                                    }
                                } else if (TextUtils.equals(mDetailsBean.getSourceType(), "xmly")) {
                                    LogUtils.e(TAG, "跳转xmly播放页");
                                    if (!TextUtils.equals(mDetailsBean.getCourseJump().getSkuId(), "null")) {
                                        closeMiniPlayer();
                                        goToXMLYAudio(SALE);
                                    }
                                } else {
                                    if (TextUtils.equals(resourcesType, "1")) {
                                        AudioActivity.launcher(getActivity(), mPlayList, resquest);
                                    } else if (TextUtils.equals(resourcesType, "2")) {
                                        closeMiniPlayer();
                                        CourseVideoPlayActivity.invokePlayActivity(getActivity(), mPlayList);
                                    }
                                }
                            }
                        }


                    }
                }

            }
        } else {
            // The same login fallback as in freeToPlay. It is only reached if the login state
            // changed between that check and this one.
            OneKeyLoginManager
                    .getInstance()
                    .oneKeyLogin(getActivity(), new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int what) {
                            if (what == SWITCH_LOGIN) {
                                Intent i = new Intent(getActivity(), LoginActivity.class);
                                startActivity(i);
                            }
                        }
                    });
        }


        // Each return above lies in the branch where the flag is already false. So every completed
        // call leaves it false, and the next continue tap uses the saved position.
        isItemClick = false;
    }

    /**
     * Hides the floating player before a web page, a video, or the PushXMLYPlayer path takes over.
     * The AudioActivity launches never call this.
     */
    private void closeMiniPlayer() {
        if (mFloatLayout != null) {
            mFloatLayout.hide(false);
        }

    }

    /**
     * The source type is checked before the resource type. The xet source always opens the
     * course-level URL and the xmly source always goes through goToXMLYAudio, whatever the
     * lesson's type. Only other sources look at the resource type.
     */
    private void goToCourseWithXet(PlayList mPlayList, String resourcesType, String type) {
        if (TextUtils.equals(mDetailsBean.getSourceType(), "xet")) {
            closeMiniPlayer();
            ValvozaWebActivity.invoke(getActivity(), mDetailsBean.getCourseJump().getXetUrl());
        } else if (TextUtils.equals(mDetailsBean.getSourceType(), "xmly")) {
            LogUtils.e(TAG, "跳转xmly播放页");
            if (!TextUtils.equals(mDetailsBean.getCourseJump().getSkuId(), "null")) {
                closeMiniPlayer();
                goToXMLYAudio(type);
            }
        } else {
            if (TextUtils.equals(resourcesType, "1")) {

                AudioActivity.launcher(getActivity(), mPlayList, resquest);
            } else if (TextUtils.equals(resourcesType, "2")) {
                closeMiniPlayer();


                CourseVideoPlayActivity.invokePlayActivity(getActivity(), mPlayList);
            }
        }
    }

    /**
     * The host must be a DetailsMainActivity, because the cast throws ClassCastException
     * otherwise. The course skuId, name, flat position and current order are forwarded so that
     * player starts at the matching lesson.
     */
    private void goToXMLYAudio(String type) {
        PushXMLYPlayer.loginXMLYSDK((DetailsMainActivity) getActivity(),
                null, mDetailsBean.getCourseJump().getSkuId(), mDetailsBean.getName(), "", upSitePosition, isRecersal, 0);
    }

    /**
     * Chapter mode adds the existing lesson objects themselves, chapter by chapter. Flat mode
     * makes new beans, also copying the tencentId and resourcesUrl fields that changeData leaves
     * out. A null flat list gives an empty list.
     */
    private ArrayList<DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean> changeDataToCourse() {

        ArrayList<DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean> list = new ArrayList<>();
        if (TextUtils.equals("1", mDetailsBean.getChapterState())) {

            for (int i = 0; i < mDetailsBean.getChapterInfoVoList().size(); i++) {

                for (int j = 0; j < mDetailsBean.getChapterInfoVoList().get(i).getResourceInfoVoList().size(); j++) {
                    DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean itemResource = mDetailsBean.getChapterInfoVoList().get(i).getResourceInfoVoList().get(j);
                    list.add(itemResource);
                }

            }


        } else {

            if (mDetailsBean.getResourceInfoVoList() != null) {

                for (int i = 0; i < mDetailsBean.getResourceInfoVoList().size(); i++) {

                    DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean itemResource = new DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean();

                    itemResource.setTencentId(mDetailsBean.getResourceInfoVoList().get(i).getTencentId());
                    itemResource.setId(mDetailsBean.getResourceInfoVoList().get(i).getId());
                    itemResource.setResourseName(mDetailsBean.getResourceInfoVoList().get(i).getResourseName());
                    itemResource.setState(mDetailsBean.getResourceInfoVoList().get(i).getState());
                    itemResource.setImgUrl(mDetailsBean.getResourceInfoVoList().get(i).getImgUrl());
                    itemResource.setResourcesType(mDetailsBean.getResourceInfoVoList().get(i).getResourcesType());
                    itemResource.setResourcesUrl(mDetailsBean.getResourceInfoVoList().get(i).getResourcesUrl());
                    itemResource.setCurrentPlay(mDetailsBean.getResourceInfoVoList().get(i).getCurrentPlay());
                    itemResource.setImgState(mDetailsBean.getResourceInfoVoList().get(i).getImgState());
                    itemResource.setTotalTime(mDetailsBean.getResourceInfoVoList().get(i).getTotalTime());
                    itemResource.setViceTitle(mDetailsBean.getResourceInfoVoList().get(i).getViceTitle());

                    list.add(itemResource);


                }


            }


        }

        return list;
    }


    //<editor-fold desc="传递反转后的上次听到">
    private void reversalUpSite(String upsite, String s, DetailsBean mDetailsBean) {

        if (TextUtils.equals(upsite, s)) {
            return;
        }
        if (TextUtils.equals("", mDetailsBean.getUpSite())) {
            return;
        }
        String[] spilit = mDetailsBean.getUpSite().split("_");
        if (spilit != null && spilit.length == 2) {

            // Computed with the sizes from before the lists are reversed. The reversed chapter
            // keeps the same number of lessons, so the mirrored index still lands on the same
            // lesson.
            int site = Integer.valueOf(mDetailsBean.getChapterInfoVoList().get(Integer.valueOf(spilit[0])).getResourceInfoVoList().size() - 1) - Integer.valueOf(spilit[1]);
            String upSite = (Integer.valueOf(mDetailsBean.getChapterInfoVoList().size() - 1) - Integer.valueOf(spilit[0])) + "_" + site;
            mDetailsBean.setUpSite(upSite);

        }

    }
    //</editor-fold>


    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Each of these overrides calls super first and then forwards the event to the
        // auto-tracking helper, so page views and visibility are reported.
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }


    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }


    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is reported too, so the tracking helper can tell when the fragment is shown or
        // hidden in a paged host.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
