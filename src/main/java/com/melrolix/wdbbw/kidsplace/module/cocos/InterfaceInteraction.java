/*
 * Shows native popups over the game root view for commands sent by a Cocos game: a timed toast, a
 * loading spinner, a confirm modal and an action sheet. Each show method parses its JSON parameter
 * string and builds a view, and the modal and action sheet report the user's choice back through
 * the command handle. Toast and loading share one ToastView slot (_toast) and a _type marker, so
 * only one of them is on screen at a time and each hide method closes only its own kind. Flags on
 * _gameView are set when a popup is added and cleared again when that popup's view detaches from
 * the window.
 */
package com.melrolix.wdbbw.kidsplace.module.cocos;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cocos.game.CocosGameHandle;
import com.fun.sdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.module.cocos.widget.GifImageView;

import java.io.File;
import java.math.BigInteger;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与 JAVA 层交互接口返回类
 */
public class InterfaceInteraction {

    /**
     * Records which kind of popup the shared _toast slot currently holds, so hideLoading and
     * hideToast cannot close each other's popup.
     */
    public enum _TYPE {
        SHOW_TOAST, // 当前为 showToast 类型
        SHOW_LOADING; // 当前为 showLoading 类型
    }

    public final static String _TAG = "InterfaceInteraction";

    public GameActivity.GameRootView _gameRootView;
    public Context _context;
    /**
     * Prefix that showToast joins directly to a relative image name to build the file path that is
     * loaded.
     */
    public String _gameRootPath;

    public GameActivity.GameRootView _gameView;

    /**
     * Holds the one toast or loading popup on screen; ToastView.cancel sets it back to null, so
     * null means nothing is shown.
     */
    public ToastView _toast;

    /**
     * Overwritten at the end of showToast, and then again by showLoading, so it always names the
     * kind of the latest popup.
     */
    public _TYPE _type = _TYPE.SHOW_TOAST;

    public InterfaceInteraction(Context context, GameActivity.GameRootView gameRootView, String appID, String gameID) {

        String dataPath = context.getFilesDir().getAbsolutePath();

        _context = context;
        _gameRootView = gameRootView;
        _gameView = gameRootView.gameView;

        // For example, appID "a" and gameID "g" give "<filesDir>/app/a/g/", with the trailing
        // slash that image names rely on.
        String gameDir = dataPath + "/app/" + appID + "/" + gameID + "/";

        _gameRootPath = gameDir;
    }

    /**
     * 隐藏加菊花的弹窗
     */
    public void hideLoading() {
        // A loading popup is also a ToastView, so the _type check is the only thing that keeps
        // this call from closing an ordinary toast.
        if ((_toast != null) && (_type == _TYPE.SHOW_LOADING)) {
            _toast.cancel();
            _toast = null;
        }
    }

    /**
     * 隐藏提示弹窗
     */
    public void hideToast() {
        if ((_toast != null) && (_type == _TYPE.SHOW_TOAST)) {
            _toast.cancel();
            _toast = null;
        }
    }

    /**
     * 修改 game 路径
     *
     * @param path 新的 game 路径
     */
    public void setGameEnv(String path) {
        // showToast appends image names straight onto this value, so a path given here needs its
        // own trailing separator.
        _gameRootPath = path;
    }

    /**
     * 显示操作菜单
     */
    public void showActionSheet(CocosGameHandle.GameCustomCommandHandle commandObj, String jsonParameterObj) throws JSONException {
        // "itemList" and "itemColor" are both required, and a missing key throws JSONException
        // before any view is built.
        JSONObject jsonObject = new JSONObject(jsonParameterObj);
        JSONArray itemList = jsonObject.getJSONArray("itemList");
        String itemColor = jsonObject.getString("itemColor");

        int count = itemList.length();
        // Only 1 to 6 items are accepted; any other count is reported through commandObj.failure
        // and nothing is shown.
        if (count <= 0) {
            commandObj.failure("showActionSheet:fail parameter error: parameter.itemList should have at least 1 item;");
            return;
        }
        if (itemList.length() > 6) {
            commandObj.failure("showActionSheet:fail parameter error: itemList should not be large than 6");
            return;
        }


        final ActionSheetView actionSheetView = new ActionSheetView(_context);
        // A tap anywhere on the sheet outside a button is handled the same way as the cancel
        // button: the sheet is removed and a cancel failure is reported.
        actionSheetView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                _gameRootView.removeView(actionSheetView);
                commandObj.pushResult("showActionSheet:fail cancel");
                commandObj.failure("showActionSheet:fail cancel");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        Button cancelBut = (Button) actionSheetView.findViewById(R.id.cancel);
        cancelBut.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                _gameRootView.removeView(actionSheetView);
                commandObj.pushResult("showActionSheet:fail cancel");
                commandObj.failure("showActionSheet:fail cancel");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Maps each item button to its index in itemList so the shared click logic can report
        // which item was chosen.
        final WeakHashMap<Button, Integer> itemButsMap = new WeakHashMap<> ();
        LinearLayout ll = actionSheetView.findViewById(R.id.ll);
        // Walking backwards and always inserting at position 0 leaves the buttons in the same
        // order as itemList, ahead of any views the layout already holds.
        for (int i = count - 1; i >= 0; i--) {
            String item = itemList.getString(i);
            final Button itemBut = new Button(_context);

            // "FF" makes the colour fully opaque; for example, itemColor "000000" parses to
            // 0xFF000000, which is -16777216 as an int. A leading '#' would make BigInteger throw
            // NumberFormatException.
            itemBut.setTextColor(new BigInteger("FF" + itemColor, 16).intValue());

            itemBut.setText(item);
            itemBut.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.bg_action_sheet));
            ll.addView(itemBut, 0);

            itemButsMap.put(itemBut, i);
            itemBut.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // The map lookup gives the index of the tapped item, which is returned as the
                    // success result.
                    int i = itemButsMap.get(v);
                    _gameRootView.removeView(actionSheetView);
                    commandObj.pushResult(i);
                    commandObj.success();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        _gameRootView.addView(actionSheetView);
        // This flag is cleared in ActionSheetView.onDetachedFromWindow once any of the click paths
        // removes the sheet.
        _gameView.existActionSheet = true;
    }

    /**
     * 显示加菊花的弹窗
     */
    public void showLoading(String jsonParameterObj) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonParameterObj);
        // The loading popup is built as a toast with icon "loading" and the string "null" for
        // image, so showToast keeps the image view visible without loading a file into it.
        jsonObject.put("icon", "loading");
        jsonObject.put("image", "null");
        // Half of Integer.MAX_VALUE milliseconds is roughly 12 days, so the spinner in practice
        // stays up until hideLoading cancels it.
        jsonObject.put("duration", Integer.MAX_VALUE / 2);

        // The caller's JSON still has to supply "title" and "mask", because showToast reads both
        // as required keys.
        showToast(jsonObject.toString());
        // This must come after showToast, which sets _type to SHOW_TOAST; otherwise hideLoading
        // would not recognise the popup.
        _type = _TYPE.SHOW_LOADING;
    }

    /**
     * 显示提示框
     */
    public void showModal(final CocosGameHandle.GameCustomCommandHandle commandObj, String jsonParameterObj) throws JSONException {
        // Every key is required, including cancelText and cancelColor when showCancel is false; a
        // missing key throws JSONException.
        JSONObject jsonObject = new JSONObject(jsonParameterObj);
        String title = jsonObject.getString("title");
        String content = jsonObject.getString("content");
        boolean showCancel = jsonObject.getBoolean("showCancel");
        String cancelText = jsonObject.getString("cancelText");
        String cancelColor = jsonObject.getString("cancelColor");
        String confirmText = jsonObject.getString("confirmText");
        String confirmColor = jsonObject.getString("confirmColor");

        final ModalView modalView = new ModalView(_context);

        TextView titleTv = (TextView) modalView.findViewById(R.id.title);
        titleTv.setText(title);


        TextView contentTv = (TextView) modalView.findViewById(R.id.content);
        contentTv.setText(content);


        Button cancelBut = (Button) modalView.findViewById(R.id.cancel);
        cancelBut.setText(cancelText);
        // Cancel returns false and confirm returns true, and both report success, so a cancel is
        // an answer here, not a failure.
        if (showCancel) {
            cancelBut.setTextColor(new BigInteger("FF" + cancelColor, 16).intValue());
            cancelBut.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    _gameRootView.removeView(modalView);
                    commandObj.pushResult(false);
                    commandObj.success();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // Without cancel, the button is taken out of its parent row so confirm fills the row
            // alone.
            LinearLayout linearLayout = (LinearLayout) cancelBut.getParent();
            linearLayout.removeView(cancelBut);
        }


        Button confirmBut = (Button) modalView.findViewById(R.id.confirm);
        confirmBut.setText(confirmText);
        confirmBut.setTextColor(new BigInteger("FF" + confirmColor, 16).intValue());

        if (!showCancel) {
            // The single-button layout uses a different background for confirm.
            confirmBut.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.bg_modal_rigth));
        }

        confirmBut.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                _gameRootView.removeView(modalView);
                commandObj.pushResult(true);
                commandObj.success();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        _gameRootView.addView(modalView);
        // This flag is cleared in ModalView.onDetachedFromWindow when either button removes the
        // modal.
        _gameView.existModal = true;
    }

    /**
     * 显示 toast
     */
    public void showToast(String jsonParameterObj) throws JSONException {

        // "title", "icon", "image", "duration" (milliseconds) and "mask" are all required; the
        // string "null" is the sentinel for no image.
        JSONObject jsonObject = new JSONObject(jsonParameterObj);
        String title = jsonObject.getString("title");
        String icon = jsonObject.getString("icon");
        String image = jsonObject.getString("image");
        int duration = jsonObject.getInt("duration");
        boolean mask = jsonObject.getBoolean("mask");

        ToastView toast = new ToastView(_context, mask);

        //首先获取到图片显示控件，Imageview
        GifImageView gifIv = (GifImageView) toast.findViewById(R.id.image);
        TextView textView = (TextView) toast.findViewById(R.id.message);

        // The image is hidden only when there is no image and the icon is neither "success" nor
        // "loading". A file image takes priority over the success icon, and a "loading" icon keeps
        // whatever the layout itself shows.
        if ("null".equals(image) && (!"success".equals(icon)) && (!"loading".equals(icon))) {
            gifIv.setVisibility(View.INVISIBLE);
            gifIv.setVisibility(View.GONE);
        } else {
            gifIv.setVisibility(View.VISIBLE);
            if (!"null".equals(image)) {
                try {
                    // If loading this file throws, the error is logged and the image view is
                    // hidden, so the toast still shows its text.
                    gifIv.setImagePath(_gameRootPath + image);
                } catch (Exception e) {
                    Log.e(_TAG, image + " is invalid!");

                    gifIv.setVisibility(View.INVISIBLE);
                    gifIv.setVisibility(View.GONE);
                }
            } else if ("success".equals(icon)) {
                gifIv.setImageResource(R.drawable.success);
            }
        }


        textView.setText(title);

        // Cancelling the old toast first removes its pending timeout, so a stale timer cannot
        // later close the new toast.
        if (_toast != null) {
            _toast.cancel();
        }

        _toast = toast;
        _toast.show(duration);

        _type = _TYPE.SHOW_TOAST;
    }


    /**
     * 显示提示 window
     */
    public class ToastView extends RelativeLayout {

        public final String _TAG = ToastView.class.getSimpleName();

        /**
         * The no-argument Handler binds to the Looper of the thread that builds the toast, which
         * is where the timeout runnable will run.
         */
        public Handler _handler;
        public Runnable _runnable;

        public boolean _needMask;

        public ToastView(Context context, boolean needMask) {
            super(context);

            _needMask = needMask;

            _handler = new Handler();
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            RelativeLayout.inflate(this.getContext(), R.layout.popup_toast, this);

            if (_needMask) {
                // The mask flag is raised as soon as the view is built, even before show, and is
                // lowered only in onDetachedFromWindow.
                _gameView.needMask = true;
            }
        }

        public void show(int duration) {
            // A non-null runnable means the toast is already showing, so a second show is ignored
            // instead of adding the view twice.
            if (_runnable != null) {
                Log.w(_TAG, "TostView is showed!");
                return;
            }

            _runnable = new Runnable() {
                @Override
                public void run() {
                    // This runs on the shared _toast slot; because cancel removes this callback,
                    // it can only fire while this toast is still the one in _toast.
                    _toast.cancel();
                }
            };

            _gameRootView.addView(this);
            _handler.postDelayed(_runnable, duration);
        }

        public void cancel() {
            if (_runnable == null) {
                Log.w(_TAG, "TostView is canceled!");
                return;
            }
            _handler.removeCallbacks(_runnable);
            _runnable = null;

            // Clears the shared slot so hideToast, hideLoading and showToast all see that no popup
            // is showing.
            _toast = null;

            _gameRootView.removeView(this);
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Only a toast built with a mask lowers the flag, so toasts without a mask never touch
            // it.
            if (_needMask) {
                _gameView.needMask = false;
            }
        }
    }

    public class ModalView extends RelativeLayout {
        public ModalView(@NonNull Context context) {
            super(context);

            RelativeLayout.inflate(this.getContext(), R.layout.popup_modal, this);
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            _gameView.existModal = false;
        }
    }

    public class ActionSheetView extends RelativeLayout {
        public ActionSheetView(Context context) {
            super(context);
            RelativeLayout.inflate(this.getContext(), R.layout.popup_action_sheet, this);
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            _gameView.existActionSheet = false;
        }
    }

}
