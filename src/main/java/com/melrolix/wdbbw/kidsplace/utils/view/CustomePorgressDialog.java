/*
 * Replaces ProgressDialog's content with a custom layout holding one message TextView. A message
 * set before the dialog is created is kept in a field and applied in onCreate, which falls back to
 * "加载中..." when it is empty. A message set later goes straight to the view. noMessage hides the
 * text view entirely.
 */
package com.melrolix.wdbbw.kidsplace.utils.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;

public class CustomePorgressDialog extends ProgressDialog {

    public TextView messageTextView;
    public String message="";
    public boolean noMessage;


    public CustomePorgressDialog(Context context) {
        super(context, R.style.SVTPrefrencesDialog);
    }

    public CustomePorgressDialog(Context context, boolean noMessage){
         super(context, R.style.SVTPrefrencesDialog);
         this.noMessage=noMessage;
   }

    /**
     * The caller's theme replaces SVTPrefrencesDialog here, and noMessage stays false.
     */
    public CustomePorgressDialog(Context context, int threeStyle) {
        super(context, threeStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lay_contant);
        messageTextView = findViewById(R.id.dialog_message);
        // The view is hidden, but the text below is still set on it.
        if(noMessage)
            messageTextView.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(message))
            messageTextView.setText(message);
        else
            messageTextView.setText("加载中...");
    }

    @Override
    public void setMessage(CharSequence message) {
        super.setMessage(message);
        // Null is stored as null, and TextUtils.isEmpty treats that as empty, so onCreate shows
        // the default text.
        this.message=message==null?null:message.toString();
        // The view is null until onCreate, so the field above carries the text until then.
        if(messageTextView!=null) {
            messageTextView.setText(message);
        }
    }

}
