/*
 * Binds a list of course entries into a RecyclerView, using one of three row layouts chosen by
 * each entry's type string. Park-course rows show ticket usage, validity status and the bound
 * baby's details. Their confirm button asks either to book or to bind a baby, depending on the
 * button's text. Middle-platform rows show the course count with its unit and an optional type
 * name, and record rows show a summary and a lesson count. Each bind stores the row's position as
 * the item view tag, and every click handler reads that tag to report the position to the listener
 * set on the adapter.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke.adapter;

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
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.shangke.entity.CourseListEntity;
import com.melrolix.wdbbw.kidsplace.utils.view.CircularImage;

import app.analytics.util.ClickUtils;

import java.util.List;

public class InnerCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<CourseListEntity> list;

    /**
     * View-type codes returned by getItemViewType and matched again in onCreateViewHolder, so the
     * three values must stay distinct.
     */
    public  final  int TYPE_LEYUAN=1;
    public  final  int TYPE_ZHONGTAI=2;
    public  final  int TYPE_RECORD=3;

    public Context context;


    public InnerCourseAdapter(List<CourseListEntity> list,  Context context) {
        this.context = context;
        this.list = list;

    }

    @Override
    public int getItemCount() {
        // The adapter holds the caller's list reference rather than a copy, so the list must be
        // non-null. Changes to that list appear after a notify call.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type "0" gives a park row and "1" gives a middle-platform row. Any other value, null
        // included, falls through to the record row, so each entry gets one of the three types.
        if ("0".equals(list.get(position).getType())){//乐园
            return TYPE_LEYUAN;
        } else if ("1".equals(list.get(position).getType())){//中台
            return TYPE_ZHONGTAI;
        } else{//record 预留
            return TYPE_RECORD;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {


        // The branch is picked by the holder's class, which onCreateViewHolder chose from
        // getItemViewType, so each branch only touches fields its own holder has.
        if (viewHolder instanceof LeyuanHolder) {


            GlideApp.with(context).load(list.get(position).getSmallImg())
                    .placeholder(2131231242)
                    .into(((LeyuanHolder) viewHolder).ivPic);

            //课程名称
            ((LeyuanHolder) viewHolder).tvName.
                    setText(list.get(position).getCourseName());

            //门店名称
            ((LeyuanHolder) viewHolder).tvStoreName.setText(list.get(position).getStoreName());

            //有效期
            ((LeyuanHolder) viewHolder).tvTime.setText(list.get(position).getStartDate()+ "-" + list.get(position).getEndDate());

            // 使用进度

            list.get(position).getActiveStatus();
            list.get(position).getNeedActive();
            // A count ticket shows usage as used/total: 2 used of 10 gives "【2/10】" in the
            // progress text and "2/10" in the usage row. A period ticket hides both. Any other
            // asset type leaves these views as a recycled holder last set them.
            if ("次票".equals(list.get(position).getAssetType()) ){
                ((LeyuanHolder) viewHolder).tvProgress.setText("【"+(list.get(position).getUsedTimes()+"/"+list.get(position).getTotalTimes())+"】");
                ((LeyuanHolder) viewHolder).tvUseCourse.setText((list.get(position).getUsedTimes()+"/"+list.get(position).getTotalTimes()));

                ((LeyuanHolder) viewHolder).tvProgress.setVisibility(View.VISIBLE);
                ((LeyuanHolder) viewHolder).llUseCourse.setVisibility(View.VISIBLE);

            }else  if ("期限票".equals(list.get(position).getAssetType()) ){
                ((LeyuanHolder) viewHolder).tvProgress.setVisibility(View.GONE);
                ((LeyuanHolder) viewHolder).llUseCourse.setVisibility(View.GONE);
            }

            //课程分类名称
            ((LeyuanHolder) viewHolder).tvSubType.setText(list.get(position).getSubTypeName());


            //绑定宝宝状态
            if (list.get(position).getBindRelation()!=null && list.get(position).getBindRelation().getBabyInfo()!=null){
                ((LeyuanHolder) viewHolder).tvNoneBabyInfo.setVisibility(View.GONE);
                ((LeyuanHolder) viewHolder).llBabyInfo.setVisibility(View.VISIBLE);
                ((LeyuanHolder) viewHolder).tvConfirm.setText("约课");
            // Not-yet-valid and invalid courses share one watermark and hide the button with
            // INVISIBLE, which keeps its space. A valid course gets the other watermark and a
            // visible button. Other statuses keep the watermark and button state from the holder's
            // previous binding.
            if ("ASSET_NOT_YET_VALID".equals(list.get(position).getStatus()) || "ASSET_INVALID".equals(list.get(position).getStatus())){//未生效or失效
                ((LeyuanHolder) viewHolder).ivShuiyin.setImageResource(2131231572);
                ((LeyuanHolder) viewHolder).tvConfirm.setVisibility(View.INVISIBLE);
            }else if ("ASSET_VALID".equals(list.get(position).getStatus())){//生效
                ((LeyuanHolder) viewHolder).ivShuiyin.setImageResource(2131231573);
                ((LeyuanHolder) viewHolder).tvConfirm.setVisibility(View.VISIBLE);
            }

            // The enclosing condition has already checked that the bind relation and baby info are
            // non-null, and these chained getters rely on that check.
            GlideApp.with(context).load(list.get(position).getBindRelation().getBabyInfo().getHeadImage()).placeholder(2131231548)
                                   .into(((LeyuanHolder) viewHolder).cIvHead);

            ((LeyuanHolder) viewHolder).tvBabyName.setText(list.get(position).getBindRelation().getBabyInfo().getName());

              ((LeyuanHolder) viewHolder).tvBabyBirth.setText(list.get(position).getBindRelation().getBabyInfo().getBirth());


                // Only "M" and "F" set a gender icon; any other value keeps the icon from the
                // holder's previous binding.
                if ("M".equals(list.get(position).getBindRelation().getBabyInfo().getGender())){
                    ((LeyuanHolder) viewHolder).ivSex.setImageResource(2131231334);
                }else if ("F".equals(list.get(position).getBindRelation().getBabyInfo().getGender())){
                    ((LeyuanHolder) viewHolder).ivSex.setImageResource(2131231344);
                }

            }else {
                ((LeyuanHolder) viewHolder).llBabyInfo.setVisibility(View.GONE);
                ((LeyuanHolder) viewHolder).tvNoneBabyInfo.setVisibility(View.VISIBLE);
                ((LeyuanHolder) viewHolder).tvConfirm.setText("绑定宝宝");

                ((LeyuanHolder) viewHolder).cIvHead.setImageResource(2131231548);

                // With no bound baby, a valid course also shows the confirm button. Other statuses
                // leave the confirm button with the visibility it last had.
                if ("ASSET_NOT_YET_VALID".equals(list.get(position).getStatus()) || "ASSET_INVALID".equals(list.get(position).getStatus())){//未生效or失效
                    ((LeyuanHolder) viewHolder).ivShuiyin.setImageResource(2131231572);
                }else if ("ASSET_VALID".equals(list.get(position).getStatus())){//生效
                    ((LeyuanHolder) viewHolder).ivShuiyin.setImageResource(2131231573);
                    ((LeyuanHolder) viewHolder).tvConfirm.setVisibility(View.VISIBLE);
                }

            }


            ((LeyuanHolder) viewHolder).tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    // Without a listener the tap is only tracked. Unlike the row click, this
                    // handler has no fast-click guard.
                    if (onItemClickListener != null) {
                        // The button's own text, set above from the baby-binding state, decides
                        // which callback runs, so these two strings must match the ones set during
                        // binding.
                        if ("约课".equals(((LeyuanHolder) viewHolder).tvConfirm.getText())){
                            onItemClickListener.onItemYukeClick(((LeyuanHolder) viewHolder).itemView, (Integer)viewHolder.itemView.getTag());
                        }else if ("绑定宝宝".equals(((LeyuanHolder) viewHolder).tvConfirm.getText())){
                            onItemClickListener.onItemBindBabyClick(((LeyuanHolder) viewHolder).itemView, (Integer)viewHolder.itemView.getTag());
                        }

                        }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            ((LeyuanHolder) viewHolder).ivEwm.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {


                    if (onItemClickListener != null) {

                        // Reports a tap on the code image, again without a fast-click guard.
                        onItemClickListener.onItemShowEWM(((LeyuanHolder) viewHolder).itemView, (Integer)viewHolder.itemView.getTag());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });




        }else if(viewHolder instanceof ZhongtaiHolder){

            // The count text below is built as "共" + count + unit name, so a count of 12 with the
            // unit "课" reads "共12课".
            GlideApp.with(context).load(list.get(position).getSmallImg())
                    .placeholder(2131231242)
                    .into(((ZhongtaiHolder) viewHolder).ivPic);

            //课程名称
            ((ZhongtaiHolder) viewHolder).tvTitle.
                    setText(list.get(position).getCourseName());
            //一共n课
            ((ZhongtaiHolder) viewHolder).tvCourseNum.setText("共"+list.get(position).getCourseNum()+list.get(position).getUnitName());

            // A blank type name or the literal text "null" hides the label. Otherwise the label is
            // set and made visible, which undoes any hide left on a recycled holder.
            if (TextUtils.isEmpty(list.get(position).getTypeName()) ||"null".equals(list.get(position).getTypeName())){
                ((ZhongtaiHolder) viewHolder).tvTypeName.setVisibility(View.GONE);
            }else {
                ((ZhongtaiHolder) viewHolder).tvTypeName.setText(list.get(position).getTypeName());
                ((ZhongtaiHolder) viewHolder).tvTypeName.setVisibility(View.VISIBLE);
            }


        }else if(viewHolder instanceof RecordViewHolder){
            // The lesson count here always gets the fixed "节" suffix instead of the entry's unit
            // name.
            GlideApp.with(context).load(list.get(position).getSmallImg())
                    .placeholder(2131231242)
                    .into(((RecordViewHolder) viewHolder).ivImg);
            //名称
            ((RecordViewHolder) viewHolder).tvTitle.setText(list.get(position).getCourseName());
            //副标题
            ((RecordViewHolder) viewHolder).tvSubTitle.setText(list.get(position).getSummary());
            //节数
            ((RecordViewHolder) viewHolder).tvCourseNum.setText(list.get(position).getCourseNum()+"节");

        }


        //点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Taps that ClickUtils.isFastClick() flags are dropped, as are all taps when no
                // listener is set. Tracking runs either way.
                if (onItemClickListener != null && !ClickUtils.isFastClick()) {

                    onItemClickListener.onItemClick(viewHolder.itemView, (Integer) viewHolder.itemView.getTag());

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The tag is set on every bind, and the listeners above read it only at click time. Each
        // tap therefore reports the position this view holds now, not one from an earlier binding.
        viewHolder.itemView.setTag(position);
    }





    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Only the three type codes from getItemViewType arrive here, so the final null return is
        // not reached for this adapter's own view types.
        if (TYPE_LEYUAN == viewType){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131493178, viewGroup, false);
            return new LeyuanHolder(view);
        }else if (TYPE_ZHONGTAI==viewType){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131493179, viewGroup, false);
            return new ZhongtaiHolder(view);
        }else if (TYPE_RECORD==viewType){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131493189, viewGroup, false);
            return new RecordViewHolder(view);
        }


        return null;
    }


    //乐园item
    public class LeyuanHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;//图片
        public TextView tvSubType;//课程分类
        public ImageView ivShuiyin;//失效or未生效   水印
        public TextView tvName;//课程名称
        public TextView tvProgress;//进度
        public TextView tvStoreName;//机构名称
        public TextView tvTime;//有效期
        public TextView tvUseCourse;//当前使用课
        public TextView tvConfirm;//确认按钮
        public CircularImage cIvHead;//宝宝头像
        public ImageView ivSex;//性别
        public TextView tvBabyName;//宝宝名称
        public TextView tvBabyBirth;//宝宝出生日期
        public TextView tvNoneBabyInfo;//无宝宝信息指引
        public LinearLayout llBabyInfo;//宝宝信息
        public ImageView ivEwm;//二维码
        public LinearLayout llUseCourse;//当前使用课

        public LeyuanHolder(@NonNull View itemView) {
            super(itemView);

            // Child views are looked up once per holder, so binding does not search the layout
            // again.
            this.ivPic = itemView.findViewById(2131296912);
            this.tvSubType = itemView.findViewById(2131298206);
            this.ivShuiyin = itemView.findViewById(2131296921);
            this.tvName = itemView.findViewById(2131298141);
            this.tvProgress = itemView.findViewById(2131298146);
            this.tvStoreName = itemView.findViewById(2131298147);
            this.tvTime = itemView.findViewById(2131298148);
            this.tvUseCourse = itemView.findViewById(2131298151);
            this.tvConfirm = itemView.findViewById(2131298138);
            this.cIvHead = itemView.findViewById(2131296482);
            this.llBabyInfo = itemView.findViewById(2131297188);
            this.tvNoneBabyInfo = itemView.findViewById(2131298136);
            this.tvBabyName = itemView.findViewById(2131298135);
            this.tvBabyBirth = itemView.findViewById(2131298134);

            this.ivEwm = itemView.findViewById(2131296919);

            this.ivSex = itemView.findViewById(2131296918);

            this.llUseCourse = itemView.findViewById(2131297190);

        }
    }

    //中台item
    public class ZhongtaiHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;//图片
        public TextView tvTitle;//标题
        public TextView tvCourseNum;//共n课 n节
        public TextView tvTypeName;//类别


        public ZhongtaiHolder(@NonNull View itemView) {
            super(itemView);

            this.ivPic = itemView.findViewById(2131296923);
            this.tvTitle = itemView.findViewById(2131298153);
            this.tvCourseNum = itemView.findViewById(2131298152);
            this.tvTypeName = itemView.findViewById(2131298154);


        }
    }


    /**
     * Row for entries whose type is neither "0" nor "1".
     */
    public class RecordViewHolder extends  RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvSubTitle;
        public TextView tvCourseNum;
        public ImageView ivImg;


        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            this.ivImg = itemView.findViewById(2131296933);
            this.tvTitle = itemView.findViewById(2131298194);
            this.tvSubTitle = itemView.findViewById(2131298188);
            this.tvCourseNum = itemView.findViewById(2131298187);
        }
    }




    /**
     * Null until setOnItemClickListener is called, and every click handler checks it before
     * calling.
     */
    public OnItemClickListener onItemClickListener;

    /**
     * Each callback receives the row's item view and the position stored in that view's tag at its
     * last binding.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int postion);
        void onItemYukeClick(View view, int position);
        void onItemBindBabyClick(View view, int position);
        void onItemShowEWM(View view, int position);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }






}
