/*
 * Gson fills the public fields by name, and the classes add only getters, so a key missing from
 * the answer leaves its field null.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import java.util.List;

/**
 * The redeem history answer (exchange1003), read with Gson: data.couponHistoryList holds one row
 * per redeemed code.
 */
public class ExchangeHistoryEntity {

    /**
     * Null when the answer carries no data object; check it before calling getCouponHistoryList,
     * which may itself return null.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public List<CouponHistoryListBean> couponHistoryList;

        public List<CouponHistoryListBean> getCouponHistoryList() {
            return couponHistoryList;
        }

        public static class CouponHistoryListBean {
            public String name;
            /**
             * price and orderTime stay the strings the server sent; nothing here parses them into
             * a number or a date.
             */
            public String price;
            public String orderTime;
            public String summary;
            public String bigImg;
            public String courseId;
            public String sourceType;

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public String getSummary() {
                return summary;
            }

            public String getBigImg() {
                return bigImg;
            }

            public String getCourseId() {
                return courseId;
            }

            public String getSourceType() {
                return sourceType;
            }
        }
    }
}
