/*
 * Holds one goods order: order-level strings and links, a double realAmount, an evaluated flag,
 * and nested beans for the member card, the consignee phone, state history, parcels, payments and
 * order lines. No method derives anything; each getter returns its field, each setter replaces it,
 * and the public fields allow the same access directly. Amounts use three different types:
 * realAmount is a double, PaymentsBean.amount an int and LinesBean.amount a String, so combining
 * them needs explicit conversion.
 */
package com.melrolix.wdbbw.kidsplace.module.order.entity;

import java.util.List;

/**
 * A new instance has null in every object and list field, 0.0 in realAmount and false in
 * evaluated. Once read, a missing value cannot be told apart from a real zero or false.
 */
public class GoodsOrderEntity {

    public String evaluatedLink;
    public String invoiceUrl;
    public String showInvoice;
    /**
     * This primitive boolean is read through isEvaluated and holds false, not null, when no value
     * was set.
     */
    public boolean evaluated;
    public String flowNo;
    public MemberInfoBean memberInfo;
    public String refundLink;
    public String shopName;
    public String state;
    public String payLink;
    public String rtnFlagLabel;
    /**
     * Binary floating point cannot hold most decimal fractions exactly; for example, 0.1 plus 0.2
     * gives 0.30000000000000004. Summing or comparing amounts therefore needs rounding or
     * BigDecimal.
     */
    public double realAmount;
    public ConsigneeBean consignee;
    public String invoiceMsg;
    public String logisticLink;
    public String orderDetailLink;
    public String shop;
    public String stateLabel;
    public String time;
    public String uuid;
    /**
     * The lists for state history, parcels, payments and lines may be null or empty. The getters
     * hand back the stored list itself, so changes made through it alter this order.
     */
    public List<StateFlowsBean> stateFlows;
    public List<ParcelsBean> parcels;
    public List<PaymentsBean> payments;
    public List<LinesBean> lines;

    public ConsigneeBean getConsignee() {
        return consignee;
    }

    public String getEvaluatedLink() {
        return evaluatedLink;
    }

    public String getFlowNo() {
        return flowNo;
    }

    public String getInvoiceMsg() {
        return invoiceMsg;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public List<LinesBean> getLines() {
        return lines;
    }

    public String getLogisticLink() {
        return logisticLink;
    }

    public MemberInfoBean getMemberInfo() {
        return memberInfo;
    }

    public String getOrderDetailLink() {
        return orderDetailLink;
    }

    public List<ParcelsBean> getParcels() {
        return parcels;
    }

    public String getPayLink() {
        return payLink;
    }

    public List<PaymentsBean> getPayments() {
        return payments;
    }

    public double getRealAmount() {
        return realAmount;
    }

    public String getRefundLink() {
        return refundLink;
    }

    public String getRtnFlagLabel() {
        return rtnFlagLabel;
    }

    public String getShop() {
        return shop;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShowInvoice() {
        return showInvoice;
    }

    public String getState() {
        return state;
    }

    public List<StateFlowsBean> getStateFlows() {
        return stateFlows;
    }

    public String getStateLabel() {
        return stateLabel;
    }

    public String getTime() {
        return time;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isEvaluated() {
        return evaluated;
    }

    public void setConsignee(ConsigneeBean consignee) {
        this.consignee = consignee;
    }

    public void setEvaluated(boolean evaluated) {
        this.evaluated = evaluated;
    }

    public void setEvaluatedLink(String evaluatedLink) {
        this.evaluatedLink = evaluatedLink;
    }

    public void setFlowNo(String flowNo) {
        this.flowNo = flowNo;
    }

    public void setInvoiceMsg(String invoiceMsg) {
        this.invoiceMsg = invoiceMsg;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }

    public void setLines(List<LinesBean> lines) {
        this.lines = lines;
    }

    public void setLogisticLink(String logisticLink) {
        this.logisticLink = logisticLink;
    }

    public void setMemberInfo(MemberInfoBean memberInfo) {
        this.memberInfo = memberInfo;
    }

    public void setOrderDetailLink(String orderDetailLink) {
        this.orderDetailLink = orderDetailLink;
    }

    public void setParcels(List<ParcelsBean> parcels) {
        this.parcels = parcels;
    }

    public void setPayLink(String payLink) {
        this.payLink = payLink;
    }

    public void setPayments(List<PaymentsBean> payments) {
        this.payments = payments;
    }

    public void setRealAmount(double realAmount) {
        this.realAmount = realAmount;
    }

    public void setRefundLink(String refundLink) {
        this.refundLink = refundLink;
    }

    public void setRtnFlagLabel(String rtnFlagLabel) {
        this.rtnFlagLabel = rtnFlagLabel;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShowInvoice(String showInvoice) {
        this.showInvoice = showInvoice;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateFlows(List<StateFlowsBean> stateFlows) {
        this.stateFlows = stateFlows;
    }

    public void setStateLabel(String stateLabel) {
        this.stateLabel = stateLabel;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * One entry of the order's state history, holding an action string and its time string.
     * Entries keep whatever order the list holds, and nothing here sorts them by time.
     */
    public static class StateFlowsBean {

        public String action;
        public String time;

        public String getAction() {
            return action;
        }

        public String getTime() {
            return time;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    public static class MemberInfoBean {

        public String cardNum;

        public String getCardNum() {
            return cardNum;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }
    }

    /**
     * The payment amount is an int, unlike the double realAmount on the order. A sum of these ints
     * that passes Integer.MAX_VALUE (2147483647) wraps to a negative number without any error.
     */
    public static class PaymentsBean {

        public String payType;
        public String payMethodName;
        public String tranId;
        public int amount;
        public String payMethodCode;

        public int getAmount() {
            return amount;
        }

        public String getPayMethodCode() {
            return payMethodCode;
        }

        public String getPayMethodName() {
            return payMethodName;
        }

        public String getPayType() {
            return payType;
        }

        public String getTranId() {
            return tranId;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setPayMethodCode(String payMethodCode) {
            this.payMethodCode = payMethodCode;
        }

        public void setPayMethodName(String payMethodName) {
            this.payMethodName = payMethodName;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setTranId(String tranId) {
            this.tranId = tranId;
        }
    }

    /**
     * Carries only the consignee's mobile number, as a plain string with no format check.
     */
    public static class ConsigneeBean {

        public String mobile;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * company and number are independent strings with no check that they go together.
     */
    public static class ParcelsBean {

        public String company;
        public String number;

        public String getCompany() {
            return company;
        }

        public String getNumber() {
            return number;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }

    /**
     * qty is an int, while price, rtlPrc and amount are strings that must be parsed before any
     * arithmetic. For example, multiplying qty 3 by price "2.50" requires first parsing the price
     * to 2.5, giving 7.5.
     */
    public static class LinesBean {

        /**
         * This line-level uuid is stored separately from the order-level uuid field.
         */
        public String uuid;
        public String qpcStr;
        public String price;
        public String lineNo;
        public String gdName;
        public String gdCode;
        public String rtlPrc;
        public String gdGid;
        public String amount;
        /**
         * qty is primitive, so an unset quantity reads as 0 instead of null.
         */
        public int qty;
        public String imgUrl;

        public String getAmount() {
            return amount;
        }

        public String getGdCode() {
            return gdCode;
        }

        public String getGdGid() {
            return gdGid;
        }

        public String getGdName() {
            return gdName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLineNo() {
            return lineNo;
        }

        public String getPrice() {
            return price;
        }

        public String getQpcStr() {
            return qpcStr;
        }

        public int getQty() {
            return qty;
        }

        public String getRtlPrc() {
            return rtlPrc;
        }

        public String getUuid() {
            return uuid;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setGdCode(String gdCode) {
            this.gdCode = gdCode;
        }

        public void setGdGid(String gdGid) {
            this.gdGid = gdGid;
        }

        public void setGdName(String gdName) {
            this.gdName = gdName;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLineNo(String lineNo) {
            this.lineNo = lineNo;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setQpcStr(String qpcStr) {
            this.qpcStr = qpcStr;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public void setRtlPrc(String rtlPrc) {
            this.rtlPrc = rtlPrc;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
