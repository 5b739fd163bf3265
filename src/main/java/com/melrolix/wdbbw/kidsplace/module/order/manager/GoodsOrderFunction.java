/*
 * Converts the raw text of a goods-order list response into GoodsOrderEntity objects, as an RxJava
 * mapping step. apply first reads the response-level invoice flag, invoice message and time. For
 * each entry of orderArray it then builds an entity with its own scalar fields and three nested
 * lists: lines, parcels and state flows. Every failure path logs and returns the orders built so
 * far, so a subscriber always receives a list and never an error from this step.
 */
package com.melrolix.wdbbw.kidsplace.module.order.manager;

import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.order.entity.GoodsOrderEntity;

import java.util.ArrayList;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 筛选wbb商城订单 实物商品
 * */
public class GoodsOrderFunction implements Function<String, ArrayList<GoodsOrderEntity>> {
    public final String TAG = "GoodsOrderFunction";

    @Override
    public ArrayList<GoodsOrderEntity> apply(String response) throws Exception {
        Log.d(TAG, "order1011 报文" + response);
        // Created up front so that each exit path returns this same list, which is empty when
        // nothing was parsed.
        ArrayList<GoodsOrderEntity> arrayList = new ArrayList<>();
        try {
            ResponseEntity responseEntity = ResponseManager.parseResponse(response);
            if (responseEntity.isSuccess()) {
                JSONObject dataJO = responseEntity.getDataJO();
                // showInvoice, invoiceMsg and the response time exist once per response, so the
                // same values are copied into every order. Two orders in one response therefore
                // always share them.
                String showInvoice = dataJO.optString("showInvoice");
                String invoiceMsg = dataJO.optString("invoiceMsg");
                // getJSONArray throws when orderArray is missing, and the catch then returns an
                // empty list.
                JSONArray jsonArray = dataJO.getJSONArray("orderArray");
                if (null != jsonArray) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        GoodsOrderEntity goodsOrderEntity = new GoodsOrderEntity();

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        //与orderArray并列 没放entity里
                        goodsOrderEntity.setShowInvoice(showInvoice);
                        goodsOrderEntity.setInvoiceMsg(invoiceMsg);
                        goodsOrderEntity.setTime(responseEntity.getTime());//时间戳


                        goodsOrderEntity.setUuid(jsonObject.optString("uuid"));

                        // optDouble returns NaN when realAmount is missing or not numeric, so
                        // display code sees NaN rather than zero.
                        goodsOrderEntity.setRealAmount(jsonObject.optDouble("realAmount"));

                        goodsOrderEntity.setState(jsonObject.optString("state"));

                        // A missing evaluated value reads as false.
                        goodsOrderEntity.setEvaluated(jsonObject.optBoolean("evaluated"));

                        goodsOrderEntity.setStateLabel(jsonObject.optString("stateLabel"));

                        goodsOrderEntity.setRtnFlagLabel(jsonObject.optString("rtnFlagLabel"));

                        goodsOrderEntity.setOrderDetailLink(jsonObject.optString("orderDetailLink"));

                        goodsOrderEntity.setPayLink(jsonObject.optString("payLink"));

                        goodsOrderEntity.setLogisticLink(jsonObject.optString("logisticLink"));

                        goodsOrderEntity.setEvaluatedLink(jsonObject.optString("evaluatedLink"));

                        goodsOrderEntity.setRefundLink(jsonObject.optString("refundLink"));

                        goodsOrderEntity.setShop(jsonObject.optString("shop"));

                        goodsOrderEntity.setInvoiceUrl(jsonObject.optString("invoiceUrl"));

                        // Each nested list is created even when its array is absent, so lines,
                        // parcels and stateFlows are set to an empty list rather than null. An
                        // order with two line objects yields two LinesBean entries, in the same
                        // order.
                        ArrayList<GoodsOrderEntity.LinesBean> linesBeans = new ArrayList<>();
                        JSONArray linesJSONArray = jsonObject.optJSONArray("lines");
                        if (null != linesJSONArray) {
                            for (int j = 0; j < linesJSONArray.length(); j++) {
                                GoodsOrderEntity.LinesBean linesBean = new GoodsOrderEntity.LinesBean();

                                JSONObject linesObj = linesJSONArray.getJSONObject(j);

                                linesBean.setImgUrl(linesObj.optString("imgUrl"));

                                linesBean.setGdName(linesObj.optString("gdName"));

                                // optInt gives 0 for a missing or non-numeric qty, while amount
                                // and price stay as text.
                                linesBean.setQty(linesObj.optInt("qty"));

                                linesBean.setAmount(linesObj.optString("amount"));

                                linesBean.setPrice(linesObj.optString("price"));

                                linesBean.setQpcStr(linesObj.optString("qpcStr"));
                                linesBeans.add(linesBean);
                            }
                        }
                        goodsOrderEntity.setLines(linesBeans);

                        //物流信息
                        ArrayList<GoodsOrderEntity.ParcelsBean> parcelsBeans = new ArrayList<>();
                        JSONArray parcels = jsonObject.optJSONArray("parcels");
                        if (null != parcels) {
                            for (int j = 0; j < parcels.length(); j++) {
                                GoodsOrderEntity.ParcelsBean parcelsBean = new GoodsOrderEntity.ParcelsBean();

                                // getJSONObject throws if an entry is not an object, which aborts
                                // the whole parse. Orders already added stay in the result, but
                                // the current one is dropped.
                                JSONObject parcelsObj = parcels.getJSONObject(j);

                                parcelsBean.setCompany(parcelsObj.optString("company"));

                                parcelsBean.setNumber(parcelsObj.optString("number"));

                                parcelsBeans.add(parcelsBean);
                            }
                        }
                        goodsOrderEntity.setParcels(parcelsBeans);

                        //订单状态及对应时间
                        ArrayList<GoodsOrderEntity.StateFlowsBean> stateFlowsBeans = new ArrayList<>();
                        JSONArray stateFlows = jsonObject.optJSONArray("stateFlows");
                        if (null != stateFlows) {
                            for (int j = 0; j < stateFlows.length(); j++) {
                                GoodsOrderEntity.StateFlowsBean stateFlowsBean = new GoodsOrderEntity.StateFlowsBean();

                                JSONObject stateFlowsObj = stateFlows.getJSONObject(j);

                                stateFlowsBean.setAction(stateFlowsObj.optString("action"));

                                stateFlowsBean.setTime(stateFlowsObj.optString("time"));

                                stateFlowsBeans.add(stateFlowsBean);
                            }
                        }
                        goodsOrderEntity.setStateFlows(stateFlowsBeans);

                        // The order is added only after all three nested lists are filled, so a
                        // failure midway never leaves a half-built order in the list.
                        arrayList.add(goodsOrderEntity);
                    }
                }

            } else {
                Log.d(TAG, "order1011 解析错误:" + responseEntity.getMessage());
            }

        } catch (Exception e) {
            // Catching Exception covers JSON errors and runtime exceptions alike, so none escape
            // this step.
            e.printStackTrace();
            Log.d(TAG, "order1011 错误:" + e.getMessage());
        }
        return arrayList;
    }
}
