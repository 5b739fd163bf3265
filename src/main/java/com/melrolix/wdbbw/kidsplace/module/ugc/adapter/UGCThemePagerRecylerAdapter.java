/*
 * Card grid adapter for a theme's videos. Each bind fills in the avatar, address, title, theme
 * tag, like count and author, sizes the cover from the video's aspect ratio, and then loads the
 * cover with Glide. Tapping a card builds a PlayerEntity with player type 1, the card's current
 * adapter position and the adapter's own list, and hands it to UGCIntentManager to open the
 * player. update replaces the list wholesale and rebinds every card. The list must be non-null,
 * because getItemCount reads its size directly.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.PlayerEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.UGCVideoEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.UGCIntentManager;
import com.melrolix.wdbbw.kidsplace.utils.view.CircularImage;

import app.analytics.util.ClickUtils;

import java.util.ArrayList;
import java.util.Random;

public class UGCThemePagerRecylerAdapter extends RecyclerView.Adapter<UGCThemePagerRecylerAdapter.MyHolder> {

    public ArrayList<UGCVideoEntity> list;
    public Activity context;
    public Random random;


    public UGCThemePagerRecylerAdapter(Activity context, ArrayList<UGCVideoEntity> list) {
        this.list=list;
        this.context=context;
        random=new Random();

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public  void  update(ArrayList<UGCVideoEntity> list){
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position1) {
        UGCVideoEntity ugcVideoEntity = list.get(position1);

        // An empty avatar URL gets the square default drawable as both placeholder and error
        // image; a non-empty URL gets the logo drawable for both.
        if (TextUtils.isEmpty(ugcVideoEntity.getMemberImg())) {
            GlideApp.with(context).load(ugcVideoEntity.getMemberImg()).placeholder(R.drawable.shape_ugc_square_logo_def).error(R.drawable.shape_ugc_square_logo_def).into(holder.ugcThemePageItmePhoto);
        } else {
            GlideApp.with(context).load(ugcVideoEntity.getMemberImg()).placeholder(R.drawable.shape_ugc_logo).error(R.drawable.shape_ugc_logo).into(holder.ugcThemePageItmePhoto);
        }

        // A missing address, or the sentinel text compared here, hides the whole address row;
        // otherwise the row is shown with the address text.
        if (TextUtils.isEmpty(ugcVideoEntity.getVideoAddress())||"暂无地址".equals(ugcVideoEntity.getVideoAddress())){
            holder.ugcThemeAddressLayout.setVisibility(View.GONE);
        }else {
            holder.ugcThemeAddressLayout.setVisibility(View.VISIBLE);
            holder.cityText.setText(ugcVideoEntity.getVideoAddress());

        }

        if (TextUtils.isEmpty(ugcVideoEntity.getTitle())){
            holder.content.setVisibility(View.GONE);
        }else {
            holder.content.setVisibility(View.VISIBLE);
        }
        // The text is set even when the view is hidden, so a recycled holder never keeps a
        // previous card's title.
        holder.content.setText(ugcVideoEntity.getTitle());

        holder.biaoqian.setText(ugcVideoEntity.getThemeName());
        // An empty favourite count shows 0 instead of a blank.
        holder.ugcThemePageItmePraiseNumber.setText(TextUtils.isEmpty(ugcVideoEntity.getFavoriteCount())?"0":ugcVideoEntity.getFavoriteCount());
        holder.ugcThemePageItmeAuthor.setText(ugcVideoEntity.getMemberName());
        holder.ugcThemePageItmeImagePraise.setImageResource(R.drawable.ugc_square_like);

        try {
            //封面宽度固定，高度按视频宽高比计算，第一项单独加高
            int imageWidth = ClickUtils.dpToPx(context, 160);
            // Height keeps the video's aspect ratio at the fixed width. At 2px per dp the width is
            // 320px, and a 720x1280 video gives 320*1280/720 = 568px after integer division.
            // Multiplying first means the truncation happens only once. A zero width or height
            // falls back to a 240dp cover.
            int imageHeight = 0;
            if (ugcVideoEntity.getVideoHeight() != 0 && ugcVideoEntity.getVideoWidth() != 0) {
                imageHeight = imageWidth * ugcVideoEntity.getVideoHeight() / ugcVideoEntity.getVideoWidth();
            } else {
                imageHeight = ClickUtils.dpToPx(context, 240);
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.coverImge.getLayoutParams();
            layoutParams.width = imageWidth;
            // The first card ignores the aspect ratio and gets its width plus 20dp, for example
            // 320 + 40 = 360px at 2px per dp.
            if (position1==0){
                layoutParams.height=imageWidth+ClickUtils.dpToPx(context,20);
            }else {
                layoutParams.height = imageHeight;
            }
            holder.coverImge.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }


        GlideApp.with(context).load(ugcVideoEntity.getVideoCover()).placeholder(R.drawable.player_cover_default).error(R.drawable.player_cover_default).into(holder.coverImge);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //点击事件触发调用播放器   playerType 是播放器类型
                PlayerEntity playerEntity = new PlayerEntity();
                playerEntity.setPlayerType(1);
                // Reads the adapter position at click time, not the bound position, so the index
                // stays right after items shift without a rebind.
                playerEntity.setPosition(holder.getAdapterPosition());
                // The adapter's own list instance is passed, so the player receives every video
                // and not just the tapped one.
                playerEntity.setList(list);
                UGCIntentManager.GoToPlayerActivity(context, playerEntity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pager_recyler_item_layout, viewGroup, false);
        return new MyHolder(inflate);
    }


    public class MyHolder extends RecyclerView.ViewHolder {
        public ImageView coverImge;
        public TextView cityText;
        public TextView content;
        public TextView biaoqian;
        public CircularImage ugcThemePageItmePhoto;  //头像或者logo
        public ImageView ugcThemePageItmeImagePraise;  //点赞图标
        public TextView ugcThemePageItmePraiseNumber;    //点赞数
        public TextView  ugcThemePageItmeAuthor;   //用户名
        /**
         * Shadows RecyclerView.ViewHolder's itemView with the same view that is passed to super.
         */
        public View itemView;
        public LinearLayout ugcThemeAddressLayout;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView=itemView;
            coverImge = itemView.findViewById(R.id.ugctheme_page_item_image);
            cityText = itemView.findViewById(R.id.ugctheme_page_item_text);
            content = itemView.findViewById(R.id.ugctheme_page_content_text);
            biaoqian = itemView.findViewById(R.id.ugctheme_page_item_biaoqian);
            ugcThemePageItmePhoto = itemView.findViewById(R.id.ugc_theme_page_item_photo);
            ugcThemePageItmeAuthor = itemView.findViewById(R.id.ugc_theme_page_item_author);
            ugcThemePageItmeImagePraise = itemView.findViewById(R.id.ugc_theme_page_item_image_praise);
            ugcThemePageItmePraiseNumber = itemView.findViewById(R.id.ugc_theme_page_item_praise_number);
            ugcThemeAddressLayout=itemView.findViewById(R.id.ugc_address_layout);
        }

    }
}
