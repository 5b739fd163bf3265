/*
 * A two-level bean: the head holds one StoreInfoBean, and that bean holds the store's identity,
 * the member's card state and several counts, each reached through plain getters and setters.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

/**
 * Head of the park floor: the member's card, coin and package counts at one store.
 */
public class TemplateLYHeadEntity {

    /**
     * Null until set; check it before reading any count, since the head has no other data.
     */
    public StoreInfoBean storeInfo;

    public StoreInfoBean getStoreInfo() {
        return storeInfo;
    }

    public void setStoreInfo(StoreInfoBean storeInfo) {
        this.storeInfo = storeInfo;
    }

    public static class StoreInfoBean {

        /**
         * The five int counts start at 0, so an unset count and a real zero look the same.
         */
        public int cardNumber;
        public int cardCount;
        public int currencyCount;
        public int taoCount;
        /**
         * cardId and storeId are strings, not numbers, so leading zeros or letters survive
         * unchanged.
         */
        public String cardId;
        public String storeName;
        public String storeId;
        /**
         * state is an opaque string; this class defines no fixed set of values for it.
         */
        public String state;
        /**
         * couponNum, klbUrl and qlbUrl have getters but no setters, so code that fills them writes
         * the public fields directly.
         */
        public int couponNum;
        public String klbUrl;
        public String qlbUrl;

        public int getCardNumber() {
            return cardNumber;
        }

        public void setCardNumber(int cardNumber) {
            this.cardNumber = cardNumber;
        }

        public int getCardCount() {
            return cardCount;
        }

        public void setCardCount(int cardCount) {
            this.cardCount = cardCount;
        }

        public int getCurrencyCount() {
            return currencyCount;
        }

        public void setCurrencyCount(int currencyCount) {
            this.currencyCount = currencyCount;
        }

        public int getTaoCount() {
            return taoCount;
        }

        public void setTaoCount(int taoCount) {
            this.taoCount = taoCount;
        }

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public int getCouponNum() {
            return couponNum;
        }

        public String getKlbUrl() {
            return klbUrl;
        }

        public String getQlbUrl() {
            return qlbUrl;
        }
    }
}
