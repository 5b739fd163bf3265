/*
 * Holds a card-list result in three top-level parts: a data part, a meta part and a trace id
 * string. The data part carries account-wide totals plus a list of per-card records. Each card
 * record can also carry a Bitmap that lives only in memory beside its text fields. The meta part
 * holds status values as strings or untyped objects. Every class here is a plain holder: fields
 * are public, getters return them and setters overwrite them with no checks, so a read sees
 * whatever the last writer stored, including null.
 */
package com.melrolix.wdbbw.kidsplace.module.order.entity;

import android.graphics.Bitmap;

import java.util.List;

/**
 * No constructor sets anything, so data, meta and traceId start as null, and callers must check
 * them before reaching into the nested parts.
 */
public class QrCodeCardEntity {

    public DataBean data;
    public MetaBean meta;
    public String traceId;

    public DataBean getData() {
        return data;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Static nested class, so it can be created without an outer instance. Its int totals start at
     * 0 and have_open at false until set, and those defaults can't be told apart from a real zero
     * or false.
     */
    public static class DataBean {

        /**
         * count is typed as Object, so its runtime type is whatever was stored, and callers must
         * test the type before casting.
         */
        public Object count;
        public boolean have_open;
        /**
         * recharge_switch is text rather than a boolean, so any on/off check has to compare
         * strings.
         */
        public String recharge_switch;
        public int total_coin;
        public int total_day_coin;
        public int total_easy_coin;
        public int total_num;
        /**
         * cardInfos stays null until set. The getter hands back the same list object, so a change
         * made through it is seen by every holder of this DataBean.
         */
        public List<CardInfosBean> cardInfos;

        public List<CardInfosBean> getCardInfos() {
            return cardInfos;
        }

        public Object getCount() {
            return count;
        }

        public String getRecharge_switch() {
            return recharge_switch;
        }

        public int getTotal_coin() {
            return total_coin;
        }

        public int getTotal_day_coin() {
            return total_day_coin;
        }

        public int getTotal_easy_coin() {
            return total_easy_coin;
        }

        public int getTotal_num() {
            return total_num;
        }

        /**
         * The boolean getter joins the is prefix to the underscore name, giving isHave_open rather
         * than getHave_open.
         */
        public boolean isHave_open() {
            return have_open;
        }

        public void setCardInfos(List<CardInfosBean> cardInfos) {
            this.cardInfos = cardInfos;
        }

        public void setCount(Object count) {
            this.count = count;
        }

        public void setHave_open(boolean have_open) {
            this.have_open = have_open;
        }

        public void setRecharge_switch(String recharge_switch) {
            this.recharge_switch = recharge_switch;
        }

        public void setTotal_coin(int total_coin) {
            this.total_coin = total_coin;
        }

        public void setTotal_day_coin(int total_day_coin) {
            this.total_day_coin = total_day_coin;
        }

        public void setTotal_easy_coin(int total_easy_coin) {
            this.total_easy_coin = total_easy_coin;
        }

        public void setTotal_num(int total_num) {
            this.total_num = total_num;
        }



        /**
         * One card record. Its ints start at 0 and its flags at false, and no method here ties the
         * totals in DataBean to the sums of these per-card values.
         */
        public static class CardInfosBean {
            public int day_coin;
            public int easy_coin;
            public boolean enable;
            public boolean virtual;
            public String opposite_scan;
            public int status;
            public String store_name;
            public int unused_coin;
            public String card_id;
            public String card_qr_code;
            public String store_code;
            public String leaguerLevel;
            public int totalCoin;
            public int eqTotalCoinNum;
            /**
             * trafficInfos has a wildcard element type, so elements can only be read as Object,
             * and the setter accepts a list of any element type.
             */
            public List<?> trafficInfos;
            public int unActiveRemainAmount;
            public boolean haveChangwan;
            public boolean haveZuhe;
            public boolean haveJici;
            public String openCardTime;
            /**
             * ewmBitmap is an Android Bitmap held by reference, so while this record is reachable
             * the bitmap's pixel memory stays reachable too. setEwmBitmap replaces the reference
             * without recycling the old bitmap.
             */
            public Bitmap ewmBitmap;

            public String getCard_id() {
                return card_id;
            }

            public String getCard_qr_code() {
                return card_qr_code;
            }

            public int getDay_coin() {
                return day_coin;
            }

            public int getEasy_coin() {
                return easy_coin;
            }

            public int getEqTotalCoinNum() {
                return eqTotalCoinNum;
            }

            /**
             * Returns the stored Bitmap itself, not a copy, so drawing code and this record share
             * one object.
             */
            public Bitmap getEwmBitmap() {
                return ewmBitmap;
            }

            public String getLeaguerLevel() {
                return leaguerLevel;
            }

            public String getOpenCardTime() {
                return openCardTime;
            }

            public String getOpposite_scan() {
                return opposite_scan;
            }

            public int getStatus() {
                return status;
            }

            public String getStore_code() {
                return store_code;
            }

            public String getStore_name() {
                return store_name;
            }

            public int getTotalCoin() {
                return totalCoin;
            }

            public List<?> getTrafficInfos() {
                return trafficInfos;
            }

            public int getUnActiveRemainAmount() {
                return unActiveRemainAmount;
            }

            public int getUnused_coin() {
                return unused_coin;
            }

            public boolean isEnable() {
                return enable;
            }

            public boolean isHaveChangwan() {
                return haveChangwan;
            }

            public boolean isHaveJici() {
                return haveJici;
            }

            public boolean isHaveZuhe() {
                return haveZuhe;
            }

            public boolean isVirtual() {
                return virtual;
            }

            public void setCard_id(String card_id) {
                this.card_id = card_id;
            }

            public void setCard_qr_code(String card_qr_code) {
                this.card_qr_code = card_qr_code;
            }

            public void setDay_coin(int day_coin) {
                this.day_coin = day_coin;
            }

            public void setEasy_coin(int easy_coin) {
                this.easy_coin = easy_coin;
            }

            public void setEnable(boolean enable) {
                this.enable = enable;
            }

            public void setEqTotalCoinNum(int eqTotalCoinNum) {
                this.eqTotalCoinNum = eqTotalCoinNum;
            }

            public void setEwmBitmap(Bitmap ewmBitmap) {
                this.ewmBitmap = ewmBitmap;
            }

            public void setHaveChangwan(boolean haveChangwan) {
                this.haveChangwan = haveChangwan;
            }

            public void setHaveJici(boolean haveJici) {
                this.haveJici = haveJici;
            }

            public void setHaveZuhe(boolean haveZuhe) {
                this.haveZuhe = haveZuhe;
            }

            public void setLeaguerLevel(String leaguerLevel) {
                this.leaguerLevel = leaguerLevel;
            }

            public void setOpenCardTime(String openCardTime) {
                this.openCardTime = openCardTime;
            }

            public void setOpposite_scan(String opposite_scan) {
                this.opposite_scan = opposite_scan;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setStore_code(String store_code) {
                this.store_code = store_code;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public void setTotalCoin(int totalCoin) {
                this.totalCoin = totalCoin;
            }

            public void setTrafficInfos(List<?> trafficInfos) {
                this.trafficInfos = trafficInfos;
            }

            public void setUnActiveRemainAmount(int unActiveRemainAmount) {
                this.unActiveRemainAmount = unActiveRemainAmount;
            }

            public void setUnused_coin(int unused_coin) {
                this.unused_coin = unused_coin;
            }

            public void setVirtual(boolean virtual) {
                this.virtual = virtual;
            }
        }


    }

    /**
     * Status part of the result: code, success and time are strings, and message is an untyped
     * Object whose runtime type must be checked before use.
     */
    public static class MetaBean {

        public String code;
        public Object message;
        public String success;
        public String time;

        public String getCode() {
            return code;
        }

        public Object getMessage() {
            return message;
        }

        /**
         * success is a String, so a success test has to compare text rather than read a boolean.
         */
        public String getSuccess() {
            return success;
        }

        public String getTime() {
            return time;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMessage(Object message) {
            this.message = message;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
