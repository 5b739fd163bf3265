/*
 * Runs a course search screen whose visible panel depends on the search box: empty text shows
 * stored history tags and server recommendations, typed text loads grouped suggestions into an
 * expandable list, and picking a group loads paged results into a load-more list, with a not-found
 * panel when nothing matches. A TextWatcher is the central switch, and tag clicks, suggestion
 * clicks and the Enter key feed it by setting or confirming the text. isItemClick tells the
 * watcher whether a change is a confirmed search, which also stores the keyword in history.
 * Responses are dropped when the box no longer matches the query they were made for, so only the
 * latest query updates the views. The static SearchConstants.isChangeEXListHasImg flag carries the
 * current mode from the display methods to the suggestion callback.
 */
package com.melrolix.wdbbw.kidsplace.module.search.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.module.search.KeywordUtil;
import com.melrolix.wdbbw.kidsplace.module.search.SearchConstants;
import com.melrolix.wdbbw.kidsplace.module.search.adapter.SearchEXListAdapter;
import com.melrolix.wdbbw.kidsplace.module.search.adapter.SearchResultListAdapter;
import com.melrolix.wdbbw.kidsplace.module.search.db.RecordsDao;
import com.melrolix.wdbbw.kidsplace.module.search.entity.GoodCourseListEntity;
import com.melrolix.wdbbw.kidsplace.module.search.entity.GoodsCourseEntity;
import com.melrolix.wdbbw.kidsplace.module.search.manager.NewSearchResourceManager;
import com.melrolix.wdbbw.kidsplace.module.search.manager.SearchResourceManager;
import com.zhy.view.flow.FlowLayout;
import com.zhy.view.flow.TagFlowLayout;

import com.zhy.view.flow.TagAdapter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import app.analytics.util.LogUtils;
import app.analytics.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SearchActivity extends AppCompatActivity {

    public static final String TAG = "SearchActivity";


    /**
     * Set to this in initView, so every method that uses it must run after initView.
     */
    public Context mContext;
    public TextView mCancel,mSearchListText;
    public EditText mSearchText;
    public TagFlowLayout mSerachHistory;
    public TagFlowLayout mSearchRecommend;
    public RecordsDao mRecordsDao;
    public LinearLayout mSearchLL;
    public LinearLayout mSearchRecommedll;
    public ImageView mHistoryImage;
    public ExpandableListView mSearchEXList;
    public RecyclerView mSearchResultList;//搜索结果列表
    public LinearLayout mSearchIgnoreLL,exListHeader;
    public TextView mSearchIgnoreText;
    public SmartRefreshLayout mSearchFinishList;

    /**
     * History keywords shown as tags; initData replaces this reference on each database read, and
     * the tag click handler indexes whatever list it currently holds.
     */
    public List<String> recordList = new ArrayList<>();
    /**
     * Replaced only by a non-empty recommendation response, so an empty or failed response keeps
     * the earlier tags.
     */
    public List<String> recommendList = new ArrayList<>();

    public ImageView mSearchDelete;
    public SearchResultListAdapter searchResultListAdapter;
    public TagAdapter mRecommendAdapter;
    public TagAdapter mRecordsAdapter;
    /**
     * Result items for the selected group; the first page replaces this reference, later pages
     * append to it, and a group click clears it to start over.
     */
    public List<GoodsCourseEntity> mList = new ArrayList<>();
    /**
     * Current suggestion groups; starts with an empty, non-null group list so the display methods
     * can call getGoodsCourse().clear() before any response arrives.
     */
    public GoodCourseListEntity mgoodCourseListEntity = new GoodCourseListEntity();
    /**
     * Page number sent with result queries; reset to 1 for a new group and raised by one for each
     * load-more.
     */
    public int pagerNum = 1;
    public SearchEXListAdapter searchEXListAdapter;
    /**
     * Text the latest request was made for; callbacks compare it with the box and ignore a
     * response if the user has typed something else since.
     */
    public String mLastSearchText = "";
    /**
     * Set just before code puts text into the box, so the watcher treats the change as a confirmed
     * search rather than typing; both display methods reset it.
     */
    public boolean isItemClick;
    /**
     * Index of the group whose results are shown, reused by load-more to ask for the next page of
     * the same group.
     */
    public int groupIndex = 0;//点击展开的位置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // initView must come first because it creates mRecordsDao and mRecordsAdapter, which
        // initData uses; the suggestion and result adapters are built afterwards but before any
        // user input can reach the watcher.
        initView();
        initData();
        initRecommendData();
        initSearchList();
        initSearchFinishList();
    }

    /**
     * 搜索完成列表初始化
     */
    private void initSearchFinishList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mSearchResultList.setLayoutManager(layoutManager);
        // The adapter starts with the current mList object, but loadSearchListWithFinish may
        // replace mList, so results are pushed again through setSearchResultList.
        searchResultListAdapter = new SearchResultListAdapter(mContext,mList);
        mSearchResultList.setAdapter(searchResultListAdapter);
        mSearchFinishList.setRefreshFooter(new ClassicsFooter(mContext));
        mSearchFinishList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                LogUtils.logError(TAG,"上拉加载完毕");

                // Raises the page and requests it for the stored group; finishLoadMore runs as
                // soon as the request starts, not when its response arrives, and the response is
                // appended by loadSearchListWithFinish.
                pagerNum++;
                loadSearchListWithFinish(mSearchText.getText().toString(),groupIndex);
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 部分搜索列表
     */
    private void initSearchList() {
        ArrayList<GoodCourseListEntity.GoodsCourseBean> datas = new ArrayList<>();
        mgoodCourseListEntity.setGoodsCourse(datas);
        searchEXListAdapter = new SearchEXListAdapter(mContext,mgoodCourseListEntity.getGoodsCourse());
        mSearchEXList.setAdapter(searchEXListAdapter);


        exListHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logError("onclickheader");
                // Tapping the header row confirms the typed text the same way the Enter key does.
                disPlaySearchEXListHasImg();
            }
        });


        // A group tap switches to the paged result view: it hides every other panel, clears
        // earlier results, and loads page 1 for the tapped index, which is kept in groupIndex for
        // later load-more calls.
        mSearchEXList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                mSearchLL.setVisibility(View.GONE);
                mSearchRecommedll.setVisibility(View.GONE);
                mSearchEXList.setVisibility(View.GONE);
                mSearchIgnoreLL.setVisibility(View.GONE);
                exListHeader.setVisibility(View.GONE);
                mSearchFinishList.setVisibility(View.VISIBLE);
                mList.clear();
                pagerNum = 1;
                String str = mSearchText.getText().toString();
                groupIndex = i;
                loadSearchListWithFinish(str, i);

                mLastSearchText = str;
                isItemClick = false;
                // Returning true consumes the click, so the list does not expand or collapse the
                // tapped group.
                return true;
            }
        });

        searchEXListAdapter.setOnItemClickListener(new SearchEXListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TextView tvName, int position) {
                // setText below fires the watcher synchronously, and this flag makes it take the
                // confirmed path, which stores the keyword in history.
                isItemClick = true;
                // The item text serves as both the text and the keyword, so the whole string is
                // highlighted in the box.
                SpannableString spannableString = KeywordUtil.matcherSearchTitle(mContext.getResources().getColor(R.color.color_F09247), tvName.getText().toString(), tvName.getText().toString());
                mSearchText.setText(spannableString);
                mSearchText.setSelection(mSearchText.length());
            }
        });
        // Stays hidden until the user types.
        mSearchEXList.setVisibility(View.GONE);
    }



    private void initView() {
        mContext = this;
        mCancel = (TextView) findViewById(R.id.cancel);
        mSearchText = (EditText) findViewById(R.id.search_text);
        mSearchLL = (LinearLayout) findViewById(R.id.search_ll);
        mHistoryImage = (ImageView) findViewById(R.id.history_image);
        mSerachHistory = (TagFlowLayout) findViewById(R.id.search_history);
        mSearchRecommend = (TagFlowLayout) findViewById(R.id.search_recommend);
        mSearchRecommedll = (LinearLayout) findViewById(R.id.search_recommend_ll);
        mSearchEXList = (ExpandableListView)findViewById(R.id.search_expandList);
        mSearchResultList = (RecyclerView)findViewById(R.id.search_resultList);
        mSearchIgnoreLL = (LinearLayout)findViewById(R.id.search_ignore_ll);
        mSearchIgnoreText = (TextView)findViewById(R.id.search_ignore_text);
        mSearchFinishList = (SmartRefreshLayout)findViewById(R.id.search_finish_list);
        mSearchDelete = (ImageView)findViewById(R.id.search_delete);
        exListHeader = (LinearLayout)findViewById(R.id.exlist_header);
        mSearchListText = (TextView)findViewById(R.id.search_list_text);

        mRecordsDao = new RecordsDao(this, "007");
        // Installs the filter that drops typed spaces.
        setEditTextInhibitInputSpace(mSearchText);
        //当输入内容的时候回车键
        mSearchText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                //回车事件监听
                if(i==KeyEvent.KEYCODE_ENTER && keyEvent.getAction()== KeyEvent.ACTION_DOWN){
                    // Reacts only to ACTION_DOWN so one press searches once, and ignores an empty
                    // box; returning false still lets the EditText handle the key itself.
                    if(!TextUtils.isEmpty(mSearchText.getText().toString())){
                        disPlaySearchEXListHasImg();
                    }
                }
                return false;
            }
        });

        //当输入的文字变化时
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text goes down one of two paths: a confirmed change from a tag or
                // suggestion runs disPlaySearchEXListHasImg, while plain typing runs
                // disPlaySearchEXListNoImg.
                if (!TextUtils.isEmpty(editable)) {
                    LogUtils.logError(TAG,editable.toString());
                    mSearchDelete.setVisibility(View.VISIBLE);
                    if(isItemClick){
                        disPlaySearchEXListHasImg();
                    }else{
                        // The header row wraps the typed text in a "search for" label with the
                        // typed part highlighted, so typing "ab" shows the label with "ab" in
                        // colour.
                        SpannableString spannableString = KeywordUtil.matcherSearchTitle(getResources().getColor(R.color.color_F66E6C), "搜索“"+editable.toString()+"”", editable.toString());
                        mSearchListText.setText(spannableString);
                        disPlaySearchEXListNoImg();
                    }

                } else {
                    // Empty text restores the start screen; the recommendation panel returns only
                    // if recommendations were loaded, and history is reloaded because it may have
                    // gained entries.
                    mSearchIgnoreLL.setVisibility(View.GONE);
                    mSearchFinishList.setVisibility(View.GONE);
                    mSearchLL.setVisibility(View.VISIBLE);
                    mSearchDelete.setVisibility(View.GONE);
                    if(recommendList.size()>0){
                        mSearchRecommedll.setVisibility(View.VISIBLE);
                    }

                    mSearchEXList.setVisibility(View.GONE);
                    exListHeader.setVisibility(View.GONE);
                    initData();
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.this.finish();
            }
        });

        mSearchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box triggers the watcher's empty branch, which restores the start
                // screen.
                mSearchText.setText("");
            }
        });
        mRecordsAdapter = new TagAdapter<String>(recordList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // attachToRoot is false because the tag view is returned to the flow layout
                // instead of being added here.
                TextView tv = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.search_item, mSerachHistory,
                        false);
                tv.setText(s);
                return tv;
            }
        };
        mSerachHistory.setAdapter(mRecordsAdapter);
        mSerachHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int i, FlowLayout flowLayout) {
                // Flag before setText so the watcher runs a confirmed search for the tapped
                // keyword; the index refers to recordList as last loaded by initData.
                isItemClick = true;
                mSearchText.setText(recordList.get(i));
                mSearchText.setSelection(mSearchText.length());
                mRecordsDao.addRecords(recordList.get(i));
                mLastSearchText = recordList.get(i);
            }
        });
        mHistoryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    /**
     * 显示删除 dialog
     */
    private void showDialog(){
        // Asks for confirmation; on ok all stored records are deleted and history reloaded, and
        // because the reload comes back empty, initData hides the history panel; cancel changes
        // nothing.
        CustomDialogManager.show(this, CustomDialogManager.QUEREN, "","亲，确定清空吗？要三思啊","","取消","确认", new CustomDialogManager.DialogListener() {
            @Override
            public void ok() {
                //确认删除
                mSerachHistory.setLimit(true);
                mRecordsDao.deleteUsernameAllRecords();
                initData();
            }

            @Override
            public void cancel() {

            }

        });
    }

    private void loadRecommendSearchList(){
        SearchResourceManager.loadRecommendSearch(this, new Observer<List<String>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(List<String> recommendStringList) {
                // Only a non-empty list shows the panel and replaces recommendList; errors and
                // empty responses are ignored.
                if(recommendStringList.size()>0){
                    mSearchRecommedll.setVisibility(View.VISIBLE);
                    recommendList = recommendStringList;
                    // The adapter may still be null because initRecommendData starts this request
                    // before building it; in that case recommendList already holds the result when
                    // the adapter is built from the field.
                    if (mRecommendAdapter != null) {
                        mRecommendAdapter.setData(recommendStringList);
                        mRecommendAdapter.notifyDataChanged();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initRecommendData() {
        // Started before the adapter is created; see the null check in onNext for how an early
        // response is kept.
        loadRecommendSearchList();
        mRecommendAdapter = new TagAdapter<String>(recommendList) {
            @Override
            public View getView(FlowLayout parent, int position, String list) {
                TextView tv = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.search_item, mSearchRecommend, false);
                tv.setText(list);
                return tv;
            }
        };
        mSearchRecommend.setAdapter(mRecommendAdapter);
        mSearchRecommend.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int i, FlowLayout flowLayout) {
                // Same confirmed-search flow as the history tags, but indexing recommendList.
                isItemClick = true;
                mSearchText.setText(recommendList.get(i));
                mSearchText.setSelection(mSearchText.length());
                mRecordsDao.addRecords(recommendList.get(i));
                mLastSearchText = recommendList.get(i);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void initData() {
        // Reads up to 30 history keywords on an io thread and delivers them on the main thread for
        // the view updates.
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                List<String> recordsList = mRecordsDao.getRecordsByNumber(30);
                emitter.onNext(recordsList);

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> strings) throws Exception {
                        // Clears the old list object, then points recordList at the new one; a
                        // null or empty result hides the history panel.
                        recordList.clear();
                        recordList = strings;
                        if(recordList==null || recordList.size() == 0){
                            mSearchLL.setVisibility(View.GONE);
                        }else{
                            mSearchLL.setVisibility(View.VISIBLE);
                        }

                        if (mRecordsAdapter != null) {
                            // The adapter was built with an earlier list object, so it is given
                            // the new one before redrawing.
                            mRecordsAdapter.setData(recordList);
                            mRecordsAdapter.notifyDataChanged();
                        }
                    }
                });
    }


    /**
     * 表示符合搜索条件之后不展示图片
     */
    private void disPlaySearchEXListNoImg() {
        // Typing mode: shows the header row and the suggestion list while hiding history,
        // recommendations, results and the not-found panel.
        exListHeader.setVisibility(View.VISIBLE);
        mSearchIgnoreLL.setVisibility(View.GONE);
        mSearchFinishList.setVisibility(View.GONE);
        //将历史搜索列表隐藏
        mSearchLL.setVisibility(View.GONE);
        //将热门推荐列表隐藏
        mSearchRecommedll.setVisibility(View.GONE);
        //将自动生成列表显示
        mSearchEXList.setVisibility(View.VISIBLE);

        // Tells the loadSearchList callback to show suggestions expanded without jumping to
        // results or hiding the keyboard.
        SearchConstants.isChangeEXListHasImg = false;
        // Empties the shown groups so old suggestions disappear until the new response arrives;
        // mLastSearchText is set before the request so that response passes the stale check.
        mgoodCourseListEntity.getGoodsCourse().clear();
        searchEXListAdapter.setEXListDatas(mgoodCourseListEntity.getGoodsCourse(), mSearchText.getText().toString());
        mLastSearchText = mSearchText.getText().toString();

        loadSearchList(mSearchText.getText().toString());
        isItemClick = false;
    }


    /**
     * 有图片
     */
    private void disPlaySearchEXListHasImg() {
        // Confirmed mode: like the typing mode but with the header row hidden, and the keyword is
        // also saved to history after the request starts.
        exListHeader.setVisibility(View.GONE);
        //将历史搜索列表隐藏
        mSearchLL.setVisibility(View.GONE);
        //将热门推荐列表隐藏
        mSearchRecommedll.setVisibility(View.GONE);
        //将自动生成列表显示
        mSearchEXList.setVisibility(View.VISIBLE);
        mSearchIgnoreLL.setVisibility(View.GONE);
        mSearchFinishList.setVisibility(View.GONE);

        // Makes the callback jump straight to results when only one group returns, and run
        // clickEnterToSearchEXList afterwards in the other cases.
        SearchConstants.isChangeEXListHasImg = true;

        mgoodCourseListEntity.getGoodsCourse().clear();
        searchEXListAdapter.setEXListDatas(mgoodCourseListEntity.getGoodsCourse(), mSearchText.getText().toString());
        mLastSearchText = mSearchText.getText().toString();


        loadSearchList(mSearchText.getText().toString());
        mRecordsDao.addRecords(mSearchText.getText().toString());
        isItemClick = false;
    }

    /**
     * 查询搜索列表
     * @param str
     */
    private void loadSearchList(String str) {
        Map<String, String> mParams = new HashMap<>();
        // Logs an analytics click event carrying the keyword on every call, which includes each
        // text change on the typing path.
        mParams.put("keyword", str);

        AnalyticsUtil.logWidgetClick("首页顶部搜索框点击搜索文字", "p_home_search", "e_home_search_confirm", AnalyticsUtil.mapToJsonObject(mParams));

        NewSearchResourceManager.loadSearchList(this, str, new Observer<GoodCourseListEntity>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(GoodCourseListEntity goodCourseListEntity) {
                if (goodCourseListEntity != null) {
                    // Stale-response check: the groups are taken only if the box still holds the
                    // text this request was made for.
                    if (TextUtils.equals(mLastSearchText,mSearchText.getText().toString())) {
                        mgoodCourseListEntity = goodCourseListEntity;
                        if (mgoodCourseListEntity.getGoodsCourse() != null && mgoodCourseListEntity.getGoodsCourse().size() > 0) {
                            //有图片
                            if (SearchConstants.isChangeEXListHasImg) {
                                // With two or more groups, for example three, all three are shown
                                // expanded and clickEnterToSearchEXList hides the keyboard; with
                                // exactly one group the list is skipped and page 1 of that group
                                // is loaded directly.
                                if(mgoodCourseListEntity.getGoodsCourse().size()>1){
                                    searchEXListAdapter.setEXListDatas(mgoodCourseListEntity.getGoodsCourse(), mSearchText.getText().toString());
                                    for (int i = 0; i < mgoodCourseListEntity.getGoodsCourse().size(); i++) {
                                        mSearchEXList.expandGroup(i);
                                    }
                                    if(SearchConstants.isChangeEXListHasImg){//说明已经输完之后回车了还是没有获得焦点上去搜索
                                        clickEnterToSearchEXList();
                                    }
                                }else{
                                    // Single group: state is reset as a group click would reset
                                    // it, using index 0, since the only valid group is the first.
                                    groupIndex = 0;
                                    mList.clear();
                                    pagerNum = 1;
                                    String str = mSearchText.getText().toString();

                                    mLastSearchText = str;
                                    isItemClick = false;
                                    loadSearchListWithFinish(mSearchText.getText().toString(),groupIndex);
                                }
                            } else {
                                // Typing mode shows every returned group expanded so each one's
                                // items are visible without tapping.
                                searchEXListAdapter.setEXListDatas(mgoodCourseListEntity.getGoodsCourse(), mSearchText.getText().toString());
                                for (int i = 0; i < mgoodCourseListEntity.getGoodsCourse().size(); i++) {
                                    mSearchEXList.expandGroup(i);
                                }
                                if(SearchConstants.isChangeEXListHasImg){//说明已经输完之后回车了还是没有获得焦点上去搜索
                                    clickEnterToSearchEXList();
                                }
                            }
                        }
                    }

                }
            }

            @Override
            public void onError(Throwable throwable) {
                // In confirmed mode an error or completion still runs clickEnterToSearchEXList, so
                // the keyboard closes and the not-found panel appears if no groups were loaded.
                if(SearchConstants.isChangeEXListHasImg){//说明已经输完之后回车了还是没有获得焦点上去搜索
                    clickEnterToSearchEXList();
                }
            }

            @Override
            public void onComplete() {
                if(SearchConstants.isChangeEXListHasImg){//说明已经输完之后回车了还是没有获得焦点上去搜索
                    clickEnterToSearchEXList();
                }
            }
        });
    }

    //点击回车按键进行的搜索
    private void clickEnterToSearchEXList() {
        isItemClick = false;
        //收起软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the window token of the currently focused view.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        //搜索完成之后
        String searchHtmlString = mSearchText.getText().toString();
        // With an empty box nothing past the keyboard changes; otherwise the choice between the
        // not-found panel and the suggestion list depends on whether any groups are loaded.
        if(!TextUtils.isEmpty(searchHtmlString)){
            //将历史搜索列表隐藏
            mSearchLL.setVisibility(View.GONE);
            //将热门推荐列表隐藏
            mSearchRecommedll.setVisibility(View.GONE);
            //将自动生成列表隐藏
            mSearchEXList.setVisibility(View.GONE);

            if(mgoodCourseListEntity.getGoodsCourse().size()==0){
                mSearchIgnoreLL.setVisibility(View.VISIBLE);
                mSearchEXList.setVisibility(View.GONE);
                exListHeader.setVisibility(View.GONE);
                // Built as HTML so Html.fromHtml renders the keyword bold in the accent colour,
                // with a line break before the hint.
                String str = "暂未搜索到“<b><font color='#F09247'>"+searchHtmlString+"</font></b>”相关的课程,<br/>请输入其他课程试试吧～";
                mSearchIgnoreText.setText(Html.fromHtml(str));
            }else{
                //将自动生成列表显示
                mSearchIgnoreLL.setVisibility(View.GONE);
                mSearchEXList.setVisibility(View.VISIBLE);
                exListHeader.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same as clickEnterToSearchEXList but judged on the paged results in mList instead of the
     * suggestion groups.
     */
    private void clickEnterToSearchFinish() {
        isItemClick = false;
        //收起软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        //搜索完成之后
        String searchHtmlString = mSearchText.getText().toString();
        if(!TextUtils.isEmpty(searchHtmlString)){
            //将历史搜索列表隐藏
            mSearchLL.setVisibility(View.GONE);
            //将热门推荐列表隐藏
            mSearchRecommedll.setVisibility(View.GONE);
            //将自动生成列表隐藏
            mSearchEXList.setVisibility(View.GONE);

            if(mList.size()==0){//暂未搜索到XXXX相关课程
                mSearchIgnoreLL.setVisibility(View.VISIBLE);
                mSearchFinishList.setVisibility(View.GONE);
                String str = "暂未搜索到“<b><font color='#F09247'>"+searchHtmlString+"</font></b>”相关的课程,<br/>请输入其他课程试试吧～";
                mSearchIgnoreText.setText(Html.fromHtml(str));
            }else{
                //将搜索结果列表显示
                mSearchFinishList.setVisibility(View.VISIBLE);
                mSearchIgnoreLL.setVisibility(View.GONE);
                // Load-more is turned on and pull-to-refresh off, so the only gesture on the
                // result list fetches the next page.
                mSearchFinishList.setEnableLoadMore(true);
                mSearchFinishList.setEnableRefresh(false);
            }
        }
    }


    /**
     * 查询真正的搜索列表
     * @param str
     */
    private void loadSearchListWithFinish(String str,int position){
        // Asks for page pagerNum, ten items per page, of the class name of the group at position;
        // position must be a valid index into the current groups, as it is for a group tap or
        // index 0 on the single-group path.
        SearchResourceManager.loadSearchFinishList(this,str,10,pagerNum,mgoodCourseListEntity.getGoodsCourse().get(position).getClassName(), new Observer<List<GoodsCourseEntity>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(List<GoodsCourseEntity> goodsCourseList) {
                // An empty page is ignored, so running past the last page leaves the list as it
                // is; a page for outdated text is also dropped.
                if(goodsCourseList.size()>0){
                    if (TextUtils.equals(mLastSearchText,mSearchText.getText().toString())) {
                        // First page, for example ten items, replaces mList and resets pagerNum to
                        // 1; load-more then requests page 2 and appends its ten items, giving
                        // twenty.
                        if(mList.size()==0){
                            mList = goodsCourseList;
                            pagerNum = 1;
                        }else{
                            mList.addAll(goodsCourseList);
                        }
                        if (searchResultListAdapter != null) {
                            // Passes the query so the adapter can use it along with the updated
                            // list.
                            searchResultListAdapter.setSearchResultList(mList,str);
                        }
                        clickEnterToSearchFinish();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Compares against the captured query rather than mLastSearchText, so an error for
                // an old query leaves the current view alone.
                if (TextUtils.equals(str, mSearchText.getText().toString())) {
                    clickEnterToSearchFinish();
                }
                LogUtils.logError("搜索接口报错"+throwable.getMessage());
            }

            @Override
            public void onComplete() {
                // Completion reruns the visibility choice, which also covers a last response whose
                // empty page onNext ignored.
                if (TextUtils.equals(str, mSearchText.getText().toString())) {
                    clickEnterToSearchFinish();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // Logs the page-leave event, then releases the records database and its change
        // notification before the base teardown.
        AnalyticsUtil.logPageLeave("首页搜索页离开埋点","p_home_search");
        mRecordsDao.closeDatabase();
        mRecordsDao.removeNotifyDataChanged();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Logged on every resume, so returning to this screen from another one logs a new page
        // entry.
        AnalyticsUtil.logPageEnter("首页搜索页进入埋点","p_home_search");
        super.onResume();
    }

    public void setEditTextInhibitInputSpace(EditText editText){
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only input that is exactly one space is dropped by returning an empty string;
                // returning null keeps the input unchanged, so pasted text with spaces among other
                // characters still passes.
                if (source.equals(" ")) //禁止空格
                    return "";
                return null;
            }
        };
        // setFilters replaces any filters already set on the field, so this becomes its only input
        // filter.
        editText.setFilters(new InputFilter[]{filter});
    }

}
