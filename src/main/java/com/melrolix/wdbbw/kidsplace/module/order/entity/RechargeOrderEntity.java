/*
 * Holds one recharge order record with every attribute kept as a String, including prices,
 * amounts, times and flags. No method converts or validates these values, so arithmetic, date
 * handling and flag checks are left to callers. Any field not set stays null.
 */
package com.melrolix.wdbbw.kidsplace.module.order.entity;

public class RechargeOrderEntity {
    /**
     * Fields are public, so code can write them directly and skip the setters. The setters add no
     * checks, so both paths behave the same.
     */
    public String  uuid; //        true          自定义的uuid
    public String  price; //       true          订单价格
    /**
     * amount, price and realAmount are separate strings, and no method relates them, so any total
     * or difference has to be parsed and computed by the caller.
     */
    public String  amount; //      true          实际支付金额
    public String  realAmount; //   true          优惠金额
    public String  invoiceUrl; //  true          发票二维码链接
    public String  store_name; //  true          分店名称
    public String  invoiceMsg; //   true          发票提示描述
    /**
     * order_time is kept as text; nothing here parses it into a date.
     */
    public String  order_time; //  true          下单时间
    public String  shopId; //      true          分店编号
    public String  order_title; // true          充值标题
    public String  inputName; //    true          动态充值用户输入的值
    public String  state; //       true          体现关闭订单成功还是失败
    public String  card_id; //    true          充值到用户的某张卡
    public String  payMethodName;//   true          支付渠道
    /**
     * The flag is a String, so checks must compare text with equals, and a null flag matches
     * neither documented value.
     */
    public String  rtnFlag; //    true          是否退款  Y  退款 N  无
    public String  rtn_user_name;// true          用户自己输入的充值数量
    public String  flowNo; //      true          流水号

    /**
     * Getters return field references directly and setters replace them; none of them trims,
     * defaults or copies a value.
     */
    public String getAmount() {
        return amount;
    }

    public String getCard_id() {
        return card_id;
    }

    public String getFlowNo() {
        return flowNo;
    }

    public String getInputName() {
        return inputName;
    }

    public String getInvoiceMsg() {
        return invoiceMsg;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public String getOrder_time() {
        return order_time;
    }

    public String getOrder_title() {
        return order_title;
    }

    public String getPayMethodName() {
        return payMethodName;
    }

    public String getPrice() {
        return price;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public String getRtnFlag() {
        return rtnFlag;
    }

    public String getRtn_user_name() {
        return rtn_user_name;
    }

    public String getShopId() {
        return shopId;
    }

    public String getState() {
        return state;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setFlowNo(String flowNo) {
        this.flowNo = flowNo;
    }

    public void setInputName(String inputName) {
        this.inputName = inputName;
    }

    public void setInvoiceMsg(String invoiceMsg) {
        this.invoiceMsg = invoiceMsg;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public void setOrder_title(String order_title) {
        this.order_title = order_title;
    }

    public void setPayMethodName(String payMethodName) {
        this.payMethodName = payMethodName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRealAmount(String realAmount) {
        this.realAmount = realAmount;
    }

    public void setRtnFlag(String rtnFlag) {
        this.rtnFlag = rtnFlag;
    }

    public void setRtn_user_name(String rtn_user_name) {
        this.rtn_user_name = rtn_user_name;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
