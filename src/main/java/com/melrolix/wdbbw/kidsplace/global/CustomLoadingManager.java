/*
 * Wraps one LoadingFactory holder, built for an activity or a view, and forwards show, hide and
 * placeholder calls to it.
 */
package com.melrolix.wdbbw.kidsplace.global;

import android.app.Activity;
import android.view.View;

import com.appkit.ui.view.state.loading.LoadingFactory;

public class CustomLoadingManager {

	public com.appkit.ui.view.state.loading.LoadingFactory.Holder mHolder;

    public Activity context;

    public CustomLoadingManager(Activity context){
        this.context = context;
        mHolder= LoadingFactory.getInstance().createHolder(context);

    }
    /**
     * context stays null when built from a view; only the holder is set.
     */
    public CustomLoadingManager(View view) {
        mHolder = LoadingFactory.getInstance().createHolder(view);
    }

	public void showDismiss(){
		mHolder.hide();
	}

	public void showLoading(){
        mHolder.show();
	}
	/**
	 * Only sets the placeholder resource on the holder and does not show it.
	 */
	public void showPlaceHolder(int placeHolderResourceId){
	    mHolder.setPlaceHolder(placeHolderResourceId);
    }

	public void showLoading(int x,int y){
        mHolder.show();
	}

}
