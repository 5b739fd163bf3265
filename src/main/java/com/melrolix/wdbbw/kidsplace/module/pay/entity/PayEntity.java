/*
 * Plain holder for a payment result: order and transaction identifiers, amounts, discount figures,
 * a pay state and coupon details. Each getter and setter only reads or writes its field, with no
 * validation or conversion. Amount types differ: amount and couponPrice are doubles, while
 * payAmount and the fav fields are ints, so callers combining them must convert explicitly.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.entity;

public class PayEntity {
    /**
     * account, balance, count, payMessage, payNo, payUrl and printInfo are typed Object. Readers
     * must check the runtime type and cast before they use them.
     */
    public Object account;
    /**
     * Stored as a double, unlike the int payAmount. Casting a double to int truncates, so 9.99
     * becomes 9, and comparing the two fields needs explicit rounding.
     */
    public double amount;
    public Object balance;
    public Object count;
    public String couponName;
    public double couponPrice;
    public String errorMsg;
    /**
     * favAmount, favAmountChannel and favAmountMerchant are independent ints. Nothing here keeps
     * favAmount equal to the sum of the other two.
     */
    public int favAmount;
    public int favAmountChannel;
    public int favAmountMerchant;
    public String orderId;
    public int payAmount;
    public String payInfo;
    public Object payMessage;
    public Object payNo;
    /**
     * An int whose meanings this class does not define; it is 0 until set.
     */
    public int payState;
    public Object payUrl;
    public String preOrderId;
    public Object printInfo;
    public String tranId;
    /**
     * false by default and not tied to couponName or couponPrice, so a false flag can sit beside a
     * non-null couponName.
     */
    public boolean haveCoupon;

    public Object getAccount() {
        return account;
    }

    public void setAccount(Object account) {
        this.account = account;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public Object getBalance() {
        return balance;
    }

    public void setBalance(Object balance) {
        this.balance = balance;
    }

    public Object getCount() {
        return count;
    }

    public void setCount(Object count) {
        this.count = count;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getFavAmount() {
        return favAmount;
    }

    public void setFavAmount(int favAmount) {
        this.favAmount = favAmount;
    }

    public int getFavAmountChannel() {
        return favAmountChannel;
    }

    public void setFavAmountChannel(int favAmountChannel) {
        this.favAmountChannel = favAmountChannel;
    }

    public int getFavAmountMerchant() {
        return favAmountMerchant;
    }

    public void setFavAmountMerchant(int favAmountMerchant) {
        this.favAmountMerchant = favAmountMerchant;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public Object getPayMessage() {
        return payMessage;
    }

    public void setPayMessage(Object payMessage) {
        this.payMessage = payMessage;
    }

    public Object getPayNo() {
        return payNo;
    }

    public void setPayNo(Object payNo) {
        this.payNo = payNo;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public Object getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(Object payUrl) {
        this.payUrl = payUrl;
    }

    public String getPreOrderId() {
        return preOrderId;
    }

    public void setPreOrderId(String preOrderId) {
        this.preOrderId = preOrderId;
    }

    public Object getPrintInfo() {
        return printInfo;
    }

    public void setPrintInfo(Object printInfo) {
        this.printInfo = printInfo;
    }

    public String getTranId() {
        return tranId;
    }

    public void setTranId(String tranId) {
        this.tranId = tranId;
    }

    public boolean isHaveCoupon() {
        return haveCoupon;
    }

    public void setHaveCoupon(boolean haveCoupon) {
        this.haveCoupon = haveCoupon;
    }
}
