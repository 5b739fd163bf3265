/*
 * Holds a count together with one nested block of link strings, a coupon number and a list of
 * contract records. Each type exposes public fields alongside get/set pairs that read and write
 * those same fields. Nothing here validates, copies or derives values, so callers see exactly what
 * was assigned, including null. The outer object owns one StoreAndContractBean, which owns the
 * List of ContractBean entries. None of the three types declares a constructor, so every field
 * starts as null, or 0 for couponNum, until it is set.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import java.util.List;

public class TemplateZJHeadEntity {

    /**
     * Kept as a String, so any numeric use needs parsing by the caller, and it is null when never
     * set.
     */
    public String count;
    /**
     * Null until assigned, so callers reading the nested values need to check it first.
     */
    public StoreAndContractBean storeAndContract;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public StoreAndContractBean getStoreAndContract() {
        return storeAndContract;
    }

    public void setStoreAndContract(StoreAndContractBean storeAndContract) {
        this.storeAndContract = storeAndContract;
    }

    /**
     * Static nested class, so it can be created without an outer TemplateZJHeadEntity instance.
     */
    public static class StoreAndContractBean {

        /**
         * The only primitive in these types, so it reads 0 rather than null when never set.
         */
        public int couponNum;
        public String czcsUrl;
        public String photoUrl;
        public String qlburl;
        public String wdkbUrl;
        public String yykcUrl;
        public String yystUrl;
        /**
         * The getter and setter pass the List reference through unchanged, so changes made through
         * either side are visible to the other. The list may be null or empty.
         */
        public List<ContractBean> contract;

        public int getCouponNum() {
            return couponNum;
        }

        public void setCouponNum(int couponNum) {
            this.couponNum = couponNum;
        }

        public String getCzcsUrl() {
            return czcsUrl;
        }

        public void setCzcsUrl(String czcsUrl) {
            this.czcsUrl = czcsUrl;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getQlburl() {
            return qlburl;
        }

        public void setQlburl(String qlburl) {
            this.qlburl = qlburl;
        }

        public String getWdkbUrl() {
            return wdkbUrl;
        }

        public void setWdkbUrl(String wdkbUrl) {
            this.wdkbUrl = wdkbUrl;
        }

        public String getYykcUrl() {
            return yykcUrl;
        }

        public void setYykcUrl(String yykcUrl) {
            this.yykcUrl = yykcUrl;
        }

        public String getYystUrl() {
            return yystUrl;
        }

        public void setYystUrl(String yystUrl) {
            this.yystUrl = yystUrl;
        }

        public List<ContractBean> getContract() {
            return contract;
        }

        public void setContract(List<ContractBean> contract) {
            this.contract = contract;
        }


        /**
         * Every field is a String, including pack_left, so values stay as text and are neither
         * trimmed nor checked.
         */
        public static class ContractBean {

            public String id;
            public String org_id;
            public String org_name;
            public String pack_left;
            public String pack_name;
            public String pack_type;
            public String stdcode;
            public String stu_name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOrg_id() {
                return org_id;
            }

            public void setOrg_id(String org_id) {
                this.org_id = org_id;
            }

            public String getOrg_name() {
                return org_name;
            }

            public void setOrg_name(String org_name) {
                this.org_name = org_name;
            }

            public String getPack_left() {
                return pack_left;
            }

            public void setPack_left(String pack_left) {
                this.pack_left = pack_left;
            }

            public String getPack_name() {
                return pack_name;
            }

            public void setPack_name(String pack_name) {
                this.pack_name = pack_name;
            }

            public String getPack_type() {
                return pack_type;
            }

            public void setPack_type(String pack_type) {
                this.pack_type = pack_type;
            }

            public String getStdcode() {
                return stdcode;
            }

            public void setStdcode(String stdcode) {
                this.stdcode = stdcode;
            }

            public String getStu_name() {
                return stu_name;
            }

            public void setStu_name(String stu_name) {
                this.stu_name = stu_name;
            }
        }
    }
}
