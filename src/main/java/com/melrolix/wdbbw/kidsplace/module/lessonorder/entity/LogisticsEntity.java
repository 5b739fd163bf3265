/*
 * Holds a parcel header (name, image, company, number, state and the consignee) plus
 * logisticsList, the tracking steps as LogisticsListBean rows. LogisticsFunction fills it with
 * Gson. count is the only header field with a setter, which lets that parser give it a default.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.entity;

import java.util.List;

/**
 * One logistics page of an order (zhongtai3008), built by LogisticsFunction.
 */
public class LogisticsEntity {
    /**
     * LogisticsFunction sets count to "0" whenever it is null after parsing, including when
     * parsing fails. So an entity from that path never has a null count.
     */
    public String count;
    public String name;
    public String smallImg;
    public String companyName;
    public String number;
    public String parcelState;
    /**
     * Reuses the playground order's Consignee type, so both pages share one address shape.
     */
    public PlayOrderDetailEntity.Consignee consignee;
    public List<LogisticsListBean> logisticsList;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getNumber() {
        return number;
    }

    public String getParcelState() {
        return parcelState;
    }

    public PlayOrderDetailEntity.Consignee getConsignee() {
        return consignee;
    }

    public List<LogisticsListBean> getLogisticsList() {
        return logisticsList;
    }


    public static class LogisticsListBean {
        public String time;
        public String context;
        /**
         * False unless parsing or setAds makes it true.
         */
        public boolean isAds;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public boolean isAds() {
            return isAds;
        }

        public void setAds(boolean isAds) {
            this.isAds = isAds;
        }
    }
}
