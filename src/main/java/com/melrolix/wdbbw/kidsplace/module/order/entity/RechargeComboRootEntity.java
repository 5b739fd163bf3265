/*
 * Groups four lists of one shared item type, RechargeRecylerEntity, plus a remark string; the
 * lists differ only in which field holds them.
 */
package com.melrolix.wdbbw.kidsplace.module.order.entity;

import java.util.List;

public class RechargeComboRootEntity {

    public List<RechargeRecylerEntity> comboList;//塞叔套餐列表
    public List<RechargeRecylerEntity> coinComboList;//欢乐碰碰碰充值套餐
    public List<RechargeRecylerEntity> timesCardList;//计次卡列表
    /**
     * timeLimitList holds the same item type as the other three lists.
     */
    public List<RechargeRecylerEntity> timeLimitList;
    public String remark;//查看更多下边的文字

    /**
     * Getters return the stored lists themselves, so a caller that edits one changes what every
     * other reader sees. Any list may be null if it was never set.
     */
    public List<RechargeRecylerEntity> getCoinComboList() {
        return coinComboList;
    }

    public List<RechargeRecylerEntity> getComboList() {
        return comboList;
    }

    public String getRemark() {
        return remark;
    }

    public List<RechargeRecylerEntity> getTimeLimitList() {
        return timeLimitList;
    }

    public List<RechargeRecylerEntity> getTimesCardList() {
        return timesCardList;
    }

    public void setCoinComboList(List<RechargeRecylerEntity> coinComboList) {
        this.coinComboList = coinComboList;
    }

    public void setComboList(List<RechargeRecylerEntity> comboList) {
        this.comboList = comboList;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTimeLimitList(List<RechargeRecylerEntity> timeLimitList) {
        this.timeLimitList = timeLimitList;
    }

    public void setTimesCardList(List<RechargeRecylerEntity> timesCardList) {
        this.timesCardList = timesCardList;
    }
}
