package com.melrolix.wdbbw.kidsplace.module.lessonorder.entity;

import java.util.List;

/**
 * One page of playground orders (order1026, Gson).
 */
public class PlayOrderEntity {
    public String total;
    public List<OrderList> orderArray;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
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
        public int lackGroupPerson;
        public List<ListBean> lines;
        public List<PersonsEntity> persons;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getStateLabel() {
            return stateLabel;
        }

        public void setStateLabel(String stateLabel) {
            this.stateLabel = stateLabel;
        }

        public String getRtnFlagLabel() {
            return rtnFlagLabel;
        }

        public void setRtnFlagLabel(String rtnFlagLabel) {
            this.rtnFlagLabel = rtnFlagLabel;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getAddMbOrder() {
            return addMbOrder;
        }

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public int getLackGroupPerson() {
            return lackGroupPerson;
        }

        public void setLackGroupPerson(int lackGroupPerson) {
            this.lackGroupPerson = lackGroupPerson;
        }

        public List<ListBean> getLines() {
            return lines;
        }

        public void setLines(List<ListBean> lines) {
            this.lines = lines;
        }

        public List<PersonsEntity> getPersons() {
            return persons;
        }

        public void setPersons(List<PersonsEntity> persons) {
            this.persons = persons;
        }


        public static class ListBean {
            public String gdName;
            public String price;
            public String imgUrl;

            public String getGdName() {
                return gdName;
            }

            public void setGdName(String gdName) {
                this.gdName = gdName;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }
        }
    }
}
