/*
 * Builds a themed confirmation dialog with an info text, cancel and confirm buttons, and a close
 * icon. The Builder constructor creates the dialog and inflates the layout at once, so each setter
 * changes the views right away and also stores the button listeners. create wires each button to
 * dismiss the dialog and then call its stored listener, then sets the cancel rules; the close icon
 * only dismisses.
 */
package com.melrolix.wdbbw.kidsplace.module.order.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OmoChooseDialog extends Dialog {

    public final static String TAG = "OmoChooseDialog";

    public OmoChooseDialog(Context context) {
        super(context);
    }

    /**
     * Private, so within this class only the Builder makes themed instances.
     */
    private OmoChooseDialog(Context context, int theme) {
        super(context, theme);
    }

    public OmoChooseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        public OmoChooseDialog mDialog;
        public View mLayout;
        public Button btnCancel;
        public Button btnConfirm;
        public TextView tvInfo;
        public ImageView ivClose;


        public View.OnClickListener mButtonCancelClickListener;
        public View.OnClickListener mButtonConfirmClickListener;

        public Builder(Context context) {
            // The dialog is made once per Builder, so calling create more than once returns the
            // same instance.
            mDialog = new OmoChooseDialog(context, R.style.CustomDialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mLayout = inflater.inflate(2131493104, null, false);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tvInfo = mLayout.findViewById(R.id.tv_info);
            btnCancel = mLayout.findViewById(R.id.btn_cancel);
            btnConfirm = mLayout.findViewById(R.id.btn_confirm);
            ivClose = mLayout.findViewById(R.id.iv_close);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    mDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        public Builder setInfo(String info) {
            tvInfo.setText(info);
            return this;
        }

        public Builder setButtonCancel(String text, View.OnClickListener listener) {
            btnCancel.setText(text);
            this.mButtonCancelClickListener = listener;
            return this;
        }

        /**
         * Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE.
         */
        public Builder setButtonCannelVisible(int visible) {
            btnCancel.setVisibility(visible);
            return this;
        }

        public Builder setButtonConfirm(String text, View.OnClickListener listener) {
            btnConfirm.setText(text);
            this.mButtonConfirmClickListener = listener;
            return this;
        }

        public Builder setButtonConfirmVisible(int visible) {
            btnConfirm.setVisibility(visible);
            return this;
        }


        public OmoChooseDialog create() {
            // The listener field is read at click time, not when create runs, so a later
            // setButtonCancel call still takes effect; the dialog is dismissed before the listener
            // runs.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    mDialog.dismiss();
                    mButtonCancelClickListener.onClick(view);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    mDialog.dismiss();
                    mButtonConfirmClickListener.onClick(view);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            mDialog.setContentView(mLayout);
            // The back key cancels the dialog, but a tap outside it does not.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            return mDialog;
        }


    }

}
