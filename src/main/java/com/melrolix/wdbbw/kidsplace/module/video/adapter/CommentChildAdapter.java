/*
 * An adapter that draws each reply to a comment as a coloured name header followed by its content.
 * The header depends on the reply: merchant replies get a fixed label, a reply with no target
 * shows only the sender, and a reply to someone shows "sender回复target：" with "回复" drawn in grey. A
 * tap on a line passes that reply's id to the OnReplayListener. Without a listener the tap is
 * swallowed with no effect.
 */
package com.melrolix.wdbbw.kidsplace.module.video.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.video.entity.Comment;
import com.melrolix.wdbbw.kidsplace.module.video.utils.BaseRecyclerViewAdapter;

public class CommentChildAdapter extends BaseRecyclerViewAdapter<Comment.Reply, CommentChildAdapter.ViewHoler> {


    public OnReplayListener listener;

    public void setOnReplayListener(OnReplayListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHoler createViewHolder(View view) {
        return new ViewHoler(view);
    }

    @Override
    public void onBindData(ViewHoler holder, int pos, final Comment.Reply reply) {
        // The merchant check comes first, so a merchant reply never shows a sender or target name,
        // even when it has a target id.
        if (reply.isBusiness()) {
            holder.tv_from_name.setText("商家回复：");
        } else if (TextUtils.isEmpty(reply.getToId()) || reply.getToId().equals("null")) {
            holder.tv_from_name.setText(reply.getFromName() + "：");
        } else {
            String str = reply.getFromName() + "回复" + reply.getToName() + "：";
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            // Example: sender "Ann" and target "Bo" give "Ann回复Bo：". The first "回复" sits at index
            // 3, so characters 3 to 5 are drawn grey.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), str.indexOf("回复"), str.indexOf("回复") + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.tv_from_name.setText(builder);
        }
        holder.tv_content.setText(reply.getReplyContent());

        // This is set again on every bind and captures this reply, so a recycled holder reports
        // the id of the reply now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplayFrom(reply.getReplyId());
                }
            }
        });
    }

    @Override
    public int childLayoutId() {
        return R.layout.item_comment_child;
    }

    public class ViewHoler extends RecyclerView.ViewHolder {
        public TextView tv_from_name, tv_content;

        public ViewHoler(@NonNull View itemView) {
            super(itemView);
            tv_from_name = itemView.findViewById(R.id.tv_from_name);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Receives the id of the reply the user tapped, which CommentAdapter passes on as the reply
     * target.
     */
    public interface OnReplayListener {
        void onReplayFrom(String replyId);
    }
}
