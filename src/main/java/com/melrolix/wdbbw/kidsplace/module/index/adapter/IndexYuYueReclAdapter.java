/*
 * A RecyclerView adapter that draws every row in one of two forms, fixed for the whole list by
 * projectType. When it equals "000", each row is a course-booking card with cover, time, age
 * range, booked/total seats, a status button and baby avatars; otherwise each row is a teacher
 * card with avatar, profile, nickname and up to six tag chips. The three callbacks are stored
 * together by onItemsetOnItemClickListener, and the click handlers invoke them directly, so it has
 * to be called before any row can be tapped. Status-button taps go to OnYuYueDialogClick with the
 * button's text, course-row taps to onYuYueOnClik, and teacher-row taps to OnTeacherClick.
 */
package com.melrolix.wdbbw.kidsplace.module.index.adapter;

import com.jakewharton.rxbinding2.view.RxView;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.index.entity.IndexYuYueTEntity;
import com.zhy.view.flow.FlowLayout;
import com.zhy.view.flow.TagFlowLayout;

import com.zhy.view.flow.TagAdapter;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

//首页课程预约适配器
public class IndexYuYueReclAdapter extends RecyclerView.Adapter<IndexYuYueReclAdapter.ViewHolder> {
    /**
     * Row data shared with the caller; getItemCount and every bind read it by position, so it must
     * be non-null.
     */
    public List<IndexYuYueTEntity.DataBean> mDatas;
    /**
     * Chooses the layout in onCreateViewHolder and the binding branch in onBindViewHolder, so both
     * stay in step for all rows.
     */
    public String projectType;
    public Context context;
    public Activity activityContext;
    /**
     * Holds only the most recently inflated row view, overwritten on each onCreateViewHolder.
     */
    public View view;
    /**
     * Replaced on every teacher-row bind, so it refers to the tag adapter of the last row bound.
     */
    public TagAdapter tagAdapter;
    public onYuYueOnClik setOnYuYueItemClick;
    public OnTeacherClick OnTeacherClick;
    public OnYuYueDialogClick OnYuYueDialogClick;

    public IndexYuYueReclAdapter(List<IndexYuYueTEntity.DataBean> mDatas, String projectType, Context context, Activity activityContext) {
        this.mDatas = mDatas;
        this.projectType = projectType;
        this.context = context;
        this.activityContext = activityContext;
    }


    @Override
    public int getItemCount() {
        // Throws if mDatas is null, since size() is called on it directly.
        return mDatas.size();
    }


    /**
     * Receives a tap on a whole course row; stype carries the status button's current text, not
     * the raw stype code.
     */
    public interface onYuYueOnClik {
        void setOnYuYueItemClick(int position, List<IndexYuYueTEntity.DataBean.BaByList> babalist,
                                 List<IndexYuYueTEntity.DataBean.YkAuthorities> ykAuthoritiesList, String stype);
    }


    /**
     * Receives a tap on a teacher row with its adapter position.
     */
    public interface OnTeacherClick {
        void setOnTearcherClick(int position);
    }


    /**
     * Receives a tap on the course status button; str is the button's label, so the listener can
     * branch on the shown state.
     */
    public interface OnYuYueDialogClick {
        void setOnYuYueDialogClick(int position, String str,
                                   List<IndexYuYueTEntity.DataBean.BaByList> babalist,
                                   List<IndexYuYueTEntity.DataBean.YkAuthorities> ykAuthoritiesList);
    }

    /**
     * Sets all three listeners in one call; a listener passed as null would fail when its row or
     * button is tapped.
     */
    public void onItemsetOnItemClickListener(onYuYueOnClik setOnYuYueItemClick,
                                             OnTeacherClick OnTeacherClick,
                                             OnYuYueDialogClick OnYuYueDialogClick) {
        this.setOnYuYueItemClick = setOnYuYueItemClick;
        this.OnTeacherClick = OnTeacherClick;
        this.OnYuYueDialogClick = OnYuYueDialogClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The viewType argument is ignored; only projectType decides between the course layout and
        // the teacher layout.
        if ("000".equals(projectType)) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_yuyue_recycle_item, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.indexyutearcher_recycle_item, viewGroup, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder,
                                 final int position) {
        if ("000".equals(projectType)) {
            //课程预约实现
            //封面
            if (mDatas.get(position).getFirstPic() != null) {
                // The cover is requested only when a URL exists; otherwise the holder keeps
                // whatever image it last showed.
                GlideApp.with( context).load(mDatas.get(position).getFirstPic()).into(holder.image_firstPic);
            }
            // cs_id values "0" to "4" each put a fixed coloured rectangle drawable on the cover
            // view; any other value leaves the cover request above in place. cs_id must be
            // non-null because equals is called on it.
            if (mDatas.get(holder.getAdapterPosition()).getCs_id().equals("0")) {
                holder.image_firstPic.setImageDrawable(context.getResources().getDrawable(R.drawable.rectangle_white_item));
            } else if (mDatas.get(holder.getAdapterPosition()).getCs_id().equals("1")) {
                holder.image_firstPic.setImageDrawable(context.getResources().getDrawable(R.drawable.rectangle_blue_item));
            } else if (mDatas.get(holder.getAdapterPosition()).getCs_id().equals("2")) {
                holder.image_firstPic.setImageDrawable(context.getResources().getDrawable(R.drawable.rectangle_purple_item));
            } else if (mDatas.get(holder.getAdapterPosition()).getCs_id().equals("3")) {
                holder.image_firstPic.setImageDrawable(context.getResources().getDrawable(R.drawable.rectangle_orange_item));
            } else if (mDatas.get(holder.getAdapterPosition()).getCs_id().equals("4")) {
                holder.image_firstPic.setImageDrawable(context.getResources().getDrawable(R.drawable.rectangle_grean_item));
            }
            if (mDatas.get(position).getProjectTypeName() != null) {
                holder.tv_projectTypeName.setText(mDatas.get(position).getProjectTypeName());
            }
            // Project type "401" hides the age row; every other type shows it again, which also
            // resets recycled holders.
            if (mDatas.get(position).getProjectType().equals("401")) {
                holder.ll_age.setVisibility(View.GONE);
            } else {
                holder.ll_age.setVisibility(View.VISIBLE);
            }
            holder.cs_name.setText(mDatas.get(holder.getAdapterPosition()).getCs_name());
            holder.tv_time.setText(mDatas.get(holder.getAdapterPosition()).getPtdate()+ " " +
                    mDatas.get(position).getStart_time() + "-" + mDatas.get(position).getEnd_time());
            // Shows the age range as "min-max", for example 12 and 24 give "12-24".
            holder.baba_age.setText(mDatas.get(holder.getAdapterPosition()).getMin_month() + "-" + mDatas.get(position).getMax_month());
            // Booked seats are total minus usable: previewNum "10" and usablePreviewNum "3" show
            // "7/10". Both values must be integer strings, or parseInt throws
            // NumberFormatException.
            int last = Integer.parseInt(mDatas.get(holder.getAdapterPosition()).getUsablePreviewNum());
            int total = Integer.parseInt(mDatas.get(position).getPreviewNum());
            holder.tv_num.setText(total - last + "/" + total);

            //教师
            if (!TextUtils.isEmpty(mDatas.get(holder.getAdapterPosition()).getTc_name())) {
                holder.tv_tcname.setText(mDatas.get(holder.getAdapterPosition()).getTc_name());
            } else {
                holder.tv_tcname.setText("");
            }
            //stype为当前上课状态；usablePreviewNum为可预约数量；
            //stype："0"为立即预约，"1"为已预约，"2"为已上课，"4"为去上课；
            if (mDatas.get(position).getUsablePreviewNum().equals("0") && mDatas.get(holder.getAdapterPosition()).getStype().equals("0")) {
                // Reached only when stype is "0" and no seats are left, and it is tested before
                // the plain "0" case so a full course is shown as fully booked rather than
                // bookable. Its width is changed by mutating the existing layout params.
                holder.tv_stype.setText("已约满");
                holder.tv_stype.getLayoutParams().width = (int) ((activityContext).getResources().getDimension(R.dimen.indexyutearcher_ykview_item3));
                holder.tv_stype.setBackground(context.getDrawable(R.drawable.yuyue_alpha1));


            } else if (mDatas.get(holder.getAdapterPosition()).getStype().equals("0")) {
                // Bookable state; unlike the full case it writes the width back with
                // setLayoutParams.
                holder.tv_stype.setText("立即预约");
                holder.tv_stype.setBackground(context.getDrawable(R.drawable.yuyue_normal));
                ViewGroup.LayoutParams params = holder.tv_stype.getLayoutParams();
                params.width = (int) ((activityContext).getResources().getDimension(R.dimen.indexyutearcher_ykview_item4));

                holder.tv_stype.setLayoutParams(params);

            } else if (mDatas.get(holder.getAdapterPosition()).getStype().equals("1")) {
                holder.tv_stype.setText("已预约");
                holder.tv_stype.setBackground(context.getDrawable(R.drawable.yuyue_normal));
                // Dims the button background to alpha 100 out of 255 to mark an existing booking.
                holder.tv_stype.getBackground().setAlpha(100);

            } else if (mDatas.get(holder.getAdapterPosition()).getStype().equals("2")) {
                holder.tv_stype.setText("已上课");
                holder.tv_stype.setBackground(context.getDrawable(R.drawable.yuyue_normal));

            } else if (mDatas.get(position).getStype().equals("4")) {
                // Any stype other than "0", "1", "2" and "4" leaves the button's text, background
                // and width as the holder last showed them.
                holder.tv_stype.setText("去上课");
                holder.tv_stype.setBackground(context.getDrawable(R.drawable.yuyue_normal));

            }

            // throttleFirst passes the first tap and drops further taps within one second; the
            // baby list and authorities come from the position captured at bind time, while the
            // reported position is the holder's current one.
            RxView.clicks(holder.tv_stype).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    OnYuYueDialogClick.setOnYuYueDialogClick(holder.getAdapterPosition(), holder.tv_stype.getText().toString(),
                            mDatas.get(position).getBabyList(), mDatas.get(position).getYkAuthorities());
                }
            });

            // Holders are recycled, so avatars from the previous binding are removed before the
            // current baby list is added.
            holder.ll_baby_image.removeAllViews();
            if (mDatas.get(position).getBabyList() != null) {
                // One params object is shared by all avatars, each getting a 5-pixel left margin
                // and a minimum size from the indexyutearcher_ykview_item11 dimension, with the
                // head image cropped to a circle.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                for (int i = 0; i < mDatas.get(position).getBabyList().size(); i++) {
                    ImageView imageViewuu = new ImageView(context);
                    imageViewuu.setMinimumWidth((int) (activityContext).getResources().getDimension(R.dimen.indexyutearcher_ykview_item11));
                    imageViewuu.setMinimumHeight((int) (activityContext).getResources().getDimension(R.dimen.indexyutearcher_ykview_item11));
                    GlideApp.with( context).load(mDatas.get(holder.getAdapterPosition()).getBabyList().get(i).getHeadImage()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageViewuu);
                    params.setMargins(5, 0, 0, 0);
                    imageViewuu.setLayoutParams(params);
                    holder.ll_baby_image.addView(imageViewuu);
                }
            }
            // The status text is passed as the stype argument, so the row listener sees the same
            // label as the button.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    setOnYuYueItemClick.setOnYuYueItemClick(holder.getAdapterPosition(),
                            mDatas.get(position).getBabyList(), mDatas.get(position).getYkAuthorities(), holder.tv_stype.getText().toString());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


            //教师实现
        } else {
            // The avatar is skipped for an empty head URL or for the literal text "null".
            if (!TextUtils.isEmpty(mDatas.get(position).getHeadUrl()) && !"null".equals(mDatas.get(position).getHeadUrl())) {
                GlideApp.with( context).load(mDatas.get(position).getHeadUrl()).into(holder.image_headUrl);
            }
            // The profile is shown only when extend info exists and its text is non-empty and not
            // "null"; INVISIBLE keeps the space it takes.
            if (mDatas.get(position).getUserExtendInfo() != null&&!TextUtils.isEmpty(mDatas.get(position).getUserExtendInfo().getProfiles())&&!"null".equals(mDatas.get(position).getUserExtendInfo().getProfiles())) {
                holder.tv_profiles.setText(mDatas.get(position).getUserExtendInfo().getProfiles());
                holder.tv_profiles.setVisibility(View.VISIBLE);
            }else {
                holder.tv_profiles.setVisibility(View.INVISIBLE);
            }
            holder.tv_nickName.setText(mDatas.get(position).getNickname());
            // Builds chip labels as "tag(count)", for example tag "Patient" with count 3 gives
            // "Patient(3)".
            List<String> datapre=new ArrayList<>();
            if (mDatas.get(position).getTagLists()!=null) {
                for (int i = 0; i < mDatas.get(position).getTagLists().size(); i++) {

                    datapre.add(mDatas.get(position).getTagLists().get(i).getTagList() + "(" + mDatas.get(position).getTagLists().get(i).getCount() + ")");
                }
                // At most six chips are shown; with six or more tags the first six are taken
                // through a subList view.
                if (datapre.size()>=6){

                    tagAdapter =new TagAdapter<String>(datapre.subList(0,6)) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            // Each chip is inflated from archer_all_flow_item against the flow
                            // layout without being attached; the flow layout adds the returned
                            // view itself.
                            TextView flow=(TextView)LayoutInflater.from(context).inflate(R.layout.archer_all_flow_item,holder.ll_projectTypes,false);
                            flow.setText(s);
                            return flow;
                        }
                    };
                }else{
                    tagAdapter =new TagAdapter<String>(datapre) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView flow=(TextView)LayoutInflater.from(context).inflate(R.layout.archer_all_flow_item,holder.ll_projectTypes,false);
                            flow.setText(s);
                            return flow;
                        }
                    };
                }

                holder.ll_projectTypes.setAdapter(tagAdapter);
            } else {
                // Without a tag list the chips left by a recycled binding are cleared.
                holder.ll_projectTypes.removeAllViews();
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Reports the holder's current adapter position, which can differ from the
                    // bound position after the list changes.
                    if (holder.itemView != null) {
                        OnTeacherClick.setOnTearcherClick(holder.getAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Looks up the views of both row layouts in one place; an id absent from the inflated layout
     * resolves to null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image_headUrl;
        public TextView tv_tcname;
        public TextView tv_stype;
        public TextView cs_name;
        public TextView tv_time;
        public TextView baba_age;
        public LinearLayout ll_baby_image;
        public TagFlowLayout ll_projectTypes;
        public TextView tv_nickName;
        public TextView tv_profiles;
        public TextView tv_age;
        public TextView tv_num;
        public ImageView image_firstPic;
        public TextView tv_projectTypeName;
        public LinearLayout ll_age;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image_headUrl = itemView.findViewById(R.id.image_headUrl);
            tv_tcname = itemView.findViewById(R.id.tv_tcname);
            tv_num = itemView.findViewById(R.id.tv_num);
            image_firstPic = itemView.findViewById(R.id.image_firstPic);
            ll_age = itemView.findViewById(R.id.ll_age);
            ll_projectTypes = itemView.findViewById(R.id.ll_projectTypes);
            tv_stype = itemView.findViewById(R.id.tv_stype);
            cs_name = itemView.findViewById(R.id.cs_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            baba_age = itemView.findViewById(R.id.baba_age);
            ll_baby_image = itemView.findViewById(R.id.ll_baby_image);
            tv_nickName = itemView.findViewById(R.id.tv_nickName);
            tv_profiles = itemView.findViewById(R.id.tv_profiles);
            tv_projectTypeName = itemView.findViewById(R.id.tv_projectTypeName);
        }
    }

}
