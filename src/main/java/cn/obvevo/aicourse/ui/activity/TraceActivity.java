/*
 * Decodes the step passed as JSON, then decodes its nested data string to get the picture to
 * trace. That picture is shown under a DoodleView set to draw red freehand paths. Pressing done
 * reports the step as finished through the base class's gotoNextStep.
 */
package cn.obvevo.aicourse.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.model.CustomStep;
import cn.obvevo.aicourse.model.StepDataDraw;
import cn.obvevo.aicourse.model.status.CustomStudyStatus;
import cn.obvevo.aicourse.ui.widget.doodle.DoodleView;
import cn.obvevo.aicourse.util.GsonUtil;
import cn.obvevo.aicourse.util.PicassoUtil;

/**
 * Tracing step (step type 16): the child traces over the step's picture with a finger; "done"
 * finishes the step like the other steps.
 */
public class TraceActivity extends BaseCustomActivity {

    public StepDataDraw data;
    public DoodleView doodleView;

    public static void runActivity(AiBaseActivity sourceActivity, CustomStep currentStep) {
        Intent intent = new Intent(sourceActivity, TraceActivity.class);
        intent.putExtra("data", GsonUtil.toJson(currentStep));
        // The result comes back to the source activity under request code 201.
        // overridePendingTransition(0, 0) makes the screen appear without an animation.
        sourceActivity.startActivityForResult(intent, 201);
        sourceActivity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trace;
    }

    @Override
    public void initLocalParams(Intent intent) {
        super.initLocalParams(intent);
        currentStep = GsonUtil.fromJson(intent.getStringExtra("data"), CustomStep.class);
        // The step's data field is itself JSON and is decoded a second time. A null data makes
        // initView skip loading the picture.
        data = GsonUtil.fromJson(currentStep.data, StepDataDraw.class);
    }

    @Override
    public void initView() {
        super.initView();
        if (data != null) {
            PicassoUtil.loadImage(this, (ImageView) findViewById(R.id.trace_image), data.drawPic, R.mipmap.ic_default_cover);
        }
        doodleView = (DoodleView) findViewById(R.id.trace_doodle);
        doodleView.setType(DoodleView.ActionType.Path);
        doodleView.setColor(Color.RED);
        doodleView.setSize(12);
        // The step counts as done, with ACTION_CONTINUE, whatever the child has drawn.
        findViewById(R.id.trace_done).setOnClickListener(v -> gotoNextStep(CustomStudyStatus.STATUS_DONE, ACTION_CONTINUE, buildStudyStatusData(true)));
    }
}
