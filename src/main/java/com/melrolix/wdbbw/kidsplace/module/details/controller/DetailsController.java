/*
 * Loads a course's details and decides where to send the user: the details screen, a web page, an
 * external audio SDK login flow, or the in-app audio or video player. loadDetailsData passes each
 * loaded DetailsBean to freeToPlay, which checks login, sell type and price and then calls
 * goToCourse for playable cases. goToCourse first works out a flat start index from the bean's
 * upSite value or from the first resource whose state is "1". It then builds a PlayList and
 * dispatches on chapter state, sell type, source type and resource type. Most player and web
 * launches call closeMiniPlayer first, which hides the floating mini player in the current
 * activity.
 */
package com.melrolix.wdbbw.kidsplace.module.details.controller;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.ValvozaWebActivity;
import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsBean;
import com.melrolix.wdbbw.kidsplace.module.details.manager.DetailsResourceManager;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.video.manager.FloatLayout;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.PlayList;
import com.melrolix.wdbbw.kidsplace.module.video.ui.AudioActivity;
import com.melrolix.wdbbw.kidsplace.module.video.ui.CourseVideoPlayActivity;
import com.melrolix.wdbbw.kidsplace.module.web.js.plugin.PushXMLYPlayer;

import app.analytics.util.LogUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The only instance state is resquest. Everything else is read from the DetailsBean passed in, and
 * freeToPlay can change that bean before goToCourse reads it.
 */
public class DetailsController {

    public static final String TAG = "DetailsController";

    /**
     * FREE, SALE and TY are compared or passed as plain strings. SALE and TY go into
     * goToCourseWithXet's free argument and on into goToXMLYAudio's type.
     */
    public static final String  FREE       = "free";
    public static final String  SALE       = "sale";
    public static final String   TY        = "ty";
    /**
     * Compared with getClassName() in goToCourse. A match sends the user to DetailsMainActivity
     * instead of any player, whatever start index was computed.
     */
    public static final String  BIG_COURSE_PACK = "8";


    /**
     * Request code given to AudioActivity.launcher on every audio launch in this class, so the
     * result comes back to the Activity that started it.
     */
    public int resquest = 100;

    /**
     * The cast to AppCompatActivity means any other Activity subclass throws ClassCastException
     * before the load starts. sourceType and activityType go only to the resource manager, and
     * freeToPlay reads its own values from the loaded bean.
     */
    public void loadDetailsData(final Activity mContext, String id, final String sourceType,
                                String planId, final String activityType) {
        DetailsResourceManager.loadDetailsData((AppCompatActivity) mContext, id, sourceType, false, planId, activityType,new Observer<DetailsBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(DetailsBean bean) {
                // Every emitted bean triggers its own navigation, so a source that emits twice
                // would start two screens.
                freeToPlay(mContext,bean);
            }

            // Load errors are swallowed. The user sees no screen change and no message when the
            // details request fails.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 判断价格是否相同
     */
    private  boolean equalsPrice( String gearsPrice,String currentPrice) {
        // Both prices go through BigDecimal and a two-decimal format before comparing, so "0",
        // "0.0" and "0.00" all become "0.00" and match. DecimalFormat rounds half-even, so "0.004"
        // also formats to "0.00" and counts as free. A null or non-numeric price makes the
        // BigDecimal constructor throw.
        DecimalFormat df = new DecimalFormat("0.00");
        String format = df.format(new BigDecimal(gearsPrice));
        String format1 = df.format(new BigDecimal(currentPrice));
        return format.equals(format1);
    }

    /**
     * 免费播放
     */
    public void freeToPlay(Activity mContext,DetailsBean datasBean){
        // Decision table when logged in. sellType "1" plays at once. Otherwise a price of zero
        // opens details if isDrow is "Y", else it plays. A non-zero price plays only when
        // isAudition is "Y", and opens details otherwise.
        if (LoginManager.isLogined()) {
            if (TextUtils.equals(datasBean.getSellType(),"1")){
                goToCourse(mContext,datasBean);
            }else {
                // Compares against "0.00" through equalsPrice, so a free course stored as "0"
                // takes this branch too.
                if (equalsPrice(datasBean.getPrice(), "0.00")) {
                    if (TextUtils.equals(datasBean.getIsDrow(), "Y")) {
                        DetailsMainActivity.start(mContext, datasBean.getId(),
                                datasBean.getSourceType(), "p_home",datasBean.getPlanId(),datasBean.getActivityType(), "");
                    }else {
                        // This changes the caller's bean. goToCourse then treats the free course
                        // as sellType "1": it starts at index 0 when no upSite is saved and uses
                        // the SALE branches, which skip the per-resource state check.
                        datasBean.setSellType("1");
                        goToCourse(mContext,datasBean);
                    }
                }else {
                    if (TextUtils.equals(datasBean.getIsAudition(), "Y")) {
                        goToCourse(mContext,datasBean);
                    }else {
                        DetailsMainActivity.start(mContext, datasBean.getId(), datasBean.getSourceType(),
                                "p_home",datasBean.getPlanId(), datasBean.getActivityType(), "");
                    }
                }
            }

        } else {
            // Without login, only the login flow starts. SWITCH_LOGIN opens LoginActivity, and
            // other states do nothing here. No navigation to the course follows in this method.
            OneKeyLoginManager.getInstance().oneKeyLogin(mContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                @Override
                public void onResult(int state) {
                    // SWITCH_LOGIN is not declared in this class, so it resolves through the
                    // OnOneKeyLoginResult callback type.
                    if (state == SWITCH_LOGIN) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

    }


    /**
     * 前往专辑的第几个章节
     */
    private void goToCourse(final Activity mContext, DetailsBean datasBean) {
        // Runs in two phases. Phase one sets startIndex (chapter), resourceIndex (position in that
        // chapter) and childStartIndex (flat position across all resources). Phase two builds the
        // PlayList and picks a destination. The flat index matches the order changeDataToCourse
        // uses to flatten chapters.
        if (LoginManager.isLogined()) {
            int startIndex = 0;
            int childStartIndex = 0;
            // position of the first playable resource inside its chapter
            int resourceIndex = 0;

            // A saved position that is missing arrives as the literal text "null" or an empty
            // string. In that case the start is searched from the resource states below; otherwise
            // upSite is parsed.
            if (TextUtils.equals("null", datasBean.getUpSite()) || TextUtils.equals("", datasBean.getUpSite())) {
                // sellType "1" always starts at the very first resource, with no search.
                if (TextUtils.equals(datasBean.getSellType(), "1")) {
                    startIndex = 0;
                    childStartIndex = 0;
                } else {
                    if (TextUtils.equals(datasBean.getSellType(), "0")) {
                        // chapterState "1" reads the nested chapter lists, and "2" reads the
                        // bean's flat resource list. Any other chapterState leaves all indices at
                        // 0.
                        if (TextUtils.equals(datasBean.getChapterState(), "1")) {
                            childStartIndex = 0;
                            if (datasBean.getChapterInfoVoList() != null && datasBean.getChapterInfoVoList().size() > 0) {
                                // Scans chapters in order for the first resource whose state is
                                // "1", and breaks out of both loops at the first match. If none
                                // matches, startIndex and resourceIndex stay 0 and childStartIndex
                                // ends at the total resource count. Each chapter's resource list
                                // must be non-null here, since its size is read without a check.
                                chapterLoop:
                                for (int i = 0; i < datasBean.getChapterInfoVoList().size(); i++) {

                                    // Chapters with no resources are skipped and add nothing to
                                    // the flat offset.
                                    if (datasBean.getChapterInfoVoList().get(i).getResourceInfoVoList().size() > 0) {

                                        for (int j = 0; j < datasBean.getChapterInfoVoList().get(i).getResourceInfoVoList().size(); j++) {
                                            if (TextUtils.equals(datasBean.getChapterInfoVoList().get(i).getResourceInfoVoList().get(j).getState(), "1")) {
                                                startIndex = i;
                                                resourceIndex = j;
                                                // Worked example: chapter sizes 3 and 4, with the
                                                // first state "1" at chapter 1, position 2. Chapter
                                                // 0 adds 3 at the bottom of the outer loop, then j =
                                                // 2 matches, giving startIndex 1, resourceIndex 2
                                                // and childStartIndex 3 + 2 = 5.
                                                childStartIndex = childStartIndex + j;
                                                break chapterLoop;
                                            }
                                        }
                                        childStartIndex = childStartIndex + datasBean.getChapterInfoVoList().get(i).getResourceInfoVoList().size();
                                    }
                                }
                            }
                        } else if (TextUtils.equals(datasBean.getChapterState(), "2")) {
                            // Flat list: childStartIndex becomes the position of the first
                            // state-"1" resource, or stays 0 if none. resourceIndex is not used on
                            // this path; the dispatch below indexes the flat list with
                            // childStartIndex.
                            if (datasBean.getResourceInfoVoList() != null && datasBean.getResourceInfoVoList().size() > 0) {
                                startIndex = 0;
                                childStartIndex = 0;
                                for (int i = 0; i < datasBean.getResourceInfoVoList().size(); i++) {
                                    if (TextUtils.equals(datasBean.getResourceInfoVoList().get(i).getState(), "1")) {
                                        childStartIndex = childStartIndex + i;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // upSite is expected as "chapter_resource", two zero-based integers joined by an
                // underscore, such as "2_1".
                String upSite = datasBean.getUpSite();
                String[] upSites = upSite.split("_");
                // Any other number of parts leaves all indices at 0. A non-numeric part makes
                // Integer.valueOf throw NumberFormatException.
                if (upSites != null && upSites.length == 2) {
                    // For chapter 0 the flat index is simply the resource part. "0_3" gives
                    // childStartIndex 3.
                    if (Integer.valueOf(upSites[0]) == 0) {
                        startIndex = 0;
                        childStartIndex = 0 + Integer.valueOf(upSites[1]);
                    } else {
                        childStartIndex = 0;
                        // Adds up the sizes of every chapter before the saved one. Chapters with a
                        // null or empty resource list count as zero, and the chapter list must
                        // have at least upSites[0] entries. Example: "2_1" with chapter sizes 3
                        // and 4 gives 7 + 1 = 8, and startIndex 2.
                        for (int i = 0; i < Integer.valueOf(upSites[0]); i++) {
                            if (datasBean.getChapterInfoVoList() != null && datasBean.getChapterInfoVoList().get(i).getResourceInfoVoList() != null && datasBean.getChapterInfoVoList().get(i).getResourceInfoVoList().size() != 0) {
                                childStartIndex = childStartIndex + datasBean.getChapterInfoVoList().get(i).getResourceInfoVoList().size();
                            }
                        }
                        startIndex = Integer.valueOf(upSites[0]);
                        childStartIndex = childStartIndex + Integer.valueOf(upSites[1]);
                    }
                }
            }

            LogUtils.logErrorTag("DetailsController","跳转中台播放页");
            // The PlayList is built before the destination is known. Only the AudioActivity and
            // CourseVideoPlayActivity paths use it; the web, SDK and details paths read the bean
            // directly.
            PlayList playList = new PlayList();
            playList.setSourceType(datasBean.getSourceType());
            playList.setCourseImg(datasBean.getSmallImg());
            playList.setCourseName(datasBean.getName());
            playList.setCourseId(datasBean.getId());
            // Index into the list built by changeDataToCourse on the next line. The two must agree
            // on ordering for the player to open on the intended item.
            playList.setPlayingIndex(childStartIndex);
            // The songs list is built whatever the destination, so changeDataToCourse's
            // preconditions on the chapter lists hold even when the user ends up on the details
            // screen.
            playList.setSongs(changeDataToCourse(datasBean));
            playList.setActivityType(datasBean.getActivityType());
            playList.setIsAudition(datasBean.getIsAudition());
            playList.setPrice(datasBean.getPrice());
            playList.setLinePrice(datasBean.getLinePrice());
            playList.setCode(datasBean.getCode());
            playList.setIsSubmitOrder(datasBean.getIsSubmitOrder());
            playList.setSellType(datasBean.getSellType());
            playList.setSummary(datasBean.getSummary());
            playList.setPayType(datasBean.getPayType());
            playList.setIsTeachingAids(datasBean.getIsTeachingAids());
            playList.setIsDrow(datasBean.getIsDrow());

            // getClassName() is called with equals, so it must not be null. The "ai" and "maxen"
            // source types take the same details route as the class value BIG_COURSE_PACK.
            if (datasBean.getClassName().equals(BIG_COURSE_PACK) || TextUtils.equals(datasBean.getSourceType(),"ai")
                    ||TextUtils.equals(datasBean.getSourceType(),"maxen")){
                LogUtils.logErrorTag("DetailsController","大课包或者ai课直接跳转详情页");
                DetailsMainActivity.start(mContext, datasBean.getId(), datasBean.getSourceType()
                        ,"p_home",datasBean.getPlanId(),datasBean.getActivityType(),"");
            } else {
                // Chaptered dispatch. With a saved upSite, the target resource is read directly
                // from the two upSite parts. Without one, it uses startIndex and resourceIndex
                // from the search above.
                if (TextUtils.equals(datasBean.getChapterState(), "1")) {
                    if (!TextUtils.equals("null", datasBean.getUpSite()) && !TextUtils.equals("", datasBean.getUpSite())
                            && datasBean.getChapterInfoVoList() != null && datasBean.getChapterInfoVoList().size() > 0) {
                        String upSite = datasBean.getUpSite();
                        String[] upSites = upSite.split("_");

                        if (upSites != null && upSites.length == 2) {
                            // Indexes chapter and resource straight from the upSite parts. Values
                            // outside the lists throw IndexOutOfBoundsException rather than
                            // falling back to details.
                            String resourcesType = datasBean.getChapterInfoVoList().get(Integer.valueOf(upSites[0])).getResourceInfoVoList().get(Integer.valueOf(upSites[1])).getResourcesType();
                            String currentState = datasBean.getChapterInfoVoList().get(Integer.valueOf(upSites[0])).getResourceInfoVoList().get(Integer.valueOf(upSites[1])).getState();
                            // sellType "0" plays only a resource whose state is "1", passing TY;
                            // any other state opens details. sellType "1" plays without the state
                            // check, passing SALE. Any other sellType does nothing on this path.
                            if (TextUtils.equals(datasBean.getSellType(), "0")) {
                                if (TextUtils.equals(currentState, "1")) {
                                    goToCourseWithXet(playList, resourcesType, TY, mContext, datasBean, childStartIndex);
                                } else {
                                    DetailsMainActivity.start(mContext, datasBean.getId(), datasBean.getSourceType()
                                            , "p_home",datasBean.getPlanId(),datasBean.getActivityType(),"");
                                }
                            } else {
                                if (TextUtils.equals(datasBean.getSellType(), "1")) {
                                    goToCourseWithXet(playList, resourcesType, SALE, mContext, datasBean, childStartIndex);
                                }
                            }
                        }
                    } else if (datasBean.getChapterInfoVoList() != null && datasBean.getChapterInfoVoList().size() > 0) {
                        // If the search found no state-"1" resource, both indices are still 0. The
                        // first resource of chapter 0 is then checked, so for sellType "0" the
                        // user usually lands on details. Chapter 0 must contain at least one
                        // resource.
                        String resourcesType = datasBean.getChapterInfoVoList().get(startIndex).getResourceInfoVoList().get(resourceIndex).getResourcesType();
                        String currentState = datasBean.getChapterInfoVoList().get(startIndex).getResourceInfoVoList().get(resourceIndex).getState();
                        if (TextUtils.equals(datasBean.getSellType(), "0")) {
                            if (TextUtils.equals(currentState, "1")) {
                                goToCourseWithXet(playList, resourcesType, TY, mContext, datasBean, childStartIndex);
                            } else {
                                DetailsMainActivity.start(mContext, datasBean.getId(), datasBean.getSourceType()
                                        , "p_home",datasBean.getPlanId(),datasBean.getActivityType(),"");
                            }
                        } else {
                            if (TextUtils.equals(datasBean.getSellType(), "1")) {
                                goToCourseWithXet(playList, resourcesType, SALE, mContext, datasBean, childStartIndex);
                            }
                        }
                    }
                } else if (TextUtils.equals(datasBean.getChapterState(), "2")) {
                    // Flat-list dispatch. This is the same shape as goToCourseWithXet, but written
                    // inline and with an extra audition path for the "xet" source type.
                    if (!TextUtils.equals("null", datasBean.getUpSite()) && !TextUtils.equals("", datasBean.getUpSite())
                            && datasBean.getResourceInfoVoList() != null && datasBean.getResourceInfoVoList().size() > 0) {
                        String upSite = datasBean.getUpSite();
                        String[] upSites = upSite.split("_");
                        if (upSites != null && upSites.length == 2) {
                            // Only the resource part of upSite is used to pick the item from the
                            // flat list. childStartIndex, computed earlier, is still what the
                            // players and the SDK receive.
                            String resourcesType = datasBean.getResourceInfoVoList().get(Integer.valueOf(upSites[1])).getResourcesType();
                            String currentState = datasBean.getResourceInfoVoList().get(Integer.valueOf(upSites[1])).getState();
                            if (TextUtils.equals(datasBean.getSellType(), "0")) {
                                if (TextUtils.equals(currentState, "1")) {

                                    // For "xet" with isAudition "Y", the list is rescanned and the
                                    // first state-"1" resource's auditionUrl opens, not the
                                    // resource upSite points to. If no resource has state "1",
                                    // nothing opens. Without audition, the course jump URL opens,
                                    // so getCourseJump() must not be null.
                                    if (TextUtils.equals(datasBean.getSourceType(), "xet")) {
                                        if (TextUtils.equals(datasBean.getIsAudition(), "Y")) {
                                            for (int i = 0; i < datasBean.getResourceInfoVoList().size(); i++) {
                                                if (TextUtils.equals(datasBean.getResourceInfoVoList().get(i).getState(), "1")) {
                                                    String auditionUrl = datasBean.getResourceInfoVoList().get(i).getAuditionUrl();
                                        closeMiniPlayer(mContext);
                                                    ValvozaWebActivity.invoke(mContext, auditionUrl);
                                                    break;
                                                }
                                            }
                                        } else {
                                            ValvozaWebActivity.invoke(mContext, datasBean.getCourseJump().getXetUrl());
                                        }
                                    } else {
                                        if (TextUtils.equals(datasBean.getSourceType(), "xmly")) {
                                            LogUtils.logErrorTag("DetailsController","跳转xmly播放页");
                                            // A skuId equal to the text "null" means nothing opens
                                            // at all, and the user stays on the current screen.
                                            if (!TextUtils.equals(datasBean.getCourseJump().getSkuId(), "null")) {
                                        closeMiniPlayer(mContext);
                                                goToXMLYAudio(TY, mContext, datasBean, childStartIndex);
                                            }
                                        } else {
                                            // resourcesType "1" launches audio with request code
                                            // resquest, and "2" launches video. Any other type
                                            // opens nothing. Only the video launch hides the mini
                                            // player first.
                                            if (TextUtils.equals(resourcesType, "1")) {
                                                AudioActivity.launcher(mContext, playList, resquest,"yes");
                                            } else if (TextUtils.equals(resourcesType, "2")) {
                                    closeMiniPlayer(mContext);
                                                CourseVideoPlayActivity.invokePlayActivity(mContext, playList,"yes");
                                            }
                                        }
                                    }
                                } else {
                                    // A free course whose chosen resource is not state "1" goes to
                                    // the details screen instead of playing.
                                    DetailsMainActivity.start(mContext, datasBean.getId(), datasBean.getSourceType()
                                            , "p_home",datasBean.getPlanId(),datasBean.getActivityType(),"");
                                }

                            } else if (TextUtils.equals(datasBean.getSellType(), "1")) {


                                // sellType "1" mirrors the free branch above, but without the
                                // state check and passing SALE instead of TY to the SDK flow.
                                if (TextUtils.equals(datasBean.getSourceType(), "xet")) {
                                    if (TextUtils.equals(datasBean.getIsAudition(), "Y")) {
                                        for (int i = 0; i < datasBean.getResourceInfoVoList().size(); i++) {
                                            if (TextUtils.equals(datasBean.getResourceInfoVoList().get(i).getState(), "1")) {
                                                String auditionUrl = datasBean.getResourceInfoVoList().get(i).getAuditionUrl();
                                    closeMiniPlayer(mContext);
                                                ValvozaWebActivity.invoke(mContext, auditionUrl);
                                                Toast.makeText(mContext, "" + i, Toast.LENGTH_SHORT).show();
                                                break;
                                            }
                                        }
                                    } else {
                                        ValvozaWebActivity.invoke(mContext, datasBean.getCourseJump().getXetUrl());
                                    }
                                } else {
                                    if (TextUtils.equals(datasBean.getSourceType(), "xmly")) {
                                        LogUtils.logErrorTag("DetailsController","跳转xmly播放页");
                                        if (!TextUtils.equals(datasBean.getCourseJump().getSkuId(), "null")) {
                                    closeMiniPlayer(mContext);
                                            goToXMLYAudio(SALE, mContext, datasBean, childStartIndex);
                                        }
                                    } else {
                                        if (TextUtils.equals(resourcesType, "1")) {
                                            AudioActivity.launcher(mContext, playList, resquest,"yes");
                                        } else if (TextUtils.equals(resourcesType, "2")) {
                                    closeMiniPlayer(mContext);
                                            CourseVideoPlayActivity.invokePlayActivity(mContext, playList,"yes");
                                        }
                                    }
                                }
                            }
                        }
                    } else if (datasBean.getResourceInfoVoList() != null && datasBean.getResourceInfoVoList().size() > 0) {
                        // Here childStartIndex is the position of the first state-"1" resource, or
                        // 0 when none matched or when sellType is "1". The same index picks the
                        // item checked here and the item the player starts on.
                        String resourcesType = datasBean.getResourceInfoVoList().get(childStartIndex).getResourcesType();
                        String currentState = datasBean.getResourceInfoVoList().get(childStartIndex).getState();
                        // Same dispatch as the saved-position branch, but the item was chosen by
                        // the state search instead of upSite.
                        if (TextUtils.equals(datasBean.getSellType(), "0")) {
                            if (TextUtils.equals(currentState, "1")) {

                                if (TextUtils.equals(datasBean.getSourceType(), "xet")) {
                                    if (TextUtils.equals(datasBean.getIsAudition(), "Y")) {
                                        for (int i = 0; i < datasBean.getResourceInfoVoList().size(); i++) {
                                            if (TextUtils.equals(datasBean.getResourceInfoVoList().get(i).getState(), "1")) {
                                                String auditionUrl = datasBean.getResourceInfoVoList().get(i).getAuditionUrl();
                                    closeMiniPlayer(mContext);
                                                ValvozaWebActivity.invoke(mContext, auditionUrl);
                                                break;
                                            }
                                        }
                                    } else {
                                        ValvozaWebActivity.invoke(mContext, datasBean.getCourseJump().getXetUrl());
                                    }
                                } else {
                                    if (TextUtils.equals(datasBean.getSourceType(), "xmly")) {
                                        LogUtils.logErrorTag("DetailsController","跳转xmly播放页");
                                        if (!TextUtils.equals(datasBean.getCourseJump().getSkuId(), "null")) {
                                    closeMiniPlayer(mContext);
                                            goToXMLYAudio(TY, mContext, datasBean, childStartIndex);
                                        }
                                    } else {
                                        if (TextUtils.equals(resourcesType, "1")) {
                                            AudioActivity.launcher(mContext, playList, resquest,"yes");
                                        } else if (TextUtils.equals(resourcesType, "2")) {
                                closeMiniPlayer(mContext);
                                            CourseVideoPlayActivity.invokePlayActivity(mContext, playList,"yes");
                                        }
                                    }
                                }
                            } else {
                                DetailsMainActivity.start(mContext, datasBean.getId(), datasBean.getSourceType()
                                        , "p_home",datasBean.getPlanId(),datasBean.getActivityType(),"");
                            }

                        } else if (TextUtils.equals(datasBean.getSellType(), "1")) {


                            if (TextUtils.equals(datasBean.getSourceType(), "xet")) {
                                if (TextUtils.equals(datasBean.getIsAudition(), "Y")) {
                                    for (int i = 0; i < datasBean.getResourceInfoVoList().size(); i++) {
                                        if (TextUtils.equals(datasBean.getResourceInfoVoList().get(i).getState(), "1")) {
                                            String auditionUrl = datasBean.getResourceInfoVoList().get(i).getAuditionUrl();
                                closeMiniPlayer(mContext);
                                            ValvozaWebActivity.invoke(mContext, auditionUrl);
                                            break;
                                        }
                                    }
                                } else {
                                    ValvozaWebActivity.invoke(mContext, datasBean.getCourseJump().getXetUrl());
                                }
                            } else {
                                if (TextUtils.equals(datasBean.getSourceType(), "xmly")) {
                                    LogUtils.logErrorTag("DetailsController","跳转xmly播放页");
                                    if (!TextUtils.equals(datasBean.getCourseJump().getSkuId(), "null")) {
                                closeMiniPlayer(mContext);
                                        goToXMLYAudio(SALE, mContext, datasBean, childStartIndex);
                                    }
                                } else {
                                    if (TextUtils.equals(resourcesType, "1")) {
                                        AudioActivity.launcher(mContext, playList, resquest,"yes");
                                    } else if (TextUtils.equals(resourcesType, "2")) {
                                closeMiniPlayer(mContext);
                                        CourseVideoPlayActivity.invokePlayActivity(mContext, playList,"yes");
                                    }
                                }
                            }
                        } else {
                            // Unlike the chaptered branches, any sellType other than "0" or "1"
                            // still opens the course jump URL here.
                            ValvozaWebActivity.invoke(mContext, datasBean.getCourseJump().getXetUrl());
                        }
                    }
                }
            }

        } else {
            OneKeyLoginManager.getInstance().oneKeyLogin(mContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                @Override
                public void onResult(int state) {
                    // freeToPlay calls goToCourse only while logged in, so this fallback runs only
                    // if login state changed between the two checks. It behaves like freeToPlay's:
                    // only SWITCH_LOGIN opens LoginActivity.
                    if (state == SWITCH_LOGIN) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }




    /**
     * 跳转喜马拉雅音频的方法
     *
     * @param type               免费或者付费
     * @param mContext            上下文对象
     * @param datasBean             首页专辑详情bean
     */
    private void goToXMLYAudio(String type, Activity mContext, DetailsBean datasBean, int childStartIndex) {
        // Marks the bean before it reaches PushXMLYPlayer.loginXMLYSDK. The SDK call receives the
        // skuId, the course name and the flat start index. The cast requires an AppCompatActivity,
        // and getCourseJump() must not be null.
        datasBean.setIsHomeCome("yes");
        PushXMLYPlayer.loginXMLYSDK((AppCompatActivity) mContext, datasBean, datasBean.getCourseJump().getSkuId(), datasBean.getName(), "", childStartIndex, true, 0);
    }

    /**
     * 将专辑实体类转换为资源对象的实体类
     */
    private ArrayList<DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean> changeDataToCourse(DetailsBean datasBean) {
        // Flattens resources in chapter order, which is the same order goToCourse uses to compute
        // childStartIndex. The chapter branch adds the bean's own resource objects, not copies,
        // and it has no null check: chapterState "1" needs a non-null chapter list whose resource
        // lists are all non-null.
        ArrayList<DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean> arrayList = new ArrayList<>();
        if (TextUtils.equals("1", datasBean.getChapterState())) {
            for (int i = 0; i < datasBean.getChapterInfoVoList().size(); i++) {
                for (int j = 0; j < datasBean.getChapterInfoVoList().get(i).getResourceInfoVoList().size(); j++) {
                    arrayList.add(datasBean.getChapterInfoVoList().get(i).getResourceInfoVoList().get(j));
                }
            }
        } else {
            // Any chapterState other than "1" copies the flat list's elements into new
            // ResourceInfoVoListBean objects. Only the eleven fields set below are carried over,
            // and the rest keep their defaults. A null flat list gives an empty result, never
            // null.
            if (datasBean.getResourceInfoVoList() != null) {
                for (int i = 0; i < datasBean.getResourceInfoVoList().size(); i++) {
                    DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean resourceInfoBean = new DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean();
                    resourceInfoBean.setTencentId(datasBean.getResourceInfoVoList().get(i).getTencentId());
                    resourceInfoBean.setId(datasBean.getResourceInfoVoList().get(i).getId());
                    resourceInfoBean.setResourseName(datasBean.getResourceInfoVoList().get(i).getResourseName());
                    resourceInfoBean.setState(datasBean.getResourceInfoVoList().get(i).getState());
                    resourceInfoBean.setImgUrl(datasBean.getResourceInfoVoList().get(i).getImgUrl());
                    resourceInfoBean.setResourcesType(datasBean.getResourceInfoVoList().get(i).getResourcesType());
                    resourceInfoBean.setResourcesUrl(datasBean.getResourceInfoVoList().get(i).getResourcesUrl());
                    resourceInfoBean.setCurrentPlay(datasBean.getResourceInfoVoList().get(i).getCurrentPlay());
                    resourceInfoBean.setImgState(datasBean.getResourceInfoVoList().get(i).getImgState());
                    resourceInfoBean.setTotalTime(datasBean.getResourceInfoVoList().get(i).getTotalTime());
                    resourceInfoBean.setViceTitle(datasBean.getResourceInfoVoList().get(i).getViceTitle());
                    arrayList.add(resourceInfoBean);
                }
            }
        }
        return arrayList;
    }

    /**
     * 跳专辑小模块 和 小鹅通页面 只处理 模块跳转逻辑
     *
     * @param playList            跳转专辑或者小鹅通打包的数据
     * @param type               资源类型
     * @param free               免费或者付费
     */
    private void goToCourseWithXet(PlayList playList, String type, String free, final Activity mContext, DetailsBean datasBean, int childStartIndex) {
        // Called only from the chaptered branches of goToCourse. For "xet" it always opens the
        // course jump URL, with no audition handling. For any other source, type is the resource
        // type and free is TY or SALE for the SDK flow. playList is used only on the audio and
        // video paths.
        if (TextUtils.equals(datasBean.getSourceType(), "xet")) {
        closeMiniPlayer(mContext);
            ValvozaWebActivity.invoke(mContext, datasBean.getCourseJump().getXetUrl());
        } else {
            if (TextUtils.equals(datasBean.getSourceType(), "xmly")) {
                LogUtils.logErrorTag("DetailsController","跳转xmly播放页");
                // As in goToCourse, a skuId equal to the text "null" means no navigation happens.
                if (!TextUtils.equals(datasBean.getCourseJump().getSkuId(), "null")) {
                        closeMiniPlayer(mContext);
                    goToXMLYAudio(free, mContext, datasBean, childStartIndex);
                }
            } else {
                // resourcesType "1" is audio and "2" is video. Any other value leaves the user on
                // the current screen.
                if (TextUtils.equals(type, "1")) {
                    AudioActivity.launcher(mContext, playList, resquest,"yes");
                } else if (TextUtils.equals(type, "2")) {
                    closeMiniPlayer(mContext);
                    CourseVideoPlayActivity.invokePlayActivity(mContext, playList,"yes");
                }
            }
        }
    }

    private void closeMiniPlayer(Activity curActivity){
        // Looks up the mini player by id in the given activity's own view tree. If that layout has
        // no such view, the lookup returns null and nothing is hidden.
        FloatLayout floatLayout = (FloatLayout) curActivity.findViewById(R.id.mini_player);
        if(floatLayout!=null){
            floatLayout.hide(false);
        }
    }

}
