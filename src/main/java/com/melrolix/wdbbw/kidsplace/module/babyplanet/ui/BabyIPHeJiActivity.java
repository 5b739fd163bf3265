/*
 * Shows a collection page for one topic, with a header and a horizontal list of episodes. onCreate
 * reads resourceType and topicId from the launching Intent and blanks the header views. It then
 * chooses the layout by whether resourceType is "Bestv" and asks VideoResourceManager for the
 * episode list. The load callback replaces the shared episodes list, notifies EpisodeAdapter and
 * fills the header from the first episode. EpisodeAdapter reads that same list by position.
 * Tapping an episode starts BabyPlayerActivity and passes resourceType through unchanged.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;

import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyJuJiEntity;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.manager.VideoResourceManager;
import com.melrolix.wdbbw.kidsplace.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BabyIPHeJiActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate and used as the Context inside listeners and the inner adapter
     * classes.
     */
    public BabyIPHeJiActivity hostActivity;
    public String resourceType;
    public ImageButton backButton;
    public ImageView topImage;
    public ImageView blurImage;
    public TextView titleText;
    public TextView subtitleText;
    public RecyclerView episodeList;

    public CustomLoadingView loadingView;

    /**
     * The "" default is overwritten in onCreate, where getStringExtra returns null if the extra is
     * absent.
     */
    public String topicId = "";

    public EpisodeAdapter episodeAdapter;
    /**
     * Starts as an empty list so getItemCount returns 0 before loading; onNext replaces the
     * reference with the loaded list.
     */
    public List<BabyJuJiEntity> episodes;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, gained or lost, so full screen is reapplied after returning
        // from another window.
        ScreenUtils.applyFullScreen(hostActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wdbbw_baby_ip_he_ji);


        hostActivity = this;

        resourceType = getIntent().getStringExtra("resourceType");
        topicId = getIntent().getStringExtra("topicId");

        backButton = (ImageButton) findViewById(R.id.baby_ip_he_ji_back_imagebutton);
        loadingView = findViewById(R.id.baby_ip_he_ji_loading_view);
        topImage = (ImageView) findViewById(R.id.baby_ip_he_ji_top_image);
        topImage.setImageResource(0);
        blurImage = (ImageView) findViewById(R.id.baby_ip_he_ji_blur_image);
        blurImage.setImageResource(0);
        titleText = (TextView) findViewById(R.id.baby_ip_he_ji_title_text);
        titleText.setText("");
        subtitleText = (TextView) findViewById(R.id.baby_ip_he_ji_subtitle_text);
        subtitleText.setText("");
        episodeList = (RecyclerView) findViewById(R.id.baby_ip_he_ji_episode_listview);

        episodes = new ArrayList<BabyJuJiEntity>();
        episodeAdapter = new EpisodeAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false);
        episodeList.setLayoutManager(linearLayoutManager);
        episodeList.setAdapter(episodeAdapter);

        // Calling equals on the literal tolerates a null resourceType, which takes the else
        // branch. Bestv hides the blurred background and starts the list 20dp from the left. Every
        // other type shows the blurred background and starts the list at 230dp. The cast assumes
        // the list sits in a RelativeLayout.
        if ("Bestv".equals(resourceType)){

            blurImage.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) episodeList.getLayoutParams();
            layoutParams.leftMargin = ScreenUtils.dp2px(hostActivity, 20);
            episodeList.setLayoutParams(layoutParams);

        }else {

            blurImage.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) episodeList.getLayoutParams();
            layoutParams.leftMargin = ScreenUtils.dp2px(hostActivity, 230);
            episodeList.setLayoutParams(layoutParams);

        }


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hostActivity.finish();
            }
        });

        VideoResourceManager.loadJujiList(hostActivity, topicId, new Observer<List<BabyJuJiEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.d("BabyIPHeJiActivity", "查询剧集-onSubscribe");
                // The loading indicator is shown when the subscription starts. Both onNext and
                // onError hide it.
                loadingView.showLoading();
            }

            @Override
            public void onNext(List<BabyJuJiEntity> qitaItems) {

                Log.d("BabyIPHeJiActivity", "查询剧集-onNext");

                loadingView.hideLoading();

                // An empty result shows the default logo and leaves the title and subtitle blank.
                if (qitaItems.size() > 0) {

                    // The adapter reads the outer episodes field, so reassigning it and then
                    // calling notifyDataSetChanged is what makes the new rows appear.
                    episodes = qitaItems;
                    episodeAdapter.notifyDataSetChanged();

                    // The header image, background, title and remark all come from the first
                    // episode only.
                    GlideApp.with(hostActivity).load(episodes.get(0).getHejiIpImg()).into(topImage);

                    GlideApp.with(hostActivity).load(episodes.get(0).getHejiBgImg()).into(blurImage);

                    titleText.setText(episodes.get(0).getHejiName());
                    subtitleText.setText(episodes.get(0).getHejiRemark());

                }else {

                    topImage.setImageResource(R.drawable.default_logo);

                }



            }

            @Override
            public void onError(Throwable e) {
                Log.d("BabyIPHeJiActivity", "查询剧集-onError");

                loadingView.hideLoading();

                // The default logo is shown only if nothing has loaded yet; a header filled by an
                // earlier onNext is kept.
                if (episodes != null && episodes.size() <= 0){
                    topImage.setImageResource(R.drawable.default_logo);
                }

            }

            @Override
            public void onComplete() {
                Log.d("BabyIPHeJiActivity", "查询剧集-onComplete");
            }
        });

    }



    public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull EpisodeViewHolder episodeViewHolder, final int i) {

            episodeViewHolder.coverImage.setImageResource(0);
            episodeViewHolder.titleText.setText("");

            // Reads the shared list by position, so it must be the same list getItemCount counted.
            final BabyJuJiEntity item = episodes.get(i);

            // type "1" items get a wide cover and are played by vid
            if ("1".equals(item.getItemType())){

                // The width is set on every bind because holders are recycled. A holder reused
                // from a 251dp item must be reset to 100dp, and the reverse.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) episodeViewHolder.coverImage.getLayoutParams();
                layoutParams.width = ScreenUtils.dp2px(hostActivity, 251);
                episodeViewHolder.coverImage.setLayoutParams(layoutParams);

            }else {

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) episodeViewHolder.coverImage.getLayoutParams();
                layoutParams.width = ScreenUtils.dp2px(hostActivity, 100);
                episodeViewHolder.coverImage.setLayoutParams(layoutParams);

            }

            GlideApp.with(hostActivity).load(item.getJuJiImg()).placeholder(R.drawable.image_view_placeholder).error(R.drawable.image_view_placeholder).into(episodeViewHolder.coverImage);

            episodeViewHolder.titleText.setText(item.getJuJiTitle());
            episodeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(hostActivity, BabyPlayerActivity.class);
                    intent.putExtra("topicItemId", item.getTopicItemId());
                    // Only type "1" items carry vid and fdncode. Other items pass just topicItemId
                    // and resourceType.
                    if ("1".equals(item.getItemType())){

                        intent.putExtra("vid", item.getJuJiId());
                        intent.putExtra("fdncode", item.getFdnCode());

                    }
                    // The page's own resourceType is forwarded, not a fixed value.
                    intent.putExtra("resourceType", resourceType);
                    hostActivity.startActivity(intent);

                }
            });
        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }

        @NonNull
        @Override
        public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // With a null parent, the layout_* attributes on the item layout's root are not
            // applied. The RecyclerView supplies its own default layout params instead.
            View v = hostActivity.getLayoutInflater().inflate(R.layout.baby_ip_episode_item_layout, null);
            return new EpisodeViewHolder(v);
        }

    }

    /**
     * Caches the cover image and title views of one episode row so binding does not look them up
     * again.
     */
    public class EpisodeViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage;
        public TextView titleText;

        public EpisodeViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.baby_ip_episode_item_cover_image);
            titleText = (TextView) itemView.findViewById(R.id.baby_ip_episode_item_title_text);
        }

    }

}
