/*
 * A comment list that runs in one of two modes, fixed at construction. In the main mode it shows
 * like counts, a featured badge, delete for your own comments and a "view all replies" link. In
 * the reply mode, used for a reply thread, likes, the badge and delete are hidden, and only the
 * content text and nested reply lines start a reply. Each row embeds a CommentChildAdapter that
 * shows up to the comment's replyList. Every tap is forwarded to the OnCommentListener, and taps
 * are dropped when no listener is set.
 */
package com.melrolix.wdbbw.kidsplace.module.video.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.video.entity.Comment;
import com.melrolix.wdbbw.kidsplace.module.video.utils.BaseRecyclerViewAdapter;
import com.melrolix.wdbbw.kidsplace.utils.view.CircularImage;

import java.util.List;

public class CommentAdapter extends BaseRecyclerViewAdapter<Comment, CommentAdapter.ViewHolder> {
    public boolean isReply;
    /**
     * Null until setCommentListener is called, and every click handler checks for null, so taps
     * before that do nothing.
     */
    public OnCommentListener listener;

    public void setCommentListener(OnCommentListener listener) {
        this.listener = listener;
    }

    public CommentAdapter() {
        // The no-argument form builds the main comment list, not the reply list.
        this(false);
    }

    /**
     * @param is_reply 是否是评论回复的列表
     *                 如果是回复列表.不显示点赞，只显示互相回复的列表
     */
    public CommentAdapter(boolean is_reply) {
        super();
        this.isReply = is_reply;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindData(ViewHolder holder, int pos, Comment item) {
        holder.bindData(item);
    }

    @Override
    public int childLayoutId() {
        return R.layout.item_comment;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name, tv_content, tv_like_num, tv_time, tv_is_mycomment, tv_more;
        public CircularImage iv_avater;
        public ImageView icon_zan, iv_jp, iv_del;
        public View layout_reply;
        public RecyclerView mChildRecycler;
        public LinearLayout layout_zan;
        public CommentChildAdapter mAdapter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_avater = itemView.findViewById(R.id.iv_avater);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_like_num = itemView.findViewById(R.id.tv_like_num);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_is_mycomment = itemView.findViewById(R.id.tv_is_mycomment);
            iv_del = itemView.findViewById(R.id.iv_del);
            icon_zan = itemView.findViewById(R.id.icon_zan);
            iv_jp = itemView.findViewById(R.id.iv_jp);
            layout_zan = itemView.findViewById(R.id.layout_zan);
            layout_reply = itemView.findViewById(R.id.layout_reply);
            // The reply recycler and tv_more both live inside layout_reply, so hiding that
            // container hides them too.
            mChildRecycler = layout_reply.findViewById(R.id.recycler_class_head_members);
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false);

            tv_more = layout_reply.findViewById(R.id.tv_more);

            mChildRecycler.setLayoutManager(manager);
            // One nested adapter per holder. Each bind refills it with replaceAll instead of
            // creating a new one.
            mAdapter = new CommentChildAdapter();
            mChildRecycler.setAdapter(mAdapter);
        }

        /**
         * 绑定数据.实体类自己判断
         *
         * @param comment
         */
        private void bindData(final Comment comment) {
            // This is only a first setting. When the reply section is visible, the block further
            // down decides tv_more again from getReplyNum().
            if (isReply) {
                tv_more.setVisibility(View.GONE);
            } else {
                tv_more.setVisibility(View.VISIBLE);
            }
            tv_name.setText(comment.getFromName());
            tv_time.setText(comment.getCreateTime());
            tv_content.setText(comment.getContent());
            GlideApp.with(itemView.getContext())
                    .load(comment.getFromHead())
                    .placeholder(R.drawable.default_logo_small_cycle)
                    .into(iv_avater);

            //如果是回复版. 隐藏 点赞
            if (isReply) {
                iv_jp.setVisibility(View.GONE);
                layout_zan.setVisibility(View.GONE);
            } else {
                // The constant goes first, so a null flag counts as "not featured" without
                // throwing.
                if ("1".equals(comment.getIsClassIc())) {
                    iv_jp.setVisibility(View.VISIBLE);
                    // An empty value or the literal text "null" falls back to the built-in badge
                    // drawable, and only a real URL is loaded through Glide.
                    if (TextUtils.isEmpty(comment.getLikeIcon()) || "null".equals(comment.getLikeIcon())) {
                        iv_jp.setImageResource(R.drawable.jp);
                    } else {
                        GlideApp.with(itemView.getContext())
                                .load(comment.getLikeIcon())
                                .placeholder(R.drawable.jp)
                                .into(iv_jp);
                    }

                } else {
                    iv_jp.setVisibility(View.GONE);
                }
               layout_zan.setVisibility(View.VISIBLE);
                icon_zan.setImageResource(comment.isLikestate() ? R.drawable.zan_pressed : R.drawable.zan_normal);
                // The count is turned into a String first, because setText(int) would read the
                // number as a resource id.
                tv_like_num.setText("" + comment.getLikeNum());
            }

            //如果是自己，就显示可删除
            if (LoginManager.getMemberId().equals(comment.getFromId())&&!isReply) {
                tv_is_mycomment.setVisibility(View.VISIBLE);
                iv_del.setVisibility(View.VISIBLE);
            } else {
                tv_is_mycomment.setVisibility(View.GONE);
                iv_del.setVisibility(View.GONE);
            }


            List<Comment.Reply> replyList = comment.getReplyList();
            //如果回复列表和 回复数量都为null或者空 ，隐藏回复
            if ((replyList == null || replyList.isEmpty()) && comment.getReplyNum() <= 0) {
                layout_reply.setVisibility(View.GONE);
            } else {
                layout_reply.setVisibility(View.VISIBLE);
                //如果回复数量大于0 并且不是回复列表页. 显示 全部回复
                if (comment.getReplyNum() > 0 && !isReply) {
                    tv_more.setVisibility(View.VISIBLE);
                    tv_more.setText("查看全部" + comment.getReplyNum() + "条回复>");
                } else {
                    tv_more.setVisibility(View.GONE);
                }
                //如果有回复内容,显示回复列表,否则隐藏回复列表
                if (replyList != null && !replyList.isEmpty()) {
                    mChildRecycler.setVisibility(View.VISIBLE);
                    // The nested list is replaced with this comment's replies, so a recycled
                    // holder never shows replies from a row it held before.
                    mAdapter.replaceAll(replyList);
                } else {
                    mChildRecycler.setVisibility(View.GONE);
                }
            }


            // Listeners are set again on every bind and capture the current comment, so a recycled
            // holder reports the row it now shows.
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.doAllComment(comment);
                    }
                }
            });
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.delComment(comment);
                    }
                }
            });

            //点赞
            itemView.findViewById(R.id.layout_zan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In reply mode the like area is hidden, and this check also drops any tap
                    // that reaches it.
                    if (listener != null && !isReply)
                        listener.onDiane(comment);
                }
            });

            //如果不是回复列表，就可以全部点击，跳转
            if (!isReply) {
                // In the main list a tap anywhere on the row does the same as tv_more and opens
                // the full thread for this comment.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.doAllComment(comment);
                        }
                    }
                });
            }
            //如果是回复列表，就只可以点击TextView
            if (isReply) {
                tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // A null replyId means the reply goes to the comment itself, not to
                            // one of its existing replies.
                            listener.doReplay(comment, null);
                        }
                    }
                });
                // Only reply mode gives the nested adapter a listener. In the main list the nested
                // lines still take the click but nothing is reported.
                mAdapter.setOnReplayListener(new CommentChildAdapter.OnReplayListener() {
                    @Override
                    public void onReplayFrom(String replyId) {
                        if (listener != null) {
                            listener.doReplay(comment, replyId);
                        }
                    }
                });
            }
        }
    }

    /**
     * Callbacks for every user action on a comment row. The adapter only calls them when a
     * listener has been set.
     */
    public interface OnCommentListener {
        //评论点赞
        void onDiane(Comment comment);

        //全部回复、评论详情
        void doAllComment(Comment comment);
        //删除当前评论
        void delComment(Comment comment);

        /**
         * 回复
         * 如果是回复评论行,直接回复
         * 如果是评论回复列表中,点击了已经存在的回复，那么回复 谁
         *
         * @param comment
         * @param replyId 回复评论的id
         */
        void doReplay(Comment comment, String replyId);
    }

}
