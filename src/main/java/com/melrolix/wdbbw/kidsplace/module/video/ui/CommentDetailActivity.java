/*
 * Shows the detail of one comment passed in through the Intent. The header shows its author, text,
 * like count and any inline replies, and a CommentFragment in fl_container lists the replies to
 * it. Replying, toggling a like and deleting each need a login; without one, a one-key login runs
 * and opens LoginActivity only on a SWITCH_LOGIN result. Each server call builds a parameter map,
 * resolves it with URLManager.getURL, posts on the io scheduler, parses on computation and handles
 * the result on the main thread. On leaving, finish() reports ACTIVITY_BACK with the current like
 * state, like count and reply total. A successful delete reports RESULT_OK instead.
 */
package com.melrolix.wdbbw.kidsplace.module.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.video.adapter.CommentChildAdapter;
import com.melrolix.wdbbw.kidsplace.module.video.entity.Comment;
import com.melrolix.wdbbw.kidsplace.utils.view.CircularImage;

import app.analytics.util.ClickUtils;
import app.dialog.InputDialog;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 评论详情
 */
public class CommentDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Result code set by finish() when the page closes normally.
     */
    public final static int ACTIVITY_BACK = 10001;

    /**
     * Reply bar at the bottom of the page, shown only when isComment is true.
     */
    public View view_edit;
    /**
     * The reply list below the header. Its onRefresh reloads replies after a send, and its
     * getTotleNum supplies the reply count returned by finish().
     */
    public CommentFragment fragment;

    public Comment comment;

    /**
     * Like state and count mirrored from comment. doLike updates them and finish() returns them to
     * the caller.
     */
    public boolean isLike;
    public int likeNum;
    /**
     * Read from the "isComment" extra. It decides whether the reply bar is shown and whether the
     * input dialog opens or a tip dialog refuses the reply.
     */
    public boolean isComment;

    public View layout_reply;
    public ImageView iv_jp;
    public TextView tv_name;
    public TextView tv_like_num;
    public TextView tv_time;
    public TextView tv_content;
    public CircularImage iv_avater;
    public TextView tv_is_mycomment;
    public ImageView iv_del;
    public RecyclerView mChildRecycler;
    public ImageView icon_zan;

    public CommentChildAdapter mAdapter;


    /**
     * @param isComment 是否购买
     */
    public static void onLauncher(Activity activity, Comment comment, boolean isComment) {
        // The Comment travels as a Serializable extra and is cast back in initData. The caller
        // receives its result under request code 10000.
        Intent intent = new Intent(activity, CommentDetailActivity.class);
        intent.putExtra("comment", comment);
        intent.putExtra("isComment", isComment);
        activity.startActivityForResult(intent, 10000);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first because initView reads comment and isComment.
        initData();
        initView();
    }

    private void initData() {
        comment = (Comment) getIntent().getSerializableExtra("comment");
        isComment = getIntent().getBooleanExtra("isComment", false);
    }

    private void initView() {
        setContentView(R.layout.activity_comment_detail);
        View view = findViewById(R.id.title_layout);
        ClickUtils.setStatusBar(this, true, true);
        // The title_layout view is resized to exactly the status bar height, so the content starts
        // below the status bar.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ClickUtils.getStatusBarHeight(this)));
        initComment();

        view_edit = findViewById(R.id.view_edit);
        view_edit.setOnClickListener(this);
        EditText et_content = view_edit.findViewById(R.id.et_content);
        et_content.setOnClickListener(this);
        // The text field cannot take focus, so a tap fires onClick instead of opening the
        // keyboard. The text is typed into an InputDialog instead.
        et_content.setCursorVisible(false);
        et_content.setFocusable(false);
        et_content.setTextIsSelectable(false);
        if (isComment) {
            view_edit.setVisibility(View.VISIBLE);
        } else {
            view_edit.setVisibility(View.GONE);
        }
        // After the activity is recreated, the fragment manager already holds the fragment in
        // fl_container. Reusing it avoids adding a second copy. A new fragment gets the comment
        // id, "2", true and isComment.
        fragment = (CommentFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (fragment == null) {
            fragment = CommentFragment.newInstance(comment.getId(), "2", true, isComment);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * 显示回复输入框
     */
    public void showInput(Comment comment, String parentId) {
        // The reply targets the given comment, whose id goes out as replyId, together with the
        // given parentId.
        if (LoginManager.isLogined()) {
            if (isComment) {
                InputDialog inputDialog = new InputDialog(this);
                inputDialog.setListener(content -> {
                    inputDialog.dismiss();
                    doSendReply(comment.getId(), parentId, content);
                });
                inputDialog.show();
            } else {
                CustomDialogManager.show(CommentDetailActivity.this, CustomDialogManager.TIPS,
                        "提示", "未购买课程，不能发表回复！", "", "", "确定",
                        null);
            }
        } else {
            // Callback of the one-key login.
            OneKeyLoginManager.getInstance().oneKeyLogin(this, result -> {
                // Only a one-key result of SWITCH_LOGIN opens LoginActivity. Any other result leaves the page
                // as it is.
                if (result == OneKeyLoginManager.OnOneKeyLoginResult.SWITCH_LOGIN) {
                    Intent intent = new Intent(CommentDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 发送回复
     */
    public void doSendReply(String replyId, String parentId, String content) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("commentId", comment.getId());
            // Empty or null replyId and parentId are left out of the request. A reply typed in the
            // bottom bar passes null for both, so only commentId and content are sent.
            if (!TextUtils.isEmpty(replyId))
                map.put("replyId", replyId);
            if (!TextUtils.isEmpty(parentId))
                map.put("parentId", parentId);
            map.put("content", content);
            URLEntity entity = URLManager.getURL("zhongtai2003", map);
            App.getAsyncHttpClient().rxPost(entity.url, entity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(s -> ResponseManager.parseResponse(s))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseEntity -> {
                        if (responseEntity.isSuccess()) {
                            // On success the fragment reloads its list so the new reply shows. On
                            // failure the server's message is shown, and a network or parse error
                            // gives a fixed toast.
                            fragment.onRefresh();
                        } else {
                            Toast.makeText(this, responseEntity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }, throwable -> {
                        Toast.makeText(this, "发送回复失败！", Toast.LENGTH_SHORT).show();
                    });
        } catch (Exception e) {
            // Only failures thrown while building the request land here. Failures after the post
            // is sent reach the subscribe error callback instead.
            e.printStackTrace();
        }
    }


    private void initComment() {
        layout_reply = findViewById(R.id.layout_reply);

        iv_jp = findViewById(R.id.iv_jp);
        tv_name = findViewById(R.id.tv_name);
        tv_like_num = findViewById(R.id.tv_like_num);
        tv_time = findViewById(R.id.tv_time);
        tv_content = findViewById(R.id.tv_content);
        iv_avater = findViewById(R.id.iv_avater);
        tv_is_mycomment = findViewById(R.id.tv_is_mycomment);
        iv_del = findViewById(R.id.iv_del);
        icon_zan = findViewById(R.id.icon_zan);
        findViewById(R.id.layout_zan).setOnClickListener(this);
        if (comment != null) {
            // With a null comment, likeNum stays 0 and isLike stays false, so the icon shows the
            // not-liked image.
            likeNum = comment.getLikeNum();
            isLike = comment.isLikestate();
        }
        icon_zan.setImageResource(isLike ? R.mipmap.icon_zan : R.mipmap.icon_dianzan);
        if (comment != null) {
            tv_name.setText(comment.getFromName());
            tv_like_num.setText(comment.getLikeNum() + "");
            tv_time.setText(comment.getCreateTime());
            tv_content.setText(comment.getContent());
        }
        // A null comment loads an empty string, leaving the placeholder avatar in place.
        GlideApp.with(this).load(comment == null ? "" : comment.getFromHead())
                .placeholder(R.mipmap.ic_avatar)
                .into(iv_avater);
        String memberId = LoginManager.getMemberId();
        String fromId = comment == null ? "" : comment.getFromId();
        // The delete icon appears and gets its click listener only when the logged-in member wrote
        // this comment.
        if (memberId.equals(fromId)) {
            tv_is_mycomment.setVisibility(View.VISIBLE);
            iv_del.setVisibility(View.VISIBLE);
            iv_del.setOnClickListener(this);
        } else {
            tv_is_mycomment.setVisibility(View.GONE);
            iv_del.setVisibility(View.GONE);
        }

        //是否精品课程
        if ("1".equals(comment.getIsClassIc())) {
            iv_jp.setVisibility(View.VISIBLE);
            // An empty icon URL or the literal text "null" falls back to the bundled badge.
            // Otherwise the server icon is loaded, with the bundled badge as placeholder.
            if (TextUtils.isEmpty(comment.getLikeIcon()) || "null".equals(comment.getLikeIcon())) {
                iv_jp.setImageResource(R.mipmap.icon_jp);
            } else {
                GlideApp.with(this).load(comment.getLikeIcon())
                        .placeholder(R.mipmap.icon_jp).into(iv_jp);
            }
        } else {
            iv_jp.setVisibility(View.GONE);
        }


        // Replies carried inside the Comment are shown in a nested list, and the reply count label
        // is hidden.
        if (comment.getReplyList() == null || comment.getReplyList().isEmpty()) {
            layout_reply.setVisibility(View.GONE);
        } else {
            layout_reply.setVisibility(View.VISIBLE);
            mChildRecycler = layout_reply.findViewById(R.id.recycler_reply);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            TextView tv_reply_num = layout_reply.findViewById(R.id.tv_reply_num);
            tv_reply_num.setVisibility(View.GONE);
            mChildRecycler.setLayoutManager(layoutManager);

            mAdapter = new CommentChildAdapter();
            mChildRecycler.setAdapter(mAdapter);
            mAdapter.replaceAll(comment.getReplyList());
        }
    }


    @Override
    public void finish() {

        Intent intent = new Intent();
        intent.putExtra("isLike", isLike);
        intent.putExtra("likeNum", likeNum);
        // Goes out under the extra key "replayCount" and is read from the fragment's running
        // total. This way replies sent on this page are included.
        intent.putExtra("replayCount", fragment.getTotleNum());

        // ACTIVITY_BACK is used instead of RESULT_OK, so the caller can tell a normal close apart
        // from a delete.
        setResult(ACTIVITY_BACK, intent);
        super.finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tapping either the bar or its text field opens a top-level reply. It goes through the
        // same login and purchase checks as showInput.
        if (v.getId() == R.id.view_edit || v.getId() == R.id.et_content) {
            if (LoginManager.isLogined()) {
                if (isComment) {
                    InputDialog inputDialog = new InputDialog(this);
                    inputDialog.setListener(content -> {
                        inputDialog.dismiss();
                        doSendReply(null, null, content);
                    });
                    inputDialog.show();
                } else {
                    CustomDialogManager.show(CommentDetailActivity.this, CustomDialogManager.TIPS,
                            "提示", "未购买课程，不能发表回复！", "", "", "确定",
                            null);
                }
            } else {
                OneKeyLoginManager.getInstance().oneKeyLogin(this, result -> {
                    if (result == OneKeyLoginManager.OnOneKeyLoginResult.SWITCH_LOGIN) {
                        Intent intent = new Intent(CommentDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                });
            }
        } else {

            // The like button needs a login. The one-key login callback opens LoginActivity only
            // for SWITCH_LOGIN.
            if (v.getId() == R.id.layout_zan) {
                if (LoginManager.isLogined()) {
                    doLike(comment);
                } else {
                    OneKeyLoginManager.getInstance().oneKeyLogin(this, result -> {
                        if (result == OneKeyLoginManager.OnOneKeyLoginResult.SWITCH_LOGIN) {
                            Intent intent = new Intent(CommentDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            } else if (v.getId() == R.id.iv_back) {
                finish();
            } else if (v.getId() == R.id.iv_del) {//删除
                if (LoginManager.isLogined()) {
                    // A confirmation dialog runs first. Only its ok callback sends the delete
                    // request, and cancel does nothing.
                    CustomDialogManager.show(CommentDetailActivity.this, CustomDialogManager.TIPS,
                            "提示", "是否删除评论？", "", "取消", "确定", new CustomDialogManager.DialogListener() {
                                @Override
                                public void ok() {
                                    doDelComment(comment);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                } else {
                    OneKeyLoginManager.getInstance().oneKeyLogin(this, result -> {
                        if (result == OneKeyLoginManager.OnOneKeyLoginResult.SWITCH_LOGIN) {
                            Intent intent = new Intent(CommentDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
        }
        // The analytics click is recorded after the branch has run, whichever button was tapped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 删除评论
     */
    private void doDelComment(Comment comment) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("commentId", comment.getId());
            URLEntity entity = URLManager.getURL("zhongtai2007", map);
            App.getAsyncHttpClient().rxPost(entity.url, entity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(s -> ResponseManager.parseResponse(s))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseEntity -> {
                        // super.finish() skips this class's finish override, so the caller gets
                        // RESULT_OK with no like or reply extras and can treat the comment as
                        // removed.
                        if (responseEntity.isSuccess()) {
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            super.finish();
                            Toast.makeText(this, "删除评论成功！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, responseEntity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }, throwable -> {
                        Toast.makeText(this, "删除评论失败！", Toast.LENGTH_SHORT).show();
                    });
        } catch (Exception e) {

        }
    }

    /**
     * 评论点赞
     */
    private void doLike(Comment comment) {
        // Does nothing without a comment, so no request is sent.
        if (comment == null) return;
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("commentId", comment.getId());
            // The state sent depends on the like state before the call: 2 cancels an existing like
            // and 1 adds one.
            map.put("state", comment.isLikestate() ? 2 : 1); //状态 1点赞 2取消点赞
            URLEntity entity = URLManager.getURL("zhongtai2002", map);
            App.getAsyncHttpClient().rxPost(entity.url, entity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(s -> ResponseManager.parseResponse(s))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseEntity -> {
                        if (responseEntity.isSuccess()) {

                            //点赞的话数量加1
                            if (comment.isLikestate()) { //取消点赞
                                Toast.makeText(this, "取消点赞成功！", Toast.LENGTH_SHORT).show();
                                // The count moves by one according to the old state, and then the
                                // state is flipped. Example: a count of 5 that is not liked sends
                                // state 1; on success the count becomes 6, the state becomes liked
                                // and the filled icon shows.
                                comment.setLikeNum(comment.getLikeNum() - 1);
                            } else {
                                Toast.makeText(this, "点赞成功！", Toast.LENGTH_SHORT).show();
                                comment.setLikeNum(comment.getLikeNum() + 1);
                            }
                            tv_like_num.setText(comment.getLikeNum() + "");
                            comment.setLikestate(!comment.isLikestate()); //更新状态
                            icon_zan.setImageResource(comment.isLikestate() ? R.mipmap.icon_zan : R.mipmap.icon_dianzan);
                            // The mirrored fields are copied from the updated comment so finish()
                            // reports the new values.
                            isLike = comment.isLikestate();
                            likeNum = comment.getLikeNum();
                        } else {
                            Toast.makeText(this, responseEntity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }, throwable -> {
                    });
        } catch (Exception e) {

        }
    }

}
