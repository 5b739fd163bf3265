/*
 * RecyclerView adapter for a list of exchange goods from ExchangeEnity. When isSuggest is true it
 * shows the purchased goods list; otherwise it shows the suggest goods list. The list shows at
 * most two rows until setOpenOrCloseList(true) expands it. Purchased rows can be selected, with at
 * most one chosen at a time, and each click reports the chosen code and name to the
 * OnItemClickListener. Suggest rows are display only. Every row shows the name behind a centered
 * icon, the exchange price, and the sale price struck through.
 */
package com.melrolix.wdbbw.kidsplace.module.order.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.order.entity.ExchangeEnity;
import com.melrolix.wdbbw.kidsplace.module.order.utils.CenterAlignImageSpan;

import java.util.List;

public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.ViewHolder> {

    /**
     * Both lists are kept by reference from setDataList; clicks change the ischoose flags on these
     * beans directly, so the caller's objects see the selection.
     */
    public List<ExchangeEnity.SuggestGoodsBean> suggestGoods;
    public List<ExchangeEnity.PurchasedGoodsBean> purchasedGoods;
    public boolean isOpen = false;
    public boolean isSuggest = false;
    public OnItemClickListener onItemClickListener;
    /**
     * Scratch values overwritten at the start of every onBindViewHolder call; they only mean
     * something within that single bind.
     */
    public String name = "";
    public String exchangePrice = "";
    public String salePrice = "";
    public Context context;
    public RegionAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Example in purchased mode: 5 items give 5 when open and 2 when closed, 1 item gives 1,
        // and a null or empty list ends at the final return 0; suggest mode follows the same
        // rules.
        if(isSuggest){
            if(isOpen && purchasedGoods != null && purchasedGoods.size() > 0){
                return purchasedGoods.size();
            }
            if(purchasedGoods == null){
                return 0;
            }
            if(purchasedGoods.size() > 1){
                return 2;
            }
            if(purchasedGoods.size() > 0 && purchasedGoods.size() < 2){
                return 1;
            }
        }else{
            if(isOpen && suggestGoods != null && suggestGoods.size() > 0){
                return suggestGoods.size();
            }
            if(suggestGoods == null){
                return 0;
            }
            if(suggestGoods.size() > 1){
                return 2;
            }
            if(suggestGoods.size() > 0 && suggestGoods.size() < 2){
                return 1;
            }
        }
        return 0;
    }

    /**
     * Replaces both lists and the mode but leaves isOpen as it was, so an expanded list stays
     * expanded for the new data.
     */
    public void setDataList(List<ExchangeEnity.SuggestGoodsBean> data,List<ExchangeEnity.PurchasedGoodsBean> purchasedGoods, boolean isSuggest){
        this.isSuggest = isSuggest;
        this.suggestGoods = data;
        this.purchasedGoods = purchasedGoods;
        notifyDataSetChanged();
    }

    /**
     * Receives the selected item's code and name, or two empty strings when the click cleared the
     * selection.
     */
    public interface OnItemClickListener {
        void onItemClick(String code, String name);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTVExchangeName, mTVLinePrice, mTVTruePrice;
        public LinearLayout mLLExchangeBg;
        public ImageView mTVButton;

        public ViewHolder(@NonNull View view) {
            super(view);
            mTVExchangeName = view.findViewById(R.id.tv_exchangeName);
            mTVLinePrice = view.findViewById(R.id.tv_linePrice);
            mTVTruePrice = view.findViewById(R.id.tv_truePrice);
            mLLExchangeBg = view.findViewById(R.id.ll_exchangeBg);
            mTVButton = view.findViewById(R.id.tv_button);

        }
    }

    public void setOpenOrCloseList(boolean isOpen) {
        this.isOpen = isOpen;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if(isSuggest){
            // Safe to index by position because getItemCount never returns more than the size of
            // the list for the current mode.
            name = purchasedGoods.get(position).getName();
            exchangePrice = purchasedGoods.get(position).getExchangePrice();
            salePrice = purchasedGoods.get(position).getSalePrice();
            // An unchosen row gets the normal background and gift icon; a chosen row gets the
            // selected background and check icon.
            if(!purchasedGoods.get(position).isIschoose()){
                holder.mLLExchangeBg.setBackgroundResource(R.drawable.bg_exchange_buy_h);
                holder.mTVButton.setBackgroundResource(R.drawable.icon_get_gift2);
            }else{
                holder.mLLExchangeBg.setBackgroundResource(R.drawable.bg_exchange_buy_s);
                holder.mTVButton.setBackgroundResource(R.drawable.icon_selected);
            }
            holder.mLLExchangeBg.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Clicking a chosen row clears it; clicking any other row clears all flags and
                    // then sets this one. For example, with A chosen, a click on B leaves only B
                    // chosen and reports B's code and name.
                    if(purchasedGoods.get(position).isIschoose()){
                        purchasedGoods.get(position).setIschoose(false);
                    }else{
                        for (int i = 0; i < purchasedGoods.size(); i++) {
                            purchasedGoods.get(i).setIschoose(false);
                        }
                        purchasedGoods.get(position).setIschoose(true);
                    }
                    // Rebinding every row is needed because the previously chosen row, wherever it
                    // is, must lose its selected drawables.
                    notifyDataSetChanged();
                    if (onItemClickListener != null) {
                        // These locals shadow the adapter's name field; they stay empty unless the
                        // clicked row ended up chosen.
                        String code ="";
                        String name = "";
                        if(purchasedGoods.get(position).isIschoose()){
                            code = purchasedGoods.get(position).getCode();
                            name = purchasedGoods.get(position).getName();
                        }
                        onItemClickListener.onItemClick(code,name);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }else{
            // Suggest rows always use the unselected look, and the click listener is cleared
            // because a recycled holder may still carry one from purchased mode.
            name = suggestGoods.get(position).getName();
            exchangePrice = suggestGoods.get(position).getExchangePrice();
            salePrice = suggestGoods.get(position).getSalePrice();
            holder.mLLExchangeBg.setBackgroundResource(R.drawable.bg_exchange_buy_h);
            holder.mTVButton.setBackgroundResource(R.drawable.icon_get_gift);
            holder.mLLExchangeBg.setOnClickListener(null);
        }
        // 名称前留出图标位置
        SpannableString spannableString = new SpannableString("  " + name);

        // The name is prefixed with two spaces, and the span over index 0 to 1 draws the icon in
        // place of the first space, leaving the second as a gap; the bounds use the drawable's
        // minimum size so the span knows its width.
        Drawable drawable = context.getDrawable(R.drawable.icon_ischeck);

        // 设置图标绘制边界
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // 创建 ImageSpan
        CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);

        // 将 ImageSpan 应用到 SpannableString 的特定位置
        spannableString.setSpan(imageSpan, 0, 1, 1);

        holder.mTVExchangeName.setText(spannableString);
        holder.mTVTruePrice.setText(exchangePrice);

        //中划线
        holder.mTVLinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Shows the sale price as the yuan sign, the value and 元, for example 99 becomes ¥99元,
        // drawn struck through by the paint flag set above.
        holder.mTVLinePrice.setText("\u00a5" + salePrice + "元");

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for correct layout params but not attached, because
        // RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_button_exchange, parent, false);
        return new ViewHolder(view);
    }
}
