/*
 * Adapter that shows exchangeable courses (type 0) or course packages (type 1), always reading
 * them from the first element of the entity list. Each row shows name, price with a "¥" prefix,
 * summary and a Glide-loaded image, and its exchange button reports the row position to the
 * OnItemClick listener. The item count comes from the outer list while rows read the nested course
 * or package list of its first entity.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.ExchangeEntity;

import java.util.List;

public class ExchangeClassAdapter extends RecyclerView.Adapter {


    public Context context;
    public List<ExchangeEntity> list;

    /**
     * 0 binds goods courses, 1 binds goods packages; any other value binds only the visibility
     * defaults.
     */
    public int type;

    /**
     * Has no null check at click time, so it must be set before a row's exchange button is tapped.
     */
    public OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }

    public ExchangeClassAdapter(Context context, List<ExchangeEntity> exchangeList ,int type) {
        this.context = context;
        this.list = exchangeList;
        this.type = type;
    }



    @Override
    public int getItemCount() {
        // Counts entities of the outer list, not the courses or packages bound by position from
        // list.get(0).
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {


        // The cast holds because onCreateViewHolder always creates ExchangeClassViewHolder.
        ExchangeClassViewHolder exchangeHolder = (ExchangeClassViewHolder) holder;

        // Every bind shows the exchange button and hides the history time view, so recycled rows
        // always start from this state.
        exchangeHolder.itemExchange.setVisibility(View.VISIBLE);
        exchangeHolder.itemTime.setVisibility(View.GONE);

        if (type == 0) {



            // Rows are filled only when the first entity has data, a course list, and an entry at
            // this position; otherwise the row gets no text, image or listener here.
            if (list.get(0).getData() != null && list.get(0).getData().getGoodsCourseList() != null && list.get(0).getData().getGoodsCourseList().size() > position){

                exchangeHolder.itemTitle.setText(list.get(0).getData().getGoodsCourseList().get(position).getName());//兑换的课程
                // For example a price of 50 is shown as "¥50".
                exchangeHolder.itemPrice.setText("¥" + list.get(0).getData().getGoodsCourseList().get(position).getPrice());//兑换的积分数
                exchangeHolder.itemContent.setText(list.get(0).getData().getGoodsCourseList().get(position).getSummary());//课程内容

                // Glide loads the big image into the row, using the adapter's context.
                GlideApp.with(context).load(list.get(0).getData().getGoodsCourseList().get(position).getBigImg()).into(exchangeHolder.itemImg);

                exchangeHolder.itemExchange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Reports the bound position captured for this row.
                        onItemClick.itemClick(position);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }


        } else if (type == 1) {

            // Same guard as for courses, applied to the package list of the first entity.
            if (list.get(0).getData() != null && list.get(0).getData().getGoodsPackageList() != null && list.get(0).getData().getGoodsPackageList().size() > position){



                exchangeHolder.itemTitle.setText(list.get(0).getData().getGoodsPackageList().get(position).getName());//兑换课程包的课程名字
                exchangeHolder.itemPrice.setText("¥" + list.get(0).getData().getGoodsPackageList().get(position).getPrice());//兑换的积分数
                exchangeHolder.itemContent.setText(list.get(0).getData().getGoodsPackageList().get(position).getSummary());//兑换课程包的内容

                GlideApp.with(context).load(list.get(0).getData().getGoodsPackageList().get(position).getBigImg()).into(exchangeHolder.itemImg);

                exchangeHolder.itemExchange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        onItemClick.itemClick(position);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });



            }

        }


    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with the parent for layout params but attachToRoot false, as RecyclerView adds
        // the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_exchange_class, parent, false);
        return new ExchangeClassViewHolder(view);
    }


    public class ExchangeClassViewHolder extends RecyclerView.ViewHolder {

        public TextView itemTitle;
        public TextView itemContent;
        public TextView itemExchange;
        public TextView itemPrice;
        public TextView itemTime;
        public ImageView itemImg;


        /**
         * Looks up all six views of item_exchange_class once per holder so binding does not search
         * again.
         */
        public ExchangeClassViewHolder(@NonNull View itemView) {
            super(itemView);


            itemTime = itemView.findViewById(R.id.item_exchange_history_time);
            itemImg = itemView.findViewById(R.id.item_exchange_image);
            itemTitle = itemView.findViewById(R.id.item_exchange_name);
            itemContent = itemView.findViewById(R.id.item_exchange_summary);
            itemPrice = itemView.findViewById(R.id.item_exchange_price);
            itemExchange = itemView.findViewById(R.id.item_exchange);

        }
    }




    /**
     * Receives the adapter position of the row whose exchange button was tapped.
     */
    public interface OnItemClick{

        void itemClick(int position);

    }
}
