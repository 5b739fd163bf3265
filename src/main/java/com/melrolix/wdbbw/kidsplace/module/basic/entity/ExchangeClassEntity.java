/*
 * Models a two-level result: a MetaBean with succ, code and message text, and a DataBean carrying
 * a pay flag, a double realAmount, a uuid and a list of PaymentsBean entries. Every class exposes
 * public fields with accessors that only read or write them. Nothing here creates the nested
 * objects or the list, so a caller walking getData().getPayments() must guard each step against
 * null. Unlike realAmount, every payment amount is a String and needs parsing before it can be
 * summed or compared.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import java.util.List;

public class ExchangeClassEntity {

    public MetaBean meta;
    public DataBean data;

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class MetaBean {

        /**
         * succ is text, not a boolean; Boolean.parseBoolean would treat anything other than a
         * case-insensitive "true", including null, as false.
         */
        public String succ;
        public String code;
        public String message;

        public String getSucc() {
            return succ;
        }

        public void setSucc(String succ) {
            this.succ = succ;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public static class DataBean {

        /**
         * Its getter is named isIsPay because the property name already begins with is.
         */
        public boolean isPay;
        /**
         * A double, so decimal sums are inexact: 0.1 + 0.2 gives 0.30000000000000004, not 0.3.
         * Round or convert it before displaying or comparing.
         */
        public double realAmount;
        public String uuid;
        public List<PaymentsBean> payments;

        public boolean isIsPay() {
            return isPay;
        }

        public void setIsPay(boolean isPay) {
            this.isPay = isPay;
        }

        public double getRealAmount() {
            return realAmount;
        }

        public void setRealAmount(double realAmount) {
            this.realAmount = realAmount;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        /**
         * Returns the stored list itself, not a copy, so a caller that modifies it changes this
         * object's payments.
         */
        public List<PaymentsBean> getPayments() {
            return payments;
        }

        public void setPayments(List<PaymentsBean> payments) {
            this.payments = payments;
        }

        public static class PaymentsBean {

            public String payMethodCode;
            public String payMethodName;
            public String payName;
            public String payType;
            /**
             * favAmount and faveAmount are separate fields with separate accessors; filling one
             * leaves the other null.
             */
            public String favAmount;
            public String tranId;
            public String faveAmount;
            public String amount;
            public String usedAmount;
            public String account;

            public String getPayMethodCode() {
                return payMethodCode;
            }

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public void setPayMethodCode(String payMethodCode) {
                this.payMethodCode = payMethodCode;
            }

            public String getPayMethodName() {
                return payMethodName;
            }

            public void setPayMethodName(String payMethodName) {
                this.payMethodName = payMethodName;
            }

            public String getPayName() {
                return payName;
            }

            public void setPayName(String payName) {
                this.payName = payName;
            }

            public String getPayType() {
                return payType;
            }

            public void setPayType(String payType) {
                this.payType = payType;
            }

            public String getFavAmount() {
                return favAmount;
            }

            public void setFavAmount(String favAmount) {
                this.favAmount = favAmount;
            }

            public String getTranId() {
                return tranId;
            }

            public void setTranId(String tranId) {
                this.tranId = tranId;
            }

            public String getFaveAmount() {
                return faveAmount;
            }

            public void setFaveAmount(String faveAmount) {
                this.faveAmount = faveAmount;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getUsedAmount() {
                return usedAmount;
            }

            public void setUsedAmount(String usedAmount) {
                this.usedAmount = usedAmount;
            }
        }
    }
}
