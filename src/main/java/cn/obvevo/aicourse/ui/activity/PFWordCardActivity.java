/*
 * Shows the words of one portfolio entry as a horizontally snapping strip of picture cards and
 * plays each word's audio as the strip moves. runActivity packs the portfolio list into the
 * Intent, initLocalParams unpacks it and parses the entry at the given index, and initView then
 * wires the adapter, spacing decoration and scroll listener; it needs recyclerView already bound
 * and pfData already parsed. The decoration computes a card width that the scroll listener divides
 * the summed scroll distance by, to find the leftmost card, scale its neighbours and start its
 * audio. The left and right buttons replace this screen with the neighbouring portfolio entry.
 */
package cn.obvevo.aicourse.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.model.CustomPortfolio;
import cn.obvevo.aicourse.model.PFData;
import cn.obvevo.aicourse.util.GsonUtil;
import cn.obvevo.aicourse.util.MediaPlayerUtil;
import cn.obvevo.aicourse.util.PicassoUtil;

import com.google.common.base.Strings;
import com.google.common.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class PFWordCardActivity extends BaseCustomActivity {

    public RecyclerView recyclerView;

    /**
     * Shared with the scroll listener, which reads the card width this decoration computes during
     * layout.
     */
    public GalleryItemDecoration gralleryItemDecoration;

    /**
     * Index into pfList of the entry shown here, read from the "flag" extra; also decides which
     * arrow button is hidden.
     */
    public int currentIndex;
    /**
     * Read from the "tag" extra; 3 selects the alternate card layout, and the value is passed
     * unchanged to the next screen.
     */
    public int courseLevel;
    /**
     * Divisor that wraps the endless adapter positions back onto real word indexes.
     */
    public int wordCount = 0;

    public PFData pfData;
    public List<PFData.WordData> datas;
    public List<CustomPortfolio> pfList;

    /**
     * The extra keys "data", "flag" and "tag" must match those read in initLocalParams; the list
     * travels as JSON, so the receiver gets its own parsed copy. Request code 202 reports back to
     * the caller, and zero transition animations make the swap between entries instant.
     */
    public static void runActivity(AiBaseActivity activity, List<CustomPortfolio> pfs, int index, int tag) {
        Intent intent = new Intent(activity, PFWordCardActivity.class);
        intent.putExtra("data", GsonUtil.toJson(pfs));
        intent.putExtra("flag", index);
        intent.putExtra("tag", tag);
        activity.startActivityForResult(intent, 202);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pf_word;
    }

    @Override
    public void initLocalParams(Intent intent) {
        super.initLocalParams(intent);
        // Missing extras fall back to the first entry and course level 1.
        currentIndex = intent.getIntExtra("flag", 0);
        courseLevel = intent.getIntExtra("tag", 1);
        this.pfList = (List<CustomPortfolio>) GsonUtil.fromJson(intent.getStringExtra("data"), new TypeToken<List<CustomPortfolio>>() {
        }.getType());
        // Each portfolio entry stores its word data as a nested JSON string, so it is parsed a
        // second time into PFData.
        this.pfData = GsonUtil.fromJson(pfList.get(currentIndex).data, PFData.class);
        wordCount = pfData.wordList.size();
        datas = pfData.wordList;
    }

    @Override
    public void initView() {
        super.initView();
        //指定每次滚动一个item，而不是一段距离，适用于ViewPager的效果
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        //调整item的间距，处理ViewPager的距离，比较巧妙的一种实现方法，递进效果
        //水平滚动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        gralleryItemDecoration = new GalleryItemDecoration();
        recyclerView.addItemDecoration(gralleryItemDecoration);
        RecyclerAdapter recycleAdapter = new RecyclerAdapter();
        recyclerView.setAdapter(recycleAdapter);
        // The listener gets the same decoration instance, so it divides by the width that
        // getItemOffsets last computed.
        recyclerView.addOnScrollListener(new GalleryScrollListener(gralleryItemDecoration));

        if (!Strings.isNullOrEmpty(pfData.backUrl)) {
            ImageView imageView = findViewById(R.id.pf_container);
            PicassoUtil.loadImage(this, imageView, pfData.backUrl, R.mipmap.pf_bj);
        }

        // With only one entry, index 0 hides just the left button; clickRight still returns early
        // for that entry.
        if (currentIndex == 0) {
            findViewById(R.id.btn_left).setVisibility(View.GONE);
        } else if (currentIndex == pfList.size() - 1) {
            findViewById(R.id.btn_right).setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Audio is torn down whenever the screen leaves the foreground, so a clip does not keep
        // playing behind another screen.
        stopAudio();
    }

    private void stopAudio() {
        // MediaPlayer.stop throws IllegalStateException in some player states; swallowing it still
        // leaves the field non-null only if the exception came before the assignment.
        try {
            if (audioPlayer != null) {
                audioPlayer.stop();
                audioPlayer.reset();
                audioPlayer.release();
                audioPlayer = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Holds at most one player at a time, because every new clip first goes through stopAudio.
     */
    public MediaPlayer audioPlayer;

    public void playWordSound(PFData.WordData wordData) {
        // Releasing the previous player first means a fast swipe cuts off the old word instead of
        // overlapping it.
        stopAudio();
        if (!Strings.isNullOrEmpty(wordData.audioUrl)) {
            audioPlayer = MediaPlayerUtil.create(this, 0, wordData.audioUrl, false, new MediaPlayerUtil.IMediaPlayCallback() {
                @Override
                public void onMediaPlayCallback(MediaPlayer mp, int resId, String url, boolean complete, boolean error) {

                }
            });
            // If the helper returns null, nothing plays and the field stays null for the next
            // stopAudio.
            if (audioPlayer != null) {
                audioPlayer.start();
            }
        }
    }

    //把水平滚动的具体内容放进去
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (courseLevel == 3) {
                view = LayoutInflater.from(PFWordCardActivity.this).inflate(R.layout.item_word_card_3, null);
            } else {
                view = LayoutInflater.from(PFWordCardActivity.this).inflate(R.layout.item_word_card, null);
            }
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // 列表无限循环，按单词数取余得到真实下标
            final int index = position % wordCount;
            // For example, with 5 words, adapter position 7 maps to word 2.
            PicassoUtil.loadImage(PFWordCardActivity.this, holder.image, datas.get(index).picUrl, R.mipmap.ic_default_cover);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        @Override
        public int getItemCount() {
            // The huge count lets the strip scroll on almost without end while onBindViewHolder
            // wraps positions with the modulo.
            return Integer.MAX_VALUE;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public RoundedImageView image;

            public ViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.card_image);
                // Rounding is applied in code, so both card layouts must contain a
                // RoundedImageView with this id.
                image.setCornerRadius(8);
            }
        }
    }

    //要有间距
    public class GalleryItemDecoration extends RecyclerView.ItemDecoration {

        //每一个item的宽度
        public int mItemWidth;
        //默认图片之间的距离是0
        public int mPageMargin = 0;
        //这是暴露出来的显示区域占用的距离，比较巧妙的设计
        public int mPageVisibleWidth = 30;

        /**
         * Rounds to the nearest pixel: on a density of 2.0, 180 dp becomes (int)(360 + 0.5) = 360
         * px.
         */
        public int dpToPx(int dp) {
            float density = Resources.getSystem().getDisplayMetrics().density;
            return (int) (dp * density + 0.5f);
        }

        /**
         * 设置item的宽度和左右间距，第一个和最后一个做一些处理
         */
        @Override
        public void getItemOffsets(Rect outRect,
                                   View view,
                                   RecyclerView parent,
                                   RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int width = dpToPx(180);
            int spaceWidth = dpToPx(mPageMargin + mPageVisibleWidth);
            // The card is widened by the visible strip on both sides: at density 2.0, spaceWidth =
            // dpToPx(0 + 30) = 60, so mItemWidth = 60 * 2 + 360 = 480 px.
            mItemWidth = spaceWidth * 2 + width;

            int position = parent.getChildAdapterPosition(view);

            int leftSpace = spaceWidth;
            int rightSpace = spaceWidth;

            // With mPageMargin at 0, inner cards get zero margins and only the first and last
            // positions get the extra 30 dp outside gap.
            if (position == 0) {
                leftSpace = dpToPx(mPageMargin + mPageVisibleWidth);
            } else {
                leftSpace = dpToPx(mPageMargin);
            }

            if (position == parent.getAdapter().getItemCount() - 1) {
                rightSpace = dpToPx(mPageMargin + mPageVisibleWidth);
            } else {
                rightSpace = dpToPx(mPageMargin);
            }
            //中间图片可以占的位置
            RecyclerView.LayoutParams rlp = (RecyclerView.LayoutParams) view.getLayoutParams();
            rlp.leftMargin = leftSpace;
            rlp.rightMargin = rightSpace;
            rlp.width = mItemWidth;
            view.setLayoutParams(rlp);
        }

        /**
         * 暴露出去，供滚动监听根据滚动距离计算当前位置
         */

        public int getItemWidth() {
            return mItemWidth;
        }
    }

    //滑动时缩放卡片并播放当前单词的音频
    public class GalleryScrollListener extends RecyclerView.OnScrollListener {
        public static final String TAG = "GalleryScrollListener";
        //一个小技巧，左右滑动，记录距离
        public int mConstomX = 0;
        public final static int SLIDE_LEFT = 1;
        public final static int SLIDE_RIGHT = 2;
        //假定一下，只有两种滚动，2表示像右滚动
        public int mSlideDirect = SLIDE_LEFT;
        public float mAnimFactor = 0.25F;
        //上一次播放音频的卡片位置
        public int mLastPlayedPosition = -1;
        //把水平滚动的设置放进去
        public GalleryItemDecoration mGalleryItemDecoration;

        public GalleryScrollListener(GalleryItemDecoration decoration) {
            mGalleryItemDecoration = decoration;
        }

        @Override
        public void onScrolled(final RecyclerView recyclerView, int dx, final int dy) {
            super.onScrolled(recyclerView, dx, dy);
            mConstomX += dx;
            if (dx > 0) mSlideDirect = SLIDE_LEFT;
            if (dx < 0) mSlideDirect = SLIDE_RIGHT;
            // Posting defers the work until after the current layout pass, so the decoration's
            // width and the views found by position are up to date.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    //这里寻找Item的规则是滚动的距离除以Item的宽度，取整数部分作为下标
                    //拿到标准宽度
                    final int itemWidth = mGalleryItemDecoration.getItemWidth();
                    //刚才横向滚动的管理器
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    // For example, mConstomX = 1200 and itemWidth = 480 give rate 2.5: card 2 is
                    // the leftmost one, half scrolled past.
                    float rate = (float) mConstomX / itemWidth;
                    //整数部分是滚过的小标，第八个滚过之后应该就是8，和后面的大小一比，就大于8，就是8.xxx
                    int intRate = (int) rate;
                    startAnimation(manager, intRate, rate - intRate);

                    // The clip plays only when the leftmost card changes, so it runs through
                    // while the same card stays in place.
                    if (intRate == mLastPlayedPosition) {
                        return;
                    }
                    mLastPlayedPosition = intRate;
                    // Because mLastPlayedPosition starts at -1, the first computed position plays
                    // its clip; with 5 words, position 7 plays word 2.
                    final int index = intRate % wordCount;
                    PFWordCardActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This code already runs on the UI thread via post, so runOnUiThread
                            // executes the playback immediately.
                            playWordSound(datas.get(index));
                        }
                    });
                }
            });
        }

        /**
         * With mAnimFactor 0.25 and offset 0, the leftmost card is at full size and its right
         * neighbour at 0.75; at offset 0.5 both are 0.875, so the shrinking and growing cards
         * cross halfway through the swipe.
         */
        private void startAnimation(LinearLayoutManager manager, int leftPosition, float positionOffset) {

            //屏幕可见的前一个，当前，下一个，后一个
            View left = manager.findViewByPosition(leftPosition - 1);
            View me = manager.findViewByPosition(leftPosition);
            View right = manager.findViewByPosition(leftPosition + 1);
            View rightTwo = manager.findViewByPosition(leftPosition + 2);
            // 左边的一个，根据百分数设置缩放大小
            if (left != null) {
                left.setScaleX(1 - mAnimFactor + mAnimFactor * positionOffset);
                left.setScaleY(1 - mAnimFactor + mAnimFactor * positionOffset);
            }
            //中间的，左右同时缩放
            if (me != null) {
                me.setScaleX(1 - mAnimFactor * positionOffset);
                me.setScaleY(1 - mAnimFactor * positionOffset);
            }
            //右的一个，根据百分数确定大小
            if (right != null) {
                right.setScaleX(1 - mAnimFactor + mAnimFactor * positionOffset);
                right.setScaleY(1 - mAnimFactor + mAnimFactor * positionOffset);
            }
            //右边第二个
            if (rightTwo != null) {
                rightTwo.setScaleX(1 - mAnimFactor * positionOffset);
                rightTwo.setScaleY(1 - mAnimFactor * positionOffset);
            }
        }
    }

    @Override
    public void showCloseActivityAskDialog() {
        // Closing skips any confirmation dialog and ends the screen directly.
        finish();
    }

    public void clickLeft() {
        if (currentIndex == 0) {
            return;
        }
        int index = currentIndex - 1;
        CustomPortfolio tempPF = pfList.get(index);
        int pfType = tempPF.pfType;
        // Entry types 2 and 7 reopen this word-card screen for the neighbour; every other type
        // opens CustomPFActivity.
        if (pfType == 2 || pfType == 7) {
            runActivity(this, pfList, index, courseLevel);
        } else {
            CustomPFActivity.runActivity(this, pfList, index, courseLevel);
        }
        // Finishing after starting the neighbour replaces this screen instead of stacking a new
        // one on top.
        finish();

    }

    public void clickRight() {
        // Guards against moving past the last entry, also for a one-entry list where the right
        // button stays visible.
        if (currentIndex == pfList.size() - 1) {
            return;
        }
        int index = currentIndex + 1;
        CustomPortfolio tempPF = pfList.get(index);
        int pfType = tempPF.pfType;
        if (pfType == 2 || pfType == 7) {
            runActivity(this, pfList, index, courseLevel);
        } else {
            CustomPFActivity.runActivity(this, pfList, index, courseLevel);
        }
        finish();
    }
}
