/*
 * Plays a star rating animation: three or five stars appear one after another with a zoom, then
 * the whole row slides up and the dialog closes itself. The constructor stores the star count, the
 * number of highlighted stars and the end callback, and initView finds the star row; onCreate, run
 * on the first show, starts showStart. Each zoom's end callback starts the next one, so the steps
 * run strictly in order. The caller's callback fires once, when the slide-out ends, just before
 * the dismiss.
 */
package cn.obvevo.aicourse.ui.dialog;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.ui.util.ScreenUtil;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * 星星动画Dialog
 */
public class StarDialog extends BaseDialog {
    public View starAnimLayout;
    /**
     * 5 shows five stars; any other value shows three.
     */
    public int total;
    /**
     * Number of leading stars that get the score_star1 image; the rest get score_star2.
     */
    public int showCount;
    public final YoYo.AnimatorCallback callback;
    /**
     * Read by showStart from onCreate, so setVertical must be called before the first show to take
     * effect.
     */
    public boolean isVertical = false;


    public StarDialog(@NonNull Context context, int total, int showCount, YoYo.AnimatorCallback callback) {
        super(context);
        this.total = total;
        this.showCount = showCount;
        this.callback = callback;
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_star_anim;
    }

    @Override
    public void initView() {
        starAnimLayout = findViewById(R.id.star_layout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showStart(total, showCount, callback);
    }


    public void setVertical(boolean vertical) {
        isVertical = vertical;
    }

    public void showStart(final int total, int showCount, final YoYo.AnimatorCallback callback) {
        // The order of this array sets the order in which the stars appear.
        final ImageView[] views = new ImageView[]{(ImageView) starAnimLayout.findViewById(R.id.star_1),
                (ImageView) starAnimLayout.findViewById(R.id.star_2),
                (ImageView) starAnimLayout.findViewById(R.id.star_3),
                (ImageView) starAnimLayout.findViewById(R.id.star_4),
                (ImageView) starAnimLayout.findViewById(R.id.star_5)};

        if (isVertical) {
            // Vertical mode sizes every star as a square one sixth of the screen width, e.g. 1080
            // / 6 = 180 px.
            int width = ScreenUtil.getScreenWidth(context) / 6;
            for (ImageView view : views) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = width;
                params.height = width;
                view.setLayoutParams(params);
            }
        }

        // INVISIBLE keeps each star's space in the row, so the layout does not shift as zoomIn
        // makes the stars visible one by one.
        views[0].setVisibility(View.INVISIBLE);
        views[1].setVisibility(View.INVISIBLE);
        views[2].setVisibility(View.INVISIBLE);
        if (total == 5) {
            views[3].setVisibility(View.INVISIBLE);
            views[4].setVisibility(View.INVISIBLE);
        } else {
            // GONE drops the fourth and fifth stars from the layout, so a three-star row takes
            // only the space of three.
            views[3].setVisibility(View.GONE);
            views[4].setVisibility(View.GONE);
        }

        // Star i gets score_star1 when showCount > i; e.g. total 3 and showCount 2 give
        // score_star1, score_star1, score_star2. A showCount above the visible count only affects
        // the stars that are shown.
        views[0].setImageResource(showCount > 0 ? R.mipmap.score_star1 : R.mipmap.score_star2);
        views[1].setImageResource(showCount > 1 ? R.mipmap.score_star1 : R.mipmap.score_star2);
        views[2].setImageResource(showCount > 2 ? R.mipmap.score_star1 : R.mipmap.score_star2);
        if (total == 5) {
            views[3].setImageResource(showCount > 3 ? R.mipmap.score_star1 : R.mipmap.score_star2);
            views[4].setImageResource(showCount > 4 ? R.mipmap.score_star1 : R.mipmap.score_star2);
        }


        // 依次放大显示每颗星星，最后整体飞出
        zoomIn(views[0], new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                zoomIn(views[1], new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        zoomIn(views[2], new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                               if (total == 5) {
                                   zoomIn(views[3], new YoYo.AnimatorCallback() {
                                       @Override
                                       public void call(Animator animator) {
                                           zoomIn(views[4], new YoYo.AnimatorCallback() {
                                               @Override
                                               public void call(Animator animator) {
                                                   starFlyAway(callback);
                                               }
                                           });

                                       }
                                   });
                                } else {
                                   starFlyAway(callback);
                               }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * endCallback may be null; the dialog still closes.
     */
    public void starFlyAway(final YoYo.AnimatorCallback endCallback) {
        YoYo.AnimationComposer composer = YoYo.with(Techniques.SlideOutUp)
                .duration(700)
                .repeat(0);
        composer.onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                if (endCallback != null) {
                    endCallback.call(animator);
                }
                // Dismisses only if the dialog is still showing; any exception from the check or
                // the dismiss is caught and ignored, after the end callback has already run.
                try {
                    if (StarDialog.this.isShowing()) {
                        StarDialog.this.dismiss();
                    }
                } catch (Exception e) {

                }
            }
        });
        // Slides the whole star row, not single stars.
        composer.playOn(starAnimLayout);
    }

    public void zoomIn(final View view, YoYo.AnimatorCallback callback) {
        // Made visible before animating, so the zoom starts from the INVISIBLE state set in
        // showStart.
        view.setVisibility(View.VISIBLE);
        YoYo.AnimationComposer composer = YoYo.with(Techniques.ZoomIn)
                .duration(400)
                .repeat(0);
        // With a null callback the zoom plays with no follow-up step.
        if (callback != null) {
            composer.onEnd(callback);
        }
        composer.playOn(view);
    }
}
