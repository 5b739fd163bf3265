/*
 * Holds the paged group list that DetailsGroupFlashListManager decodes with Gson from the
 * response's data object, one field per JSON key since no naming annotations are used. The outer
 * object carries paging values (total, more) and a list of group entries, and each entry in turn
 * lists its member persons. Keys absent from the JSON leave fields at Java defaults: null for
 * references, 0 for numbers and false for booleans, so lists need a null check before iterating.
 */
package com.melrolix.wdbbw.kidsplace.module.details.bean;

import java.util.List;

public class DetailsGroupFlashBean {

    /**
     * Typed as Object, so Gson fills it with whatever generic value the JSON holds; check the
     * runtime type before casting.
     */
    public Object count;
    public String haveTeam;
    public boolean more;
    public int total;
    /**
     * Null when the key is absent from the JSON; otherwise Gson builds a list of DataListBean.
     */
    public List<DataListBean> dataList;

    public Object getCount() {
        return count;
    }

    public void setCount(Object count) {
        this.count = count;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    public String getHaveTeam() {
        return haveTeam;
    }

    public void setHaveTeam(String haveTeam) {
        this.haveTeam = haveTeam;
    }

    /**
     * Static so Gson can build entries without an enclosing DetailsGroupFlashBean instance.
     */
    public static class DataListBean {

        public String planId;
        public String skuId;
        public String userName;
        public String state;
        public String id;
        // 单位：s
        public int countdown;

        /**
         * Kept as the raw JSON text; nothing here parses it.
         */
        public String expiredTime;
        public String goodsInputCode;
        public long totalTime;
        /**
         * joinedPersonQty and groupPersonQty are read independently; nothing here ties either to
         * persons.size() or keeps joined below the group size.
         */
        public int joinedPersonQty;
        public int groupPersonQty;
        /**
         * Object, like count: its runtime type depends on the JSON value.
         */
        public Object imitateGroupTime;
        /**
         * Null when absent; each element holds one group member.
         */
        public List<PersonsBean> persons;

        public String getPlanId() {
            return planId;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        // 返回毫秒
        public int getCountdown() {
            // Multiplies the stored seconds, e.g. 90 becomes 90000; stored values above 2147483
            // overflow int.
            return countdown * 1000;
        }

        /**
         * Takes seconds, so feeding getCountdown() back in scales the value by another 1000.
         */
        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }

        public String getGoodsInputCode() {
            return goodsInputCode;
        }

        public void setGoodsInputCode(String goodsInputCode) {
            this.goodsInputCode = goodsInputCode;
        }

        public long getTotalTime() {
            return totalTime;
        }

        public void setTotalTime(long totalTime) {
            this.totalTime = totalTime;
        }

        public int getJoinedPersonQty() {
            return joinedPersonQty;
        }

        public void setJoinedPersonQty(int joinedPersonQty) {
            this.joinedPersonQty = joinedPersonQty;
        }

        public int getGroupPersonQty() {
            return groupPersonQty;
        }

        public void setGroupPersonQty(int groupPersonQty) {
            this.groupPersonQty = groupPersonQty;
        }

        public Object getImitateGroupTime() {
            return imitateGroupTime;
        }

        public void setImitateGroupTime(Object imitateGroupTime) {
            this.imitateGroupTime = imitateGroupTime;
        }

        public String getExpiredTime() {
            return expiredTime;
        }

        public void setExpiredTime(String expiredTime) {
            this.expiredTime = expiredTime;
        }

        public List<PersonsBean> getPersons() {
            return persons;
        }

        public void setPersons(List<PersonsBean> persons) {
            this.persons = persons;
        }

        /**
         * One member inside a group entry; static for the same Gson reason as DataListBean.
         */
        public static class PersonsBean {

            public String state;
            public String memberName;
            public String memberId;
            public String phoneNo;
            /**
             * False when the key is missing from the JSON.
             */
            public boolean leader;
            public String photo;

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getMemberName() {
                return memberName;
            }

            public void setMemberName(String memberName) {
                this.memberName = memberName;
            }

            public String getMemberId() {
                return memberId;
            }

            public void setMemberId(String memberId) {
                this.memberId = memberId;
            }

            public String getPhoneNo() {
                return phoneNo;
            }

            public void setPhoneNo(String phoneNo) {
                this.phoneNo = phoneNo;
            }

            public boolean isLeader() {
                return leader;
            }

            public void setLeader(boolean leader) {
                this.leader = leader;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }
        }
    }
}
