/*
 * Shows the units of a custom course in a horizontally scrolling grid and returns the chosen
 * unit's position to the caller. runActivity passes the course as JSON and starts the screen for
 * result 203. onActivityCreated makes the window fullscreen, decodes the course, builds the views,
 * optionally registers with EventBus, then requests the unit list. On success the HTTP callback
 * fills the adapter. Tapping an item returns RESULT_OK with the item's position under "tag" and
 * closes the screen.
 */
package cn.obvevo.aicourse.ui.activity;

import cn.obvevo.aicourse.R;

import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.context.AiHttpHelper;
import cn.obvevo.aicourse.model.CustomCourse;
import cn.obvevo.aicourse.model.CustomUnit;
import cn.obvevo.aicourse.model.common.ResponseModel;
import cn.obvevo.aicourse.net.AiRequestType;
import cn.obvevo.aicourse.net.IHttpListCallback;
import cn.obvevo.aicourse.net.ParamsBuilder;
import cn.obvevo.aicourse.ui.util.ScreenUtil;
import cn.obvevo.aicourse.util.GsonUtil;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CustomUnitListActivity extends AiBaseActivity {
    /**
     * Filled by CustomUnitListActivity_ViewBinding from unit_list_container; it must be bound
     * before initView runs.
     */
    public RecyclerView recyclerView;


    public CustomCourse course;

    public CustomUnitListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_unit_list;
    }

    @Override
    public void initLocalParams(Intent intent) {
        super.initLocalParams(intent);
        // The course must decode here because getDataFromServer reads course.courseId.
        course = GsonUtil.fromJson(intent.getStringExtra("data"), CustomCourse.class);
    }

    @Override
    public void initView() {
        super.initView();
        // With horizontal orientation the span count of 4 gives four rows, and new columns are
        // added to the right as the item count grows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        int screenHeight = ScreenUtil.getScreenHeight(this);
        int dp = ScreenUtil.dip2px(this, 320.0F);
        // Each item gets the gap above and below it, so four rows use eight gaps, which together
        // fill the screen height left after 320 dp. Example: height 1080 px and 320 dp = 640 px
        // gives (1080 - 640) / 8 = 55 px, with integer division dropping any remainder.
        int gapHeight = (screenHeight - dp) / 8;
        recyclerView.addItemDecoration(new SpaceItemDecoration(gapHeight));
        adapter = new CustomUnitListAdapter();
        recyclerView.setAdapter(adapter);
        // The close button is looked up without binding and may be absent from the layout, hence
        // the null check.
        View close = findViewById(R.id.close_btn);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    public static void runActivity(AiBaseActivity activity, CustomCourse course) {
        Intent intent = new Intent(activity, CustomUnitListActivity.class);
        intent.putExtra("data", GsonUtil.toJson(course));
        // The caller must handle request code 203 in onActivityResult and read the "tag" extra set
        // when an item is tapped.
        activity.startActivityForResult(intent, 203);
    }

    @Override
    public void onActivityCreated() {
        Window window = getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // initLocalParams must run before getDataFromServer, which dereferences the course it
        // decodes.
        initLocalParams(getIntent());
        initView();
        if (registerEventBus()) {
            EventBus.getDefault().register(this);
        }
        getDataFromServer();
    }

    private void getDataFromServer() {
        ParamsBuilder builder = ParamsBuilder.build().add("courseId", course.courseId)
                .add("ggId", AiCourseContext.getInstance().getUserId());

        // The check parameter is sent only when the context reports an unlocked world; otherwise
        // the key is left out entirely.
        if (AiCourseContext.getInstance().isUnlockWorld()) {
            builder.add("check", 1);
        }
        // The anonymous TypeToken subclass keeps the full generic type, which erasure would
        // otherwise lose, so Gson can build the nested list.
        Type type = new TypeToken<ResponseModel<List<CustomUnit>>>() {}.getType();
        AiHttpHelper.asyncPostForList(AiRequestType.CUSTOM_UNIT_LIST, true,
                type, builder, httpCallback);
    }

    public IHttpListCallback<CustomUnit> httpCallback = new IHttpListCallback<CustomUnit>() {

        @Override
        public boolean onHttpResult(boolean isSuccess, String desc,
                List<CustomUnit> data, boolean isRefresh) {
            // The loading indicator is dismissed on both outcomes. On failure the adapter keeps
            // whatever list it had, which is empty on first load.
            dismissLoading();
            if (isSuccess) {
                // setNewData stores the given list by reference and does not notify, so the next
                // line refreshes the view.
                adapter.setNewData(data);
                adapter.notifyDataSetChanged();
            }
            return false;
        }

        @Override
        public void setInitCache(boolean isInitCache) {

        }

        @Override
        public boolean getIsInitCache() {
            return false;
        }

        @Override
        public void onHttpRequestFinished(boolean isRefresh) {

        }
    };

    public class CustomUnitListAdapter extends RecyclerView.Adapter<CustomUnitListAdapter.ViewHolder> {
        public List<CustomUnit> data;

        public CustomUnitListAdapter() {
            // Starting with an empty list keeps getItemCount at 0 until the response arrives.
            data = Lists.newArrayList();
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public void setNewData(List<CustomUnit> newData) {
            this.data = newData;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView seq;
            public TextView english;
            public TextView chinese;

            public ViewHolder(View itemView) {
                super(itemView);
                seq = (TextView) itemView.findViewById(R.id.unit_seq);
                chinese = (TextView) itemView.findViewById(R.id.unit_chinese);
                english = (TextView) itemView.findViewById(R.id.unit_english);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            CustomUnit unit = data.get(position);

            // Falls back to a numbered label. Example: seqName null or "" with seq 3 shows "Unit
            // 3".
            holder.seq.setText(Strings.isNullOrEmpty(unit.seqName) ?
                    "Unit " + unit.seq : unit.seqName);
            holder.english.setText(unit.eName);
            holder.chinese.setText(unit.name);
            // The listener is replaced on every bind, so it always carries the position the holder
            // was last bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The position is the index in the server's list, so the caller must map it
                    // against the same ordering.
                    intent.putExtra("tag", position);
                    setResult(RESULT_OK, intent);
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        @NonNull
        public CustomUnitListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item root's layout_ attributes are not
            // resolved against the RecyclerView.
            View v = LayoutInflater.from(CustomUnitListActivity.this).
                    inflate(R.layout.item_unit_list, null);
            return new ViewHolder(v);
        }
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = space;
            outRect.bottom = space;
            outRect.left = space;
            outRect.right = space;
        }
    }
}
