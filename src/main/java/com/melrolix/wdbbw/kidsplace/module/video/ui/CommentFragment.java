/*
 * Shows a paged, pull-to-refresh list of comments, or in reply mode the replies under one comment.
 * It also lets the signed-in user post, like and delete comments and open one in
 * CommentDetailActivity. newInstance stores the arguments, and onCreateView reads them in
 * initData, which starts the first request before initView builds the views. Each request posts on
 * an IO thread, parses on a computation thread and updates the adapter and title on the main
 * thread. The calls share totleNum, pageindex, isComment and curComment; onActivityResult uses
 * curComment to apply what the detail screen sends back.
 */
package com.melrolix.wdbbw.kidsplace.module.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.video.adapter.CommentAdapter;
import com.melrolix.wdbbw.kidsplace.module.video.entity.Comment;
import com.melrolix.wdbbw.kidsplace.module.video.entity.XComment;
import com.melrolix.wdbbw.kidsplace.module.video.manager.FloatLayout;

import app.analytics.util.LogUtils;
import app.dialog.InputDialog;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the post button and as the CommentAdapter callback target, so row
 * actions (reply, delete, open detail, like) arrive in the overridden methods below.
 */
public class CommentFragment extends Fragment implements View.OnClickListener, CommentAdapter.OnCommentListener{
    public static final String TAG="CommentFragment";
    public RecyclerView mRecyclerView;
    public SmartRefreshLayout mRefresh; //评论显示刷新用户控件
    public ImageView iv_comment;
    public TextView tv_title;
    public CommentAdapter mAdapter;
    /**
     * In list mode this id is sent as "courseId". In reply mode doCommentReplyList sends the same
     * field as "commentId".
     */
    public String courseId;
    public String commentObjType;
    /**
     * Picks the mode for every load. Reply mode pages with pageindex and calls doCommentReplyList.
     * List mode calls loadData, which uses the adapter's item count as the next pageNum.
     */
    public boolean isReply;
    /**
     * Zero-based page counter used only in reply mode. onRefresh resets it to 0, onLoadMore raises
     * it before the request, and the reply error handler lowers it again after a failed load-more.
     */
    public int pageindex;
    /**
     * Total shown in the title. Page-one loads set it from the server, and a delete or a RESULT_OK
     * from the detail screen lowers it by one locally without refetching.
     */
    public int totleNum;
    /**
     * Controls whether posting is allowed. It sets the post button's visibility in list mode,
     * gates the input dialog in onClick and is passed on to the detail screen.
     */
    public boolean isComment;

    /**
     * List mode with posting disallowed: it delegates with isComment false, and that overload then
     * passes isReply false.
     */
    public static CommentFragment newInstance(String courseId , String commentObjType) {
       return newInstance(courseId ,commentObjType,false );
    }
    /**
     * List mode, since isReply is always false here; only the posting flag comes from the caller.
     */
    public static CommentFragment newInstance(String courseId , String commentObjType,boolean isComment) {
        return newInstance(courseId ,commentObjType,false , isComment);
    }
    /**
     * Puts all four values into the arguments Bundle so they survive the fragment being recreated.
     * initData reads them back under the same keys.
     */
    public static CommentFragment newInstance(String courseId , String commentObjType,boolean isReply ,boolean isComment) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle=new Bundle();
        bundle.putString("courseId",courseId);
        bundle.putString("commentObjType",commentObjType);
        bundle.putBoolean("isReply",isReply);
        bundle.putBoolean("isComment",isComment);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Lets the host switch to another id and posting flag, then reloads from the first page. It
     * leaves the button's visibility as it was; setIsComment is the call that changes it.
     */
    public void onRefresh(String courseId,boolean isComment){
        this.courseId=courseId;
        this.isComment=isComment;
        if(isReply){
            pageindex=0;
            doCommentReplyList();
        }else{
            loadData(true);
        }
    }
    /**
     * initData runs before initView, yet the first response can still touch mRefresh, tv_title and
     * mAdapter. The result is delivered through observeOn(AndroidSchedulers.mainThread()), which
     * reaches the main thread only after this method has returned and the views exist.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment,container,false);
        initData();
        initView(view);
        return view;
    }
    /**
     * The comment whose detail screen doAllComment opened last. It stays null until then, and
     * onActivityResult ignores results while it is null.
     */
    public Comment curComment;
    /**
     * Expects the arguments set by newInstance. isComment falls back to false if it is missing,
     * and the first load starts right away.
     */
    private void initData() {
        isReply=getArguments().getBoolean("isReply");
        courseId=getArguments().getString("courseId");
        commentObjType=getArguments().getString("commentObjType");
        isComment= getArguments().getBoolean("isComment",false);
        if(isReply){
            pageindex=0;
            doCommentReplyList();
        }else{
            loadData(true);
        }
    }

    /**
     * Binds the views and builds a CommentAdapter in the same mode as the fragment, registering
     * this fragment as its listener.
     */
    private void initView(View view) {
        mRefresh = view.findViewById(R.id.refresh);
        tv_title =view.findViewById(R.id.tv_title);
        mRecyclerView = view.findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //创建适配器
        mAdapter = new CommentAdapter(isReply);
        mAdapter.setCommentListener(this);
        mRecyclerView.setAdapter(mAdapter);
        iv_comment=view.findViewById(R.id.iv_comment);
        iv_comment.setOnClickListener(this);
        FloatLayout floatLayout=getActivity().findViewById(R.id.floatLayout);

        // Reply mode always hides the post button and uses the reply title. List mode shows the
        // button only when isComment is true.
        if(isReply){
            tv_title.setText("全部回复");
            iv_comment.setVisibility(View.GONE);
        }else{
            tv_title.setText("全部评论");
            if(isComment){
                iv_comment.setVisibility(View.VISIBLE);
            }else{
                iv_comment.setVisibility(View.GONE);
            }
        }

        // Pull-down goes to the no-argument onRefresh and pull-up to onLoadMore, so both gestures
        // follow the same mode switch as programmatic reloads.
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                CommentFragment.this.onLoadMore();
            }

            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                CommentFragment.this.onRefresh();
            }
        });

    }
    /**
     * Reloads the first page in the current mode. doSendComment also calls it after a successful
     * post, so the new comment and total come from the server.
     */
    public void onRefresh(){
        if(isReply){
            pageindex=0;
            doCommentReplyList();
        }else{
            loadData(true);
        }
    }
    /**
     * In reply mode the page number is raised before the request. For example, pageindex 1 becomes
     * 2, and if that request fails the error handler sets it back to 1.
     */
    public void onLoadMore(){
        if(isReply){
            pageindex++;
            doCommentReplyList();
        }else{
            loadData(false);
        }
    }
    /**
     * Updates the flag and the button together. It touches iv_comment, so it needs initView to
     * have run first.
     */
    public void setIsComment(boolean comment){
        this.isComment=comment;
        if(isComment){
            iv_comment.setVisibility(View.VISIBLE);
        }else{
            iv_comment.setVisibility(View.GONE);
        }
    }
    /**
     * Fetches one page of top-level comments. isRefresh true replaces the list and updates the
     * title; false appends the page.
     */
    private void loadData(final boolean isRefresh){
      try {
          Map params = new HashMap();
          params.put("courseId",courseId);
          params.put("commentObjType",commentObjType);
          if(isRefresh){
              // A refresh asks from 0. A load-more sends the number of rows already shown, so with
              // 20 rows in the adapter the next request carries pageNum 20.
              params.put("pageNum",0);
          }else{
              params.put("pageNum",mAdapter.getItemCount());
          }
          // URLManager turns the endpoint key and the params map into the URL and JSON body that
          // rxPost sends.
          URLEntity url = URLManager.getURL("zhongtai2004", params);
          LogUtils.logDebugTag(TAG,"资源评论列表参数："+url.url+"  参数："+url.jsonParams);
          // The network call runs on IO, parsing on computation, and view updates on the main
          // thread. Any exception while building the request is caught by the outer try and
          // printed.
          App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                  .subscribeOn(Schedulers.io())
                  .observeOn(Schedulers.computation())
                  .map(new Function<String, XComment>() {
                      @Override
                      public XComment apply(String responseString) throws Exception {
                          LogUtils.logDebugTag(TAG,"资源评论列表返回："+responseString);
                          final ResponseEntity response = ResponseManager.parseResponse(responseString);
                          List<Comment> list = new ArrayList<>();
                          XComment xComment = new XComment();
                          if (response.isSuccess()) {
                              JSONObject jo = response.getDataJO();
                              xComment.setTotalNum(jo.optInt("total"));
                              // Records the server total here, on the computation thread, so later
                              // local deletes count down from the latest figure.
                              totleNum=xComment.getTotalNum();
                              JSONArray array = jo.optJSONArray("kidCommentsInfoVO");
                              for (int i=0;i<array.length();i++) {
                                  JSONObject info = array.optJSONObject(i);
                                  Comment item = new Comment();
                                  item.setId(info.optString("id"));
                                  item.setFromId(info.optString("fromId"));
                                  item.setFromName(info.optString("fromName"));
                                  item.setFromHead(info.optString("fromHead"));
                                  item.setContent(info.optString("content"));
                                  item.setLikeNum(info.optInt("likeNum"));
                                  item.setReplyNum(info.optInt("replyNum"));
                                  item.setCreateTime(info.optString("createTime"));
                                  item.setCommentObjType(info.optString("commentObjType"));
                                  item.setLikestate(info.getBoolean("isSupport"));
                                  item.setIsClassIc(info.optString("isClassIc"));
                                  // likeIcon is read from the page-level data object jo, not from
                                  // info, so every comment on the page gets the same icon value.
                                  item.setLikeIcon(jo.optString("likeIcon"));
                                  // A comment may carry one reply preview under replyVO. When it
                                  // is present and is an object, it becomes a one-element reply
                                  // list flagged with setBusiness(true).
                                  if(info.has("replyVO")) {
                                      JSONObject replyvo = info.optJSONObject("replyVO");
                                      if(replyvo!=null) {
                                          List<Comment.Reply> replyList = new ArrayList<>();
                                          Comment.Reply reply = new Comment.Reply();
                                          reply.setBusiness(true);
                                          reply.setReplyContent(replyvo.optString("content"));
                                          reply.setReplyId(replyvo.optString("id"));
                                          reply.setFromName(replyvo.optString("fromName"));
                                          reply.setFromId(replyvo.optString("fromId"));
                                          replyList.add(reply);
                                          item.setReplyList(replyList);
                                      }
                                  }
                                  list.add(item);
                              }

                              xComment.setCommentList(list);
                          }else {
                              // On a failed response, the XComment below is returned with only
                              // what the constructor gives it. No list or total is set in this
                              // branch.
                              Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                          }
                          return xComment;
                      }
                  })
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<XComment>() {
                      @Override
                      public void accept(XComment xComment) throws Exception {
                          List<Comment> commentList = xComment.getCommentList();
                          // A refresh shows the total in the title when it is zero or more. An
                          // empty first page marks no more data, which stops further load-more
                          // attempts.
                          if(isRefresh){
                              if(xComment.getTotalNum()>=0){
                                  tv_title.setText("全部评论（"+xComment.getTotalNum()+"）");
                              }else{
                                  tv_title.setText("全部评论");
                              }
                              onRefreshEnd(commentList.isEmpty());
                              mAdapter.replaceAll(commentList);
                          }else{
                              // An empty appended page likewise marks the end of the data;
                              // otherwise the page is added after the existing rows.
                              onLoadMoreEnd(commentList.isEmpty());
                              mAdapter.addAllLast(commentList);
                          }
                      }
                  }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable) throws Exception {
                          if(isRefresh){
                              onRefreshEnd(false);
                          }else{
                              onLoadMoreEnd(false);
                          }
                      }
                  });
      }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Deletes one comment on the server. Only on success does it lower the count and remove the
     * same Comment object from the adapter.
     */
    private void doDelComment(final Comment comment){
        try {
            Map params = new HashMap();
            params.put("commentId",comment.getId());
            URLEntity url = URLManager.getURL("zhongtai2007", params);
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map((Function<String, ResponseEntity>) response -> ResponseManager.parseResponse(response))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResponseEntity>() {
                        @Override
                        public void accept(ResponseEntity response) throws Exception {
                           if(response.isSuccess()){
                               // Counts down from the last known total. For example, 5 becomes 4
                               // and the title shows 4; if the count would go below zero, the
                               // plain title without a number is shown.
                               totleNum=totleNum-1;
                               if (totleNum>=0) {
                                   tv_title.setText("全部评论（"+totleNum+"）");
                               }else{
                                   tv_title.setText("全部评论");
                               }
                               Toast.makeText(getActivity(),"删除评论成功！",Toast.LENGTH_SHORT).show();
                               mAdapter.removeItem(comment);
                           }else{
                               Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                           }
                        }
                    }, error -> Toast.makeText(getActivity(),"删除评论失败！",Toast.LENGTH_SHORT).show());
        }catch (Exception e){}
    }
    /**
     * Sends "2" when the comment is currently liked and "1" when it is not, so one call toggles in
     * either direction.
     */
    private void doLike(final Comment comment){
        try {
            Map params = new HashMap();
            params.put("commentId",comment.getId());
            params.put("state",comment.isLikestate()?"2":"1");
            URLEntity url = URLManager.getURL("zhongtai2002", params);
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, ResponseEntity>() {
                        @Override
                        public ResponseEntity apply(String responseString) throws Exception {
                            return ResponseManager.parseResponse(responseString);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<ResponseEntity>) response -> {
                       // On success the count is adjusted locally rather than refetched: a liked
                       // comment with 5 likes drops to 4 and its flag flips to not liked.
                       if(response.isSuccess()){
                           if(comment.isLikestate()){
                               Toast.makeText(getActivity(),"取消点赞成功！",Toast.LENGTH_SHORT).show();
                               comment.setLikeNum(comment.getLikeNum()-1);
                           }else{
                               Toast.makeText(getActivity(),"点赞成功！",Toast.LENGTH_SHORT).show();
                               comment.setLikeNum(comment.getLikeNum()+1);
                           }
                           comment.setLikestate(!comment.isLikestate());
                           // Redraws every row, because the position of the changed comment is not
                           // tracked here.
                           mAdapter.notifyDataSetChanged();
                       }else{
                           Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                       }
                    }, (Consumer<Throwable>) throwable -> {
                    });
        }catch (Exception e){}
    }
    /**
     * Posts new text for the current id and object type. Success reloads page one, a server
     * refusal shows the server's message, and a transport error shows a generic failure toast.
     */
    private void doSendComment(String content){
        try {
            Map params = new HashMap();
            params.put("courseId",courseId);
            params.put("commentObjType",commentObjType);
            params.put("content",content);
            URLEntity url = URLManager.getURL("zhongtai2001", params);
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map((Function<String, ResponseEntity>) response -> ResponseManager.parseResponse(response))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<ResponseEntity>) response -> {
                        if(response.isSuccess()){
                            onRefresh();
                        }else{
                            Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }, (Consumer<Throwable>) throwable -> {
                        Toast.makeText(getActivity(), "发送评论失败！", Toast.LENGTH_SHORT).show();
                    });
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Returns the count as last set by a page-one load or lowered by a local delete.
     */
    public int getTotleNum() {
        return totleNum;
    }

    public String getCourseId() {
        return courseId;
    }

    /**
     * The reply input lives in the detail activity, so replies are forwarded only when this
     * fragment is hosted there; in any other host the tap does nothing.
     */
    @Override
    public void doReplay(Comment comment,String toId) {
        if(getActivity() instanceof CommentDetailActivity){
            ((CommentDetailActivity)getActivity()).showInput(comment,toId);
        }
    }
    /**
     * A signed-in user gets a confirmation dialog, and only its OK button calls doDelComment.
     * Otherwise one-key login starts, and SWITCH_LOGIN opens the password login screen; the delete
     * is not repeated after signing in.
     */
    @Override
    public void delComment(final Comment comment) {
       if(LoginManager.isLogined()){
           CustomDialogManager.show(getActivity(), CustomDialogManager.TIPS, "提示", "是否删除评论？", "", "取消", "确定", new CustomDialogManager.DialogListener() {
               @Override
               public void ok() {
                   doDelComment(comment);
               }
               @Override
               public void cancel() {
               }
           });
       }else {
           OneKeyLoginManager.getInstance().oneKeyLogin(getActivity(), new OneKeyLoginManager.OnOneKeyLoginResult() {
               @Override
               public void onResult(int state) {
                   if (state == SWITCH_LOGIN) {//跳转账号密码登录页
                       Intent intent = new Intent(getActivity(), LoginActivity.class);
                       CommentFragment.this.startActivity(intent);
                   }
               }
           });
       }
    }

    /**
     * Saves the comment first so onActivityResult knows which row to update or remove when the
     * detail screen returns.
     */
    @Override
    public void doAllComment(Comment comment) {
        curComment=comment;
        CommentDetailActivity.onLauncher(getActivity(),comment,isComment);
    }

    /**
     * A like needs a signed-in user. Without one, the same one-key login flow runs and the like is
     * not sent afterwards.
     */
    @Override
    public void onDiane(Comment comment) {
        if(LoginManager.isLogined()){
            doLike(comment);
        }else{
            OneKeyLoginManager.getInstance().oneKeyLogin(getActivity(), new OneKeyLoginManager.OnOneKeyLoginResult() {
                @Override
                public void onResult(int state) {
                    if (state == SWITCH_LOGIN) {//跳转账号密码登录页
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        CommentFragment.this.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Only the post button is handled. A signed-in user with isComment gets an input dialog whose
     * listener sends the text and closes the dialog; without isComment a notice dialog is shown
     * instead. The tracking call at the end runs for every click.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(v.getId()==R.id.iv_comment){
            if(LoginManager.isLogined()){
                if(isComment){
                    InputDialog inputDialog = new InputDialog(getActivity());
                    inputDialog.setListener(content -> {
                        doSendComment(content);
                        inputDialog.dismiss();
                    });
                    inputDialog.show();
                }else{
                    CustomDialogManager.show(getActivity(), CustomDialogManager.TIPS, "提示","未购买课程，不能发表评论！", "", "", "确定", null);
                }
            }else{
                OneKeyLoginManager.getInstance().oneKeyLogin(getActivity(), new OneKeyLoginManager.OnOneKeyLoginResult() {
                    @Override
                    public void onResult(int state) {
                        if (state == SWITCH_LOGIN) {//跳转账号密码登录页
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            CommentFragment.this.startActivity(intent);
                        }
                    }
                });
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * b true tells the refresh layout there is no more data, which disables load-more until it is
     * set false again.
     */
    public void onRefreshEnd(boolean b){
        mRefresh.setNoMoreData(b);
        mRefresh.finishRefresh();
    }

    /**
     * Same as onRefreshEnd, but it ends the load-more animation instead of the pull-down one.
     */
    public void onLoadMoreEnd(boolean b){
        mRefresh.setNoMoreData(b);
        mRefresh.finishLoadMore();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10000 pairs with the detail screen. RESULT_OK removes curComment and lowers
        // the count. ACTIVITY_BACK returns updated like and reply figures, and each missing extra keeps
        // the current value.
        if(requestCode==10000&&resultCode==Activity.RESULT_OK){
            if(curComment!=null){
                mAdapter.removeItem(curComment);
                totleNum--;
                if (totleNum>=0) {
                    tv_title.setText("全部评论（"+totleNum+"）");
                }else{
                    tv_title.setText("全部评论");
                }
            }
        }else if(requestCode==10000&&resultCode==CommentDetailActivity.ACTIVITY_BACK){
            if(curComment!=null){
                if(data!=null){
                    boolean islike=data.getBooleanExtra("isLike",curComment.isLikestate());
                    int replayCount=data.getIntExtra("replayCount",curComment.getReplyNum());
                    int likeNum=data.getIntExtra("likeNum",curComment.getLikeNum());
                    curComment.setLikestate(islike);
                    curComment.setReplyNum(replayCount);
                    curComment.setLikeNum(likeNum);
                    // Only the fields changed on curComment are set; a full redraw makes its row
                    // show them.
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Loads one page of replies under the comment whose id is held in courseId. Unlike loadData,
     * pageNum here is the page counter, not a row offset.
     */
    public void doCommentReplyList() {
        try {
            Map params = new HashMap();
            params.put("commentId", courseId);
            params.put("pageNum", pageindex);
            URLEntity url = URLManager.getURL("zhongtai2005", params);
            Log.d("评论详情页请求数据入参：",url.jsonParams.toString());
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, XComment>() {
                        @Override
                        public XComment apply(String responseString) throws Exception {
                            Log.d("评论详情页请求数据入参：",responseString);
                            final ResponseEntity response = ResponseManager.parseResponse(responseString);
                            List<Comment> list = new ArrayList<>();
                            XComment xComment = new XComment();
                            if (response.isSuccess()) {
                                JSONObject jo = response.getDataJO();
                                // The reply total comes from replyNum on kidCommentsInfoVO, and
                                // the replies themselves from subReplyList.content inside the same
                                // object.
                                JSONObject kidCommentsInfoVO = jo.optJSONObject("kidCommentsInfoVO");
                                JSONArray array = kidCommentsInfoVO.optJSONObject("subReplyList").optJSONArray("content");
                                xComment.setTotalNum(kidCommentsInfoVO.optInt("replyNum"));
                                for (int i=0;i<array.length();i++){
                                    JSONObject info = array.optJSONObject(i);
                                    Comment item = new Comment();
                                    item.setId(info.optString("id"));
                                    item.setFromId(info.optString("fromId"));
                                    item.setFromName(info.optString("fromName"));
                                    item.setFromHead(info.optString("fromHead"));
                                    item.setContent(info.optString("content"));
                                    item.setCreateTime(info.optString("createTime"));
                                    // Each reply's own nested replies come from
                                    // replyOfRelayList.content. They are copied into Reply objects
                                    // that keep both sender and recipient fields, so the adapter
                                    // can show who answered whom.
                                    JSONArray replyOfRelayList = info.optJSONObject("replyOfRelayList").optJSONArray("content");
                                    List<Comment.Reply> replyList = new ArrayList<>();
                                    for (int index=0; index<replyOfRelayList.length();index++) {
                                        JSONObject replyinfo = replyOfRelayList.optJSONObject(index);
                                        Comment.Reply reply = new Comment.Reply();
                                        reply.setReplyId(replyinfo.optString("id"));
                                        reply.setFromName(replyinfo.optString("fromName"));
                                        reply.setFromId(replyinfo.optString("fromId"));
                                        reply.setFromHead(replyinfo.optString("fromHead"));
                                        reply.setToId(replyinfo.optString("toId"));
                                        reply.setToName(replyinfo.optString("toName"));
                                        reply.setToHead(replyinfo.optString("toHead"));
                                        reply.setReplyContent(replyinfo.optString("content"));
                                        replyList.add(reply);
                                    }
                                    item.setReplyList(replyList);
                                    list.add(item);
                                }
                                xComment.setCommentList(list);
                            } else {
                                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            return xComment;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<XComment>() {
                        @Override
                        public void accept(XComment xComment) throws Exception {
                            List<Comment> commentList = xComment.getCommentList();
                            // Only the first page replaces the list and updates the title and
                            // totleNum. Later pages are appended, and an empty page marks the end.
                            if (pageindex==0) {
                                if (xComment.getTotalNum()>=0) {
                                    tv_title.setText("全部回复（"+xComment.getTotalNum()+"）");
                                } else {
                                    tv_title.setText("全部回复");
                                }
                                totleNum=xComment.getTotalNum();
                                onRefreshEnd(commentList.isEmpty());
                                mAdapter.replaceAll(commentList);
                            }else{
                                onLoadMoreEnd(commentList.isEmpty());
                                mAdapter.addAllLast(commentList);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failed first page just stops the spinner. A failed later page
                            // first undoes the increment from onLoadMore, so the next pull asks
                            // for the same page again.
                            if(pageindex==0){
                                onRefreshEnd(false);
                            }else{
                                pageindex--;
                                onLoadMoreEnd(false);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These lifecycle overrides call the superclass first and then pass the same event to the
     * analytics tracking helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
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
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
