/*
 * Shows a full-width dialog listing the logged-in member's babies so that one can be picked and
 * bound to an asset at a store. onCreateView reads storeId and assetId from the arguments, loads
 * the baby list for the current member and hands it to the nested adapter, which tracks the single
 * chosen row in selItem. Confirm sends the chosen babyId with storeId and assetId to the server,
 * and a non-empty reply message marks isBindSuccess and dismisses. Each dismissal reports
 * isBindSuccess to the listener, if one was set through setOnBindBabyListener.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke;

import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.BabyEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.UserManager;

import android.arch.lifecycle.Lifecycle;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import app.analytics.util.LogUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * Bind baby dialog
 *
 */
public class BindBabyDialog extends DialogFragment {

    public static final String TAG = "BindBabyDialog";
    public String assetId;
    public String storeId;

    /**
     * Result handed to the listener on dismiss: set true only when the bind request returns a
     * message, and set false by the close button.
     */
    public boolean isBindSuccess;

    public ImageView ivClose;

    public RecyclerView rvBabyList;

    public TextView tvConfirm;
    public BindBabyDialogAdapter bindAdapter;
    /**
     * The same list instance is given to the adapter, so the index from getSelItem maps straight
     * into it in the confirm handler.
     */
    public List<BabyEntity> babyList;
    public UserEntity userEntity;

    public BindBabyDialogListener bindBabyDialogListener;

    /**
     * Posts the three ids and turns the reply into a message string: an empty string means
     * failure, and any other text means success and is shown as a toast.
     */
    private void bindAsset(String storeId, String babyId, String assetId) {
        try {
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("storeId", storeId);
            parameters.put("babyId", babyId);
            parameters.put("assetId", assetId);

            URLEntity urlEntity = URLManager.getURL("growthcourse1010", URLManager.SERVICE_VERSION_V1, parameters);
            LogUtils.logDebugTag(TAG, "绑定宝宝资产：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);

            //用RxJava实现网络请求
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map((String requestString) -> {//处理返回报文
                        // Runs on the computation scheduler: the request itself runs on io,
                        // parsing happens here, and the observer callbacks run on the main thread.
                        LogUtils.logDebugTag(TAG, "绑定宝宝资产返回报文：" + requestString);
                        ResponseEntity responseEntity = ResponseManager.parseResponse(requestString);
                        // Needs both the parser's success flag and a code of exactly "200"; any
                        // other reply, or a missing data object, falls through to the empty
                        // string.
                        if (responseEntity.isSuccess() && responseEntity.getCode().equals("200")) {//如果正常返回且为成功
                            JSONObject dataJO = responseEntity.getDataJO();//取出数据部分的JSONObject
                            if (dataJO != null) {
                                return dataJO.optString("msg");//取出msg字段
                            }
                        }
                        // Returning "" instead of null keeps the stream emitting, since a null
                        // from an RxJava 2 map is an error; onNext then ignores it and the dialog
                        // stays open.
                        return "";
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<String>() {//订阅
                        // Nothing is kept here because AutoDispose ties the subscription to the
                        // fragment's ON_DESTROY, so no callback runs after that event.
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                            // A message that comes back as the text "null" is treated as no
                            // message, so it does not count as success.
                            if (!TextUtils.isEmpty(s) && !"null".equals(s)) {
                                isBindSuccess = true;
                                Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
                                dismiss();
                            }
                        }

                        // Network and parse failures are only logged; the dialog stays open with
                        // its selection, so confirm can be tapped again.
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.logErrorTag(TAG, "绑定宝宝资产错误：" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown while the request is built, before any subscription;
            // failures after that arrive in onError instead.
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "绑定宝宝资产异常：" + e.getMessage());
        }
    }

    /**
     * The arguments start empty, and storeId and assetId are read from them in onCreateView, so
     * both are null unless those keys are put into this Bundle first.
     */
    public static BindBabyDialog newInstance() {
        BindBabyDialog bindBabyDialog = new BindBabyDialog();
        Bundle args = new Bundle();
        bindBabyDialog.setArguments(args);
        return bindBabyDialog;
    }

    private void setListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing by hand reports no bind to the listener.
                isBindSuccess = false;
                dismiss();
            }
        });

        bindAdapter.setOnItemClickListener(new BindBabyDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only one row is selected at a time; the full refresh rebinds every row so the
                // previous checkmark is cleared.
                bindAdapter.setSelItem(position);
                bindAdapter.notifyDataSetChanged();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until a row is picked, because selItem starts at -1.
                if (babyList != null && babyList.size() > 0 && bindAdapter.getSelItem() >= 0) {
                    bindAsset(storeId, babyList.get(bindAdapter.getSelItem()).getBabyId(), assetId);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_AppCompat_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bind_baby_dialog_layout, container, false);

        // A missing key gives null here, and that null is then sent as the parameter value.
        storeId = getArguments().getString("storeId");
        assetId = getArguments().getString("assetId");

        tvConfirm = view.findViewById(R.id.tv_confirm_bind);
        rvBabyList = view.findViewById(R.id.rv_baby_info);
        ivClose = view.findViewById(cn.jpush.client.android.R.id.image_close);

        // The babies come from UserManager's entity for the logged-in member id, not from a
        // request made by this dialog.
        userEntity = UserManager.getUserEntity(LoginManager.getMemberId());
        babyList = userEntity.getBabys();//获取宝宝列表

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rvBabyList.setLayoutManager(layoutManager);
        bindAdapter = new BindBabyDialogAdapter(babyList, getActivity());
        rvBabyList.setAdapter(bindAdapter);

        setListener();

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whether from the close button or after a successful bind.
        if (bindBabyDialogListener != null) {
            bindBabyDialogListener.bindDialogDismiss(isBindSuccess);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width becomes the full screen width in pixels; height keeps the window's current value,
        // so the layout decides it.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        // The transparent window background lets the layout's own background and shape show at the
        // edges.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps do not dismiss, so the close button and a successful bind
        // are the only ways out.
        this.getDialog().setCancelable(false);
    }

    public void setOnBindBabyListener(BindBabyDialogListener bindBabyDialogListener) {
        this.bindBabyDialogListener = bindBabyDialogListener;
    }

    public interface BindBabyDialogListener {
        void bindDialogDismiss(boolean isSuccess);
    }

    /**
     * Renders one row per baby and keeps a single selected position; clicks are forwarded to the
     * dialog, which updates selItem and refreshes.
     */
    public static class BindBabyDialogAdapter extends RecyclerView.Adapter<BindBabyDialogAdapter.ViewHolder> {

        public Context context;

        /**
         * Holds an adapter position, or -1 when no row is chosen.
         */
        public int selItem = -1;

        public List<BabyEntity> mDatas;

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        public OnItemClickListener onItemClickListener;

        public BindBabyDialogAdapter(List<BabyEntity> datas, Context context) {
            this.mDatas = datas;
            this.context = context;
        }

        /**
         * Private, but the enclosing dialog can still call it because members of a nested class
         * are visible to their outer class.
         */
        private int getSelItem() {
            return selItem;
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public void setSelItem(int selItem) {
            this.selItem = selItem;
        }

        @Override
        public void onBindViewHolder(@NonNull BindBabyDialogAdapter.ViewHolder holder, int position) {
            // Loads the avatar with a circle crop.
            GlideApp.with(context).load(mDatas.get(position).getBabyHeaderIamgeUrl())
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.image_icon);
            holder.baby_name.setText(mDatas.get(position).getBabyName());
            holder.baby_age.setText(mDatas.get(position).getBabyAge());

            //先设为未选中图标，选中项再换成选中图标
            for (int i = 0; i < mDatas.size(); i++) {
                holder.ivChoose.setImageResource(R.drawable.ic_unchoose);
            }

            if (selItem == position) {
                holder.ivChoose.setImageResource(R.drawable.ic_choose);
            }

            // The position is read from the view tag at click time, not captured here, so it
            // matches the tag written below on the latest bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, (Integer) v.getTag());
                    }
                }
            });

            holder.itemView.setTag(position);

        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.bind_baby_item_layout, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Caches the four child views of one row so that binding does not look them up again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView image_icon;
            public TextView baby_name;
            public TextView baby_age;
            public ImageView ivChoose;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                image_icon = itemView.findViewById(R.id.image_icon);
                baby_name = itemView.findViewById(R.id.baby_name);
                baby_age = itemView.findViewById(R.id.baby_age);
                ivChoose = itemView.findViewById(R.id.iv_bind_baby);
            }
        }
    }
}
