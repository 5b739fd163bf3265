/*
 * Holds a parsed page of playground orders: the outer object keeps the total as text and the order
 * list, each OrderList keeps one order's ids, state texts and two nested lists, and ListBean is
 * one goods line of an order. Every field is public and has only a getter, so the objects are
 * filled by assigning fields, which Gson does by matching each field name to a JSON key.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.entity;

import java.util.List;

/**
 * One page of playground orders (order1026, Gson).
 */
public class PlayOrderEntity {
    /**
     * A string, not a number, so any count arithmetic needs a parse first.
     */
    public String total;
    /**
     * No initializer sets it, so it is null rather than empty when the JSON has no such key.
     */
    public List<OrderList> orderArray;

    public String getTotal() {
        return total;
    }

    public List<OrderList> getOrderArray() {
        return orderArray;
    }


    public static class OrderList {
        public String orderId;
        public String shopId;
        public String orderType;
        public String type;
        public String state;
        public String stateLabel;
        public String rtnFlagLabel;
        public String created;
        public String addMbOrder;
        public String words;
        public String params;
        /**
         * The only int field of an order; an absent key leaves it at 0.
         */
        public int lackGroupPerson;
        /**
         * Like persons below, this is null when absent rather than an empty list.
         */
        public List<ListBean> lines;
        public List<PersonsEntity> persons;

        public String getOrderId() {
            return orderId;
        }

        public String getShopId() {
            return shopId;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getType() {
            return type;
        }

        public String getState() {
            return state;
        }

        public String getStateLabel() {
            return stateLabel;
        }

        public String getRtnFlagLabel() {
            return rtnFlagLabel;
        }

        public String getCreated() {
            return created;
        }

        public String getAddMbOrder() {
            return addMbOrder;
        }

        public String getWords() {
            return words;
        }

        public String getParams() {
            return params;
        }

        public int getLackGroupPerson() {
            return lackGroupPerson;
        }

        public List<ListBean> getLines() {
            return lines;
        }

        public List<PersonsEntity> getPersons() {
            return persons;
        }


        public static class ListBean {
            public String gdName;
            /**
             * The price is kept as text, so the caller parses it before doing any arithmetic.
             */
            public String price;
            public String imgUrl;

            public String getGdName() {
                return gdName;
            }

            public String getPrice() {
                return price;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
