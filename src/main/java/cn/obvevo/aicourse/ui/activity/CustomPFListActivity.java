/*
 * Shows the portfolios of one course section as a horizontal row of tappable steps. runActivity
 * passes the section as JSON, initLocalParams parses it back, and initView sizes the background
 * and posts a request for the section's portfolio list. The list callback stores the result in
 * pfList and inflates one step view per portfolio into partContainer. Each step's cover carries
 * its list index as a tag, so a tap reads it back and starts the matching portfolio screen with
 * the whole list and that index.
 */
package cn.obvevo.aicourse.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.context.AiHttpHelper;
import cn.obvevo.aicourse.model.CustomPortfolio;
import cn.obvevo.aicourse.model.CustomSection;
import cn.obvevo.aicourse.model.common.ResponseModel;
import cn.obvevo.aicourse.net.AiRequestType;
import cn.obvevo.aicourse.net.IHttpListCallback;
import cn.obvevo.aicourse.net.ParamsBuilder;
import cn.obvevo.aicourse.ui.util.ScreenUtil;
import cn.obvevo.aicourse.util.GsonUtil;
import cn.obvevo.aicourse.util.PicassoUtil;

import com.google.common.collect.Lists;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Type;
import java.util.List;

public class CustomPFListActivity extends BaseCustomActivity {
    public LinearLayout partContainer;

    public CustomSection section;
    /**
     * Starts as an empty list so pfList is never null before the request answers; a successful
     * callback swaps in the server's list.
     */
    public List<CustomPortfolio> pfList = Lists.newArrayList();
    /**
     * Index of the step last tapped, set by the click listener before the portfolio screen starts.
     */
    public int currentIndex;

    /**
     * Serializes the section to JSON under the "data" extra, which initLocalParams reads back with
     * the same key; overridePendingTransition(0, 0) starts the screen with no transition
     * animation.
     */
    public static void runActivity(AiBaseActivity aiBaseActivity, CustomSection section) {
        Intent intent = new Intent(aiBaseActivity, CustomPFListActivity.class);
        intent.putExtra("data", GsonUtil.toJson(section));
        aiBaseActivity.startActivity(intent);
        aiBaseActivity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pf_list;
    }

    @Override
    public void initLocalParams(Intent intent) {
        super.initLocalParams(intent);
        // initView reads section.courseId and section.sectionId, so this field must be filled
        // before initView runs.
        section = GsonUtil.fromJson(intent.getStringExtra("data"), CustomSection.class);
    }

    @Override
    public void initView() {
        super.initView();
        partContainer = findViewById(R.id.part_list_container);
        //背景图高度铺满屏幕，宽度按 2724:621 的比例缩放
        ImageView bgImage = findViewById(R.id.background_image);
        bgImage.getLayoutParams().height = ScreenUtil.getScreenHeight(this);
        // Integer arithmetic multiplies before dividing, which keeps precision: a screen height of
        // 1920 gives 1920 * 2724 / 621 = 8422 pixels wide.
        bgImage.getLayoutParams().width = bgImage.getLayoutParams().height * 2724 / 621;

        // The request is scoped to this section by its course and section ids.
        ParamsBuilder builder = ParamsBuilder.build().add("courseId", section.courseId).add("sectionId", section.sectionId);
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can build a list
        // of CustomPortfolio inside the ResponseModel.
        Type type = new TypeToken<ResponseModel<List<CustomPortfolio>>>() {
        }.getType();
        // The answer arrives in httpCallback, which builds the step row.
        AiHttpHelper.asyncPostForList(AiRequestType.CUSTOM_PF_LIST, true, type, builder, httpCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds nothing to the base handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only a successful result replaces pfList and builds the row; on failure pfList stays empty
     * and no items are added. isRefresh is ignored.
     */
    public IHttpListCallback<CustomPortfolio> httpCallback = new IHttpListCallback<CustomPortfolio>() {
        @Override
        public boolean onHttpResult(boolean success, String msg, List<CustomPortfolio> list, boolean isRefresh) {
            if (success) {
                pfList = list;
                initPartListView();
            }
            return false;
        }

        @Override
        public void onHttpRequestFinished(boolean isRefresh) {

        }

        @Override
        public boolean getIsInitCache() {
            return false;
        }

        @Override
        public void setInitCache(boolean isInitCache) {

        }
    };

    /**
     * Inflates one step per entry of pfList in list order, so a view's position in the row matches
     * its index in pfList. It appends to partContainer without removing existing children.
     */
    private void initPartListView() {
        int i = 0;
        for (CustomPortfolio pf : pfList) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_custom_step, null);
            ImageView iconCoverView = itemView.findViewById(R.id.step_icon_cover);
            ImageView iconView = itemView.findViewById(R.id.step_icon);
            TextView typeName = itemView.findViewById(R.id.step_type);
            ImageView stepLineLeft = itemView.findViewById(R.id.step_line_left);
            ImageView stepLineRight = itemView.findViewById(R.id.step_line_right);
            stepLineLeft.setImageResource(R.mipmap.step_line1);
            stepLineRight.setImageResource(R.mipmap.step_line1);
            // The first step hides its left connector and the last step hides its right one, so
            // connectors appear only between neighbouring steps.
            if (i == 0) {
                stepLineLeft.setVisibility(View.INVISIBLE);
            } else if (i == pfList.size() - 1) {
                stepLineRight.setVisibility(View.INVISIBLE);
            }
            typeName.setText(getPFName(pf.pfType));
            PicassoUtil.loadRoundImage(this, iconView, getPFIcon(pf.pfType));
            iconCoverView.setImageResource(getPFCover(pf.pfType));
            // The index stored here is what partOnClickListener reads back to look up the tapped
            // portfolio in pfList.
            iconCoverView.setTag(i);
            iconCoverView.setOnClickListener(partOnClickListener);
            // Each step is a fixed 166 + 10 = 176 dp wide, converted to pixels, and fills the
            // container's height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(this, 166 + 10), LinearLayout.LayoutParams.MATCH_PARENT);
            partContainer.addView(itemView, layoutParams);
            i++;
        }
    }

    /**
     * Maps pfType 1 to 9 to a cover image; any other value, including 0, gets the default cover.
     */
    private int getPFCover(int pfType) {
        switch (pfType) {
            case 1:
                return R.mipmap.shouyuxuexi_cover;
            case 2:
                return R.mipmap.dancixuexi_cover;
            case 3:
                return R.mipmap.gequxuexi_cover;
            case 4:
                return R.mipmap.siweidaotu_cover;
            case 5:
                return R.mipmap.quweituya_cover;
            case 6:
                return R.mipmap.dancilianxi_cover;
            case 7:
                return R.mipmap.cikazhanshi_cover;
            case 8:
                return R.mipmap.pindulianxi_cover;
            case 9:
                return R.mipmap.gushixuexi_cover;
            default:
                return R.mipmap.gequxinshang_cover;
        }
    }

    /**
     * Uses the same pfType cases as getPFCover, so a step's icon and cover always come from the
     * same case.
     */
    private int getPFIcon(int pfType) {
        switch (pfType) {
            case 1:
                return R.mipmap.shouyuxuexi_icon;
            case 2:
                return R.mipmap.dancixuexi_icon;
            case 3:
                return R.mipmap.gequxuexi_icon;
            case 4:
                return R.mipmap.siweidaotu_icon;
            case 5:
                return R.mipmap.quweituya_icon;
            case 6:
                return R.mipmap.dancilianxi_icon;
            case 7:
                return R.mipmap.cikazhanshi_icon;
            case 8:
                return R.mipmap.pindulianxi_icon;
            case 9:
                return R.mipmap.gushixuexi_icon;
            default:
                return R.mipmap.gequxinshang_icon;
        }
    }

    /**
     * Types outside 1 to 9 get an empty label while still getting the default icon and cover.
     */
    private String getPFName(int pfType) {
        switch (pfType) {
            case 1:
                return "\u624b\u8bed\u5b66\u4e60";
            case 2:
                return "\u5355\u8bcd\u5b66\u4e60";
            case 3:
                return "\u6b4c\u66f2\u5b66\u4e60";
            case 4:
                return "\u601d\u7ef4\u5bfc\u56fe";
            case 5:
                return "\u8da3\u5473\u6d82\u9e26";
            case 6:
                return "\u5355\u8bcd\u7ec3\u4e60";
            case 7:
                return "\u8bcd\u5361\u5c55\u793a";
            case 8:
                return "\u62fc\u8bfb\u7ec3\u4e60";
            case 9:
                return "\u6545\u4e8b\u5b66\u4e60";
            default:
                return "";
        }
    }

    @Override
    public void showCloseActivityAskDialog() {
        // Closing finishes at once instead of showing a confirmation dialog.
        finish();
    }

    public View.OnClickListener partOnClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The tag holds a boxed Integer set in initPartListView, so the cast unboxes it to the
            // step's index.
            int index = (int) v.getTag();
            currentIndex = index;
            startPFActivity(currentIndex);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void startPFActivity(int currentIndex) {
        CustomPortfolio pf = pfList.get(currentIndex);
        // Types 7 and 2 open PFWordCardActivity and every other type opens CustomPFActivity. Both
        // receive the full list, the tapped index and the section's level.
        switch (pf.pfType) {
            case 7:
            case 2:
                PFWordCardActivity.runActivity(CustomPFListActivity.this, pfList, currentIndex, section.level);
                break;
            default:
                CustomPFActivity.runActivity(CustomPFListActivity.this, pfList, currentIndex, section.level);
                break;
        }

    }
}
