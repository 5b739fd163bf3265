/*
 * A test screen that opens the shared CustomDialogManager dialog in its QUEREN, SUCCESS, FAIL and
 * TIPS types with sample texts. onCreate makes this activity the click listener of seven buttons.
 * onClick picks one fixed set of type, texts and button labels per button id, and every dialog
 * callback is empty. After the switch, every click, matched or not, goes to
 * SensorsDataAutoTrackHelper for click tracking, and onNewIntent forwards new intents to
 * PushAutoTrackHelper.
 */
package com.melrolix.wdbbw.kidsplace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;

public class TestDialogLayoutActivity extends Activity implements View.OnClickListener{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain every btn_ id bound below; if findViewById returns null for any
		// of them, the setOnClickListener call throws.
		setContentView(2131493375);
		findViewById(R.id.btn_8).setOnClickListener(this);
		findViewById(R.id.btn_9).setOnClickListener(this);
		findViewById(R.id.btn_10).setOnClickListener(this);
		findViewById(R.id.btn_11).setOnClickListener(this);
		findViewById(R.id.btn_12).setOnClickListener(this);
		findViewById(R.id.btn_13).setOnClickListener(this);
		findViewById(R.id.btn_14).setOnClickListener(this);
	}
	
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// The cases differ only in the arguments to CustomDialogManager.show. Their listeners are
		// empty, so neither button runs any code in this activity.
		switch (v.getId()) {
		case R.id.btn_8://测试共用dialog type ==0
			// QUEREN with a third text line and both a cancel and a confirm label; this activity
			// is passed as the dialog's context.
			CustomDialogManager.show(this, CustomDialogManager.QUEREN, "确认预约", "此课程需要等位，确认预约吗？", "等位不耗课时，成功以后再扣除", "取消", "确认", new CustomDialogManager.DialogListener() {
				@Override
				public void ok() {
					
				}
				@Override
				public void cancel() {
					
				}
			});
			break;
		case R.id.btn_9://测试共用dialog type ==1
			// SUCCESS with an empty third text, to see how this type lays out without that line.
			CustomDialogManager.show(this, CustomDialogManager.SUCCESS, "确认预约", "现金券已存入我的券", "", "暂不使用", "立即使用", new CustomDialogManager.DialogListener() {
				@Override
				public void ok() {
					
				}
				@Override
				public void cancel() {
					
				}
			});
			break;
		case R.id.btn_10://测试共用dialog type ==2
			// FAIL and TIPS pass an empty cancel label, so only the confirm label is given.
			CustomDialogManager.show(this, CustomDialogManager.FAIL, "报名失败", "啊哦，报名失败了~\n 该场次没有名额了，看看别的场次吧~", "", "",  "重新报名", new CustomDialogManager.DialogListener() {
				@Override
				public void ok() {
					
				}
				@Override
				public void cancel() {
					
				}
			});
			break;
		case R.id.btn_11://测试共用dialog type ==3
			// TIPS with a long one-line message and only the confirm label.
			CustomDialogManager.show(this, CustomDialogManager.TIPS, "温馨提示", "您尚未申领/绑定储币卡，请联系门店 收银台工作人员办理", "", "", "知道了", new CustomDialogManager.DialogListener() {
				@Override
				public void ok() {
					
				}
				@Override
				public void cancel() {
					
				}
			});
			break;
		// An overlong message checks how SUCCESS wraps or scrolls long text. btn_14 repeats this
		// with a shorter overlong message.
		case R.id.btn_12://测试共用dialog type ==1 超长
			CustomDialogManager.show(this, CustomDialogManager.SUCCESS, "确认预约", "此课程需要等位，确认预约吗？此课程需要等位，确认预约吗？此课程需要等位，确认预约吗？此课程需要等位，确认预约吗？此课程需要等位，确认预约吗？此课程需要等位，确认预约吗？", "等位不耗课时，成功以后再扣除", "取消", "确认", new CustomDialogManager.DialogListener() {
				@Override
				public void ok() {
					
				}

				@Override
				public void cancel() {
					
				}
			});
			break;
		case R.id.btn_13://测试共用dialog type ==1
			// Same texts and labels as btn_8 but with the SUCCESS type, so the two layouts can be
			// compared with identical content.
			CustomDialogManager.show(this, CustomDialogManager.SUCCESS, "确认预约", "此课程需要等位，确认预约吗？", "等位不耗课时，成功以后再扣除", "取消", "确认", new CustomDialogManager.DialogListener() {
				@Override
				public void ok() {
					
				}
				@Override
				public void cancel() {
					
				}
			});
			break;
		case R.id.btn_14://测试共用dialog type ==1 超长
			CustomDialogManager.show(this, CustomDialogManager.SUCCESS, "确认预约", "此课程需要等位，确认预约吗？此课程需要等位，确认预约吗？此课程需要等位，确认预约吗？此课程需要等位，确认预约吗？此课程需要等位，确认预约吗？", "等位不耗课时，成功以后再扣除", "取消", "确认", new CustomDialogManager.DialogListener() {
				@Override
				public void ok() {
					
				}
				@Override
				public void cancel() {
					
				}
			});
			break;
		}
		// Runs after the switch for every click, including ids that match no case, so each click
		// is reported exactly once.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	@SensorsDataInstrumented
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Forwards the new intent to the push tracking helper after the superclass has handled it.
		PushAutoTrackHelper.onNewIntent(this, intent);
	}

}
