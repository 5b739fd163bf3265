/*
 * Shows the user's videos in three tabs (published, drafts, liked) in one grid, with
 * pull-to-refresh and scroll-to-end paging for the two server-backed tabs. Drafts are read from
 * the local ObjectBox store and turned into UGCVideoEntity items each time the drafts tab is
 * shown. Published and liked lists are fetched page by page and cached in mList and mLoveList. The
 * radio group's change listener drives the screen: it restyles the tabs, leaves edit mode and
 * either reuses a cached list or starts a fetch. The activity also gets upload callbacks while a
 * draft is published; on success it removes the draft held in drafDeleteEntity, reloads the
 * published tab and posts a sticky event that this same activity consumes to show a review notice.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.ui;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.ugc.adapter.TCMyVideoAdapter;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.DraftEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.PlayerEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.UGCPublishEvent;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.UGCVideoEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.manager.TXUGCPublishTypeDef;
import com.melrolix.wdbbw.kidsplace.module.ugc.manager.UGCVideoFunction;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.ItemView;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCConstants;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.UGCIntentManager;
import com.melrolix.wdbbw.kidsplace.module.ugc.view.VideoWorkProgressFragment;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.ClickUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.objectbox.Box;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Module: 个人中心——我的视频界面<br>
 * Description: 展示用户的三种视频列表数据，草稿箱数据直接从Objectbox中拿，其余数据从网络请求<br>
 */
public class UGCMyVideoActivity extends AppCompatActivity implements View.OnClickListener,
		TXUGCPublishTypeDef.ITXVideoPublishListener {
	public PtrClassicFrameLayout ptr_frame;
	public RecyclerView mRecyclerView;
	public ImageView ugcMyvideoBack;
	public TextView mTipTextView;
	public TextView ugcMyvideoCancel;
	public RadioButton ugcMyvideoRadioPub;
	public RadioButton ugcMyvideoRadioDrafbox;
	public RadioButton ugcMyvideoRadioLove;
	public RadioGroup ugcMyvideoRadiogroup;
	public ImageView ugcMyvideoIamgePub;
	public ImageView ugcMyvideoIamgeDrafbox;
	public ImageView ugcMyvideoIamgeLove;
	public TCMyVideoAdapter myVideoAdapter;
	/**
	 * Value of the TCConstants.FROME extra; it picks the starting tab and decides whether the
	 * published list is fetched at startup.
	 */
	public String mFrome;
	public TextView mDeleteTextView;
	public ArrayList<UGCVideoEntity> mList;//已经发布的视频
	public ArrayList<UGCVideoEntity> mLoveList;//喜欢的视频
	public RelativeLayout titleLayout;
	/**
	 * ObjectBox box of saved drafts, read through getObjectListToTVlist whenever the drafts tab is
	 * filled.
	 */
	public Box<DraftEntity> boxStore;
	public AppCompatActivity context;
	public VideoWorkProgressFragment mWorkProgressFragment;
	/**
	 * True when the last scroll delta was positive (dy > 0); paging only runs after such a scroll.
	 */
	public boolean isSlidingToLast;
	public boolean isLoadingMore;//判断是否处于加载更多的状态
	/**
	 * Draft entity delivered over EventBus before a draft is published; it is removed from the
	 * drafts store once the upload succeeds.
	 */
	public UGCVideoEntity drafDeleteEntity;
	public CustomLoadingView loadingView;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ugc_myvideo);
		context = this;
		ClickUtils.setStatusBar(context, true, false);
		// Registered here and unregistered in onDestroy, so the @Subscribe methods only receive
		// events while the activity exists.
		EventBus.getDefault().register(this);
		boxStore = ObjectBox.getBoxStore().boxFor(DraftEntity.class);
		mFrome = getIntent().getStringExtra(TCConstants.FROME);
		mList = new ArrayList<>();
		mLoveList = new ArrayList<>();
		// initRecelyerView must run before initCheck: it creates myVideoAdapter and ptr_frame, and
		// the tab listener uses both as soon as initCheck checks a tab.
		initView();
		initRecelyerView();
		initCheck();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops EventBus from delivering to the destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mFrome = intent.getStringExtra(TCConstants.FROME);
		// Switches to the drafts tab and reloads the draft list into the adapter.
		if (TCConstants.MYVIDO_DRAFBOX.equals(mFrome)) {
			ugcMyvideoRadiogroup.check(R.id.ugc_myvideo_radiobutton_drafbox);
			ArrayList<UGCVideoEntity> entityArrayList = getObjectListToTVlist();
			myVideoAdapter.update(entityArrayList);
		}
	}

	/**
	 * description: 将Objectbox数据库里的草稿数据转换为UGCVideoEntity数据集合<br>
	 */
	private ArrayList<UGCVideoEntity> getObjectListToTVlist() {
		ArrayList<UGCVideoEntity> list = new ArrayList<>();
		for (DraftEntity draftEntity : boxStore.getAll()) {
			UGCVideoEntity entity = new UGCVideoEntity();
			entity.setVideoCover(draftEntity.getVideoCover());
			entity.setVideoUrl(draftEntity.getVideoUrl());
			entity.setTitle(draftEntity.getTitle());
			entity.setDuration(draftEntity.getDuration());
			entity.setThemeName(draftEntity.getThemeName());
			entity.setThemeId(draftEntity.getThemeId());
			entity.setShowAddress(draftEntity.getShowAddress());
			entity.setVideoAddress(draftEntity.getVideoAddress());
			//标记为草稿箱类型
			entity.setMyType(2);
			// Inserting at index 0 reverses the store's order, so drafts returned as A, B, C
			// become C, B, A. myType 2 also makes the grid give each draft a full row.
			list.add(0, entity);
		}
		return list;
	}

	private void initView() {
		mRecyclerView = findViewById(R.id.ugc_myvideo_recyclerview);
		ugcMyvideoBack = findViewById(R.id.ugc_myvideo_back);
		ugcMyvideoCancel = findViewById(R.id.ugc_myvideo_cancle);
		ugcMyvideoRadioPub = findViewById(R.id.ugc_myvideo_radiobutton_pub);
		ugcMyvideoRadioDrafbox = findViewById(R.id.ugc_myvideo_radiobutton_drafbox);
		ugcMyvideoRadioLove = findViewById(R.id.ugc_myvideo_radiobutton_love);
		ugcMyvideoRadiogroup = findViewById(R.id.ugc_myvideo_radiogroup);
		ugcMyvideoIamgePub = findViewById(R.id.ugc_myvideo_iamge_pub);
		ugcMyvideoIamgeDrafbox = findViewById(R.id.ugc_myvideo_iamge_drafbox);
		ugcMyvideoIamgeLove = findViewById(R.id.ugc_myvideo_iamge_love);
		mDeleteTextView = findViewById(R.id.ugc_myvideo_delete);
		mTipTextView = findViewById(R.id.ugc_myvideo_tip);
		titleLayout = findViewById(R.id.relayout_title);
		loadingView = findViewById(R.id.loading_view);
		// 对沉浸做适配
		titleLayout.setPadding(0,ClickUtils.getStatusBarHeight(context),0,0);
		ugcMyvideoCancel.setOnClickListener(this);
		ugcMyvideoBack.setOnClickListener(this);
		mDeleteTextView.setOnClickListener(this);
		// Bolds the published tab label at startup, matching the style the listener applies when
		// that tab is chosen.
		TextPaint paint = ugcMyvideoRadioPub.getPaint();
		paint.setFakeBoldText(true);
	}

	/**
	 * description: 初始化RadioButton勾选
	 */
	private void initCheck() {
		ugcMyvideoRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			@SensorsDataInstrumented
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				TextPaint paintPub = ugcMyvideoRadioPub.getPaint();
				TextPaint paintDrafBox = ugcMyvideoRadioDrafbox.getPaint();
				TextPaint paintLove = ugcMyvideoRadioLove.getPaint();
				switch (checkedId) {
					//发布
					case R.id.ugc_myvideo_radiobutton_pub:
						paintPub.setFakeBoldText(true);
						paintDrafBox.setFakeBoldText(false);
						paintLove.setFakeBoldText(false);
						ugcMyvideoIamgePub.setVisibility(View.VISIBLE);
						ugcMyvideoIamgeDrafbox.setVisibility(View.GONE);
						ugcMyvideoIamgeLove.setVisibility(View.GONE);
						mTipTextView.setVisibility(View.GONE);
						myVideoAdapter.update(false);
						ugcMyvideoCancel.setText("编辑");
						mDeleteTextView.setVisibility(View.GONE);
						// Clears selections left over from edit mode, so items do not show as
						// selected when the tab is shown again.
						for (UGCVideoEntity ugcVideoEntity : mList) {
							ugcVideoEntity.setSelect(false);
						}
						// An empty cache means the tab was never loaded or was cleared after a
						// publish, so it fetches with the loading view. Otherwise the cached list
						// is shown without a request.
						if (mList.size() == 0) {
							getVideoList(true, false);
						} else {
							myVideoAdapter.update(mList);
							initPlaceHolder(mList, R.drawable.nopulish_none_187);
						}
						ugcMyvideoCancel.setVisibility(View.VISIBLE);
						ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
						break;
					//草稿箱
					case R.id.ugc_myvideo_radiobutton_drafbox:
						paintPub.setFakeBoldText(false);
						paintDrafBox.setFakeBoldText(true);
						paintLove.setFakeBoldText(false);
						ugcMyvideoIamgePub.setVisibility(View.GONE);
						ugcMyvideoIamgeDrafbox.setVisibility(View.VISIBLE);
						ugcMyvideoIamgeLove.setVisibility(View.GONE);
						mTipTextView.setVisibility(View.GONE);
						myVideoAdapter.update(false);
						ugcMyvideoCancel.setText("编辑");

						mDeleteTextView.setVisibility(View.GONE);
						// Drafts are rebuilt from the store on every switch. The edit button is
						// hidden and pull-to-refresh is turned off because the data is local.
						ArrayList<UGCVideoEntity> list = getObjectListToTVlist();
						myVideoAdapter.update(list);
						initPlaceHolder(list, R.drawable.nopulish_none_187);
						ugcMyvideoCancel.setVisibility(View.GONE);
						ptr_frame.setMode(PtrFrameLayout.Mode.NONE);
						break;
					//喜欢
					case R.id.ugc_myvideo_radiobutton_love:
						paintPub.setFakeBoldText(false);
						paintDrafBox.setFakeBoldText(false);
						paintLove.setFakeBoldText(true);
						ugcMyvideoIamgePub.setVisibility(View.GONE);
						ugcMyvideoIamgeDrafbox.setVisibility(View.GONE);
						ugcMyvideoIamgeLove.setVisibility(View.VISIBLE);
						mTipTextView.setVisibility(View.GONE);
						ugcMyvideoCancel.setText("编辑");

						mDeleteTextView.setVisibility(View.GONE);
						myVideoAdapter.update(false);
						for (UGCVideoEntity ugcVideoEntity : mLoveList) {
							ugcVideoEntity.setSelect(false);
						}
						// Same rule as the published tab: fetch from index 0 when nothing is
						// cached, otherwise show the cache.
						if (mLoveList.size() == 0) {
							getLoveList(true, true);
						} else {
							myVideoAdapter.update(mLoveList);
							initPlaceHolder(mLoveList, R.drawable.no_love_187);
						}
						ugcMyvideoCancel.setVisibility(View.VISIBLE);
						ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
						break;
				}
				SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
			}
		});
		// Checking a tab here fires the listener above. When the extra names neither drafts nor
		// liked, no tab is checked here.
		if (TCConstants.MYVIDO_DRAFBOX.equals(mFrome)) {
			ugcMyvideoRadiogroup.check(R.id.ugc_myvideo_radiobutton_drafbox);
		} else if (TCConstants.MYVIDO_MYLIKE.equals(mFrome)) {
			ugcMyvideoRadiogroup.check(R.id.ugc_myvideo_radiobutton_love);
		}
	}

	//---------------------------------  RecycelrView适配 ---------------------------

	/**
	 * description: 初始化RecyclerView数据<br>
	 */
	private void initRecelyerView() {
		myVideoAdapter = new TCMyVideoAdapter(this, this);
		//设置每个条目占用的格子数
		GridLayoutManager layoutManger = new GridLayoutManager(this, 3);
		layoutManger.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				//草稿箱类型的条目占满一整行（3格）
				if (2 == myVideoAdapter.getItem(position).getMyType()) {
					return 3;
				} else {
					return 1;
				}
			}
		});
		mRecyclerView.setLayoutManager(layoutManger);
		mRecyclerView.setAdapter(myVideoAdapter);

		//RecyclerView条目点击事件
		myVideoAdapter.setOnItemListener(new ItemView.OnMyVIdeoItemCick() {
			@Override
			public void onClick(UGCVideoEntity entity, int position) {
				// The edit button's label doubles as the edit-mode flag: while it reads 取消, a tap
				// toggles the item's selection instead of opening the player.
				if (("取消").equals(ugcMyvideoCancel.getText().toString())) {
					entity.setSelect(!entity.isSelect());
					myVideoAdapter.update(true);
				} else {
					PlayerEntity playerEntity = new PlayerEntity();
					playerEntity.setPosition(position);
					// Player type 1 marks the liked list and 0 any other tab. The active tab's
					// whole list and the tapped position are passed on so the player can page
					// through it.
					if (ugcMyvideoRadioLove.isChecked()) {
						playerEntity.setPlayerType(1);
					} else {
						playerEntity.setPlayerType(0);
					}
					if (ugcMyvideoRadioPub.isChecked()) {
						playerEntity.setList(mList);
					}
					if (ugcMyvideoRadioLove.isChecked()) {
						playerEntity.setList(mLoveList);
					}
					UGCIntentManager.GoToPlayerActivity(context, playerEntity);
				}
			}
		});
		//滑动监听
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				try {
					// A positive dy means the content moved toward its end; any other value clears
					// the flag.
					if (dy > 0) {
						isSlidingToLast = true;
					} else {
						isSlidingToLast = false;
					}
				} catch (Exception e) {
					String exception = e.getMessage();
				}
			}

			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				try {
					GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
					// Paging starts only when scrolling stops with the last item visible, the last
					// movement was downward and no page is in flight. For example, with 18 items
					// loaded, stopping on position 17 after a downward scroll requests the page at
					// index 18.
					if (newState == RecyclerView.SCROLL_STATE_IDLE) {
						int lastitem = layoutManager.findLastVisibleItemPosition();
						if (lastitem == layoutManager.getItemCount() - 1) {
							//加载更多数据
							if (isSlidingToLast && !isLoadingMore) {
								if (ugcMyvideoRadioPub.isChecked()) {
									getVideoList(false, false);
									isLoadingMore = true;
								}
								if (ugcMyvideoRadioLove.isChecked()) {
									getLoveList(false, false);
									isLoadingMore = true;
								}
							}
						}
					}
				} catch (Exception e) {
					String exception = e.getMessage();
				}
			}
		});

		//初始化刷新的Header
		ptr_frame = findViewById(R.id.ptr_frame);
		ptr_frame.setLastUpdateTimeRelateObject(this);
		ptr_frame.disableWhenHorizontalMove(true);
		ptr_frame.setResistance(1.7f); //设置阻尼系数
		// A pull must reach 1.2 times the header height before a refresh starts.
		ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
		ptr_frame.setDurationToClose(200);
		ptr_frame.setDurationToCloseHeader(500);
		ptr_frame.setPullToRefresh(false);
		//刷新时保持头部显示
		ptr_frame.setKeepHeaderWhenRefresh(true);
		ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);

		ptr_frame.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
			//是否能刷新
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
				// Allows a refresh only when the content cannot scroll further up, so pulling in
				// the middle of the list scrolls it instead.
				return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
			}

			//下拉刷新
			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				try {
					// A refresh reloads from index 0 for whichever server-backed tab is checked.
					if (ugcMyvideoRadioPub.isChecked()) {
						getVideoList(false, true);
					}
					if (ugcMyvideoRadioLove.isChecked()) {
						getLoveList(false, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		// Launches into drafts skip the first published fetch. getVideoList also returns early if
		// the published tab is not checked at this point.
		if (!TCConstants.MYVIDO_DRAFBOX.equals(mFrome)) {
			getVideoList(true, true);
		}
	}

	/**
	 * description: 展示一些无数据时的页面<br>
	 * 喜欢、发布、草稿箱均需要展示空页面占位图<br>
	 */
	private void initPlaceHolder(List<UGCVideoEntity> list, int drawableId) {
		// Hides the loading view when there is data; otherwise it shows the given empty-state
		// image with a fixed hint text.
		if (list.size() > 0) {
			loadingView.hideLoading();
		} else {
			loadingView.showImageWithText(drawableId, "记录每个成长瞬间，留住宝宝美好回忆");
		}
	}
	
	//----------------------------  下载视频列表、发布/喜欢视频 -----------------------------------

	/**
	 * description: 获取喜欢视频列表<br>
	 * @param isRefresh 是否为下拉刷新<br>
	 */
	private void getLoveList(boolean isLoading, boolean isRefresh) {
		try {
			// Refresh mode is set before the tab check, so it is set even when the method returns
			// early.
			ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
			//判断是否切换到喜欢的页面上,如果没有切换到喜欢的RadioButton上，就立即停止网络请求
			if (!ugcMyvideoRadioLove.isChecked()) {
				return;
			}
			Map<String, Object> params = new HashMap<>();
			params.put("favtype","4");
			// A first load or a refresh asks for index 0, and only a first load shows the spinner.
			// Paging sends the current count as the offset, so 20 cached items request from 20.
			if (isLoading || isRefresh) {
				if (isLoading) {
					loadingView.showLoading();
				}
				params.put("currentIndex", "0");
			} else {
				params.put("currentIndex", mLoveList.size());
			}
			URLEntity entity = URLManager.getURL("like1007",params);

			// The request runs on the io scheduler, UGCVideoFunction parses on the computation
			// scheduler, and results arrive on the main thread. AutoDispose drops the subscription
			// at ON_DESTROY, so no callback touches views after the activity is destroyed.
			App.getAsyncHttpClient().rxPost(entity.url, entity.jsonParams)
					.subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
					.map(new UGCVideoFunction())
					.observeOn(AndroidSchedulers.mainThread())
					.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(context, Lifecycle.Event.ON_DESTROY)))
					.subscribe(list -> {
						isLoadingMore = false;
						// Replies are ignored if the user switched tabs in the meantime, but the
						// paging flag is still cleared.
						if (ugcMyvideoRadioLove.isChecked()) {
							// An empty reply to a load or refresh keeps the old items: with 12
							// cached and 0 returned, mLoveList stays at 12.
							if ((isLoading || isRefresh) && list.size() > 0) {
								mLoveList.clear();
							}
							mLoveList.addAll(list);
							myVideoAdapter.update(mLoveList);
							initPlaceHolder(mLoveList, R.drawable.no_love_187);
							ptr_frame.refreshComplete();
						}
					}, throwable -> {
						// On failure the cached list is shown again and the refresh header is
						// closed, so the pull state does not stay open.
						if (ugcMyvideoRadioLove.isChecked()) {
							myVideoAdapter.update(mLoveList);
							initPlaceHolder(mLoveList, R.drawable.no_love_187);
							ptr_frame.refreshComplete();
						}
						throwable.printStackTrace();
						isLoadingMore = false;
					});
		} catch (Exception e) {
			// Same recovery as the error callback, for failures while building or starting the
			// request.
			e.printStackTrace();
			isLoadingMore = false;
			if (ugcMyvideoRadioLove.isChecked()) {
				initPlaceHolder(mLoveList, R.drawable.no_love_187);
				myVideoAdapter.update(mLoveList);
				ptr_frame.refreshComplete();
			}
		}
	}

	/**
	 * description: 获取发布视频列表<br>
	 * @param isLoading 是否进行页面加载<br>
	 * @param isRefresh 是否下拉刷新<br>
	 */
	private void getVideoList(boolean isLoading, boolean isRefresh) {
		try {
			ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
			//判断是否切换到发布模块,如果没有切换到发布的RadioButton上，就立即停止网络请求
			if (!ugcMyvideoRadioPub.isChecked()) {
				return;
			}
			Map<String, Object> params = new HashMap<>();
			// Same offset rule as getLoveList, except the count is sent as a string here.
			if (isLoading || isRefresh) {
				if (isLoading) {
					loadingView.showLoading();
				}
				params.put("currentIndex", "0");
			} else {
				params.put("currentIndex", mList.size() + "");
			}
			URLEntity entity = URLManager.getURL("ugc1005", params);
			// Same thread hand-offs and lifecycle binding as getLoveList.
			App.getAsyncHttpClient().rxPost(entity.url, entity.jsonParams)
					.subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
					.map(new UGCVideoFunction())
					.observeOn(AndroidSchedulers.mainThread())
					.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(context, Lifecycle.Event.ON_DESTROY)))
					.subscribe(list -> {
						isLoadingMore = false;
						// The reply is applied only while the published tab is still checked. The
						// old list is cleared only for a first load or a refresh.
						if (ugcMyvideoRadioPub.isChecked()) {
							// As in getLoveList, an empty reply to a refresh leaves the cached
							// published items in place.
							if ((isLoading || isRefresh) && list.size() > 0) {
								mList.clear();
							}
							mList.addAll(list);
							myVideoAdapter.update(mList);
							initPlaceHolder(mList, R.drawable.nopulish_none_187);
							ptr_frame.refreshComplete();
						}
					}, throwable -> {
						throwable.printStackTrace();
						isLoadingMore = false;
						if (ugcMyvideoRadioPub.isChecked()) {
							initPlaceHolder(mList, R.drawable.nopulish_none_187);
							myVideoAdapter.update(mList);
							ptr_frame.refreshComplete();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			isLoadingMore = false;
			if (ugcMyvideoRadioPub.isChecked()) {
				initPlaceHolder(mList, R.drawable.nopulish_none_187);
				myVideoAdapter.update(mList);
				ptr_frame.refreshComplete();
			}
		}
	}
	

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
			//点击了返回事件
			case R.id.ugc_myvideo_back:
				context.finish();
				break;
			//点击了取消事件
			case R.id.ugc_myvideo_cancle:
				// Toggles edit mode. The button label is the only record of the mode, and the item
				// click listener reads it again.
				if (("取消").equals(ugcMyvideoCancel.getText().toString())) {
					myVideoAdapter.update(false);
					ugcMyvideoCancel.setText("编辑");
					mDeleteTextView.setVisibility(View.GONE);
				} else {
					myVideoAdapter.update(true);
					ugcMyvideoCancel.setText("取消");
					mDeleteTextView.setVisibility(View.VISIBLE);
				}
				break;
			//点击了删除事件
			case R.id.ugc_myvideo_delete:
				// Deletion goes through the adapter: true picks the published list and false the
				// liked list. On the drafts tab neither branch runs.
				if (ugcMyvideoRadioPub.isChecked()) {
					myVideoAdapter.deleteVideo(true);
				}
				if (ugcMyvideoRadioLove.isChecked()) {
					myVideoAdapter.deleteVideo(false);
				}
				break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * description: 监听视频上传过程中的进度条<br>
	 * @param uploadBytes 已经上传的字节数<br>
	 * @param totalBytes 需要上传的总字节数<br>
	 */
	@Override
	public void onPublishProgress(final long uploadBytes, final long totalBytes) {
		runOnUiThread(new Runnable() {
			public void run() {
				// Integer percentage: 512 of 2048 bytes gives 512 * 100 / 2048 = 25. Multiplying
				// before dividing keeps whole percents instead of rounding down to 0 for any
				// partial upload.
				mWorkProgressFragment.setProgress((int) (uploadBytes * 100 / totalBytes));
			}
		});
	}

	/**
	 * description: 视频发布完成的回调，处理此时的进度条值以及提示事件<br>
	 */
	@Override
	public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
		// Dismisses the dialog only if it was created and is attached.
		if (null != mWorkProgressFragment && mWorkProgressFragment.isAdded()) {
			mWorkProgressFragment.dismiss();
		}
		//结束视频压缩、上传时的菊花转动
		myVideoAdapter.progressDialogDismiss();
		// retCode 0 means success. The published draft is removed and mList is cleared, so when
		// the published tab's listener runs it sees an empty cache and refetches with the loading
		// view. The sticky event then triggers the review notice.
		if (result.retCode == 0) {
			myVideoAdapter.deleteDraftBox(drafDeleteEntity);//从草稿箱删除已发布的草稿
			mList.clear();
			ugcMyvideoRadiogroup.check(R.id.ugc_myvideo_radiobutton_pub);
			EventBus.getDefault().postSticky(new UGCPublishEvent("发布成功"));
		} else {
			// Any other code shows a toast with the returned description.
			CustomToastManager.showCenterOnlyTextToast(context.getApplicationContext(),"视频上传失败," + result.descMsg);
		}
	}

	/**
	 * description: 视频开始上传的回调，显示进度条<br>
	 */
	@Override
	public void onPublishStart() {
		initWorkLoadingProgress();
	}

	/**
	 * descrition:
	 * 显示上传进度条，且不允许取消<br>
	 */
	private void initWorkLoadingProgress() {
		// The fragment is created once and reused; each start resets progress to 0 and shows it
		// without a cancel option.
		if (mWorkProgressFragment == null) {
			mWorkProgressFragment = VideoWorkProgressFragment.newInstance("视频上传中...");
		}
		mWorkProgressFragment.setCanCancel(false);
		mWorkProgressFragment.setProgress(0);
		mWorkProgressFragment.show(getSupportFragmentManager(), "work_progress");
	}

	/**
	 * description: 接收要删除的草稿箱数据实体<br>
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receviveDeleteEntity(UGCVideoEntity entity) {
		// Only the latest entity is kept, so it must arrive before onPublishComplete for the right
		// draft to be removed.
		this.drafDeleteEntity = entity;
	}

	/**
	 * description: 接收到一个视频发布完成的事件<br>
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void recevivePublishComplete(UGCPublishEvent entity) {
		// Sticky delivery lets the notice appear even when the event was posted before this
		// subscriber registered. Both listener methods are empty.
		CustomDialogManager.show(context, CustomDialogManager.SUCCESS, "", "客服同学正在光速审核中，请休息一会儿再来查看哦~", "", "", "我知道了", new CustomDialogManager.DialogListener() {
			@Override
			public void ok() {}
			@Override
			public void cancel() {}
		});
		// Removing the sticky event stops it from being delivered again on a later registration,
		// such as when this activity is opened again.
		EventBus.getDefault().removeStickyEvent(entity);
	}
}
