/*
 * Describes one payment method row: a display name, a payType code, an image id in img, an
 * optional balance string and a selected flag. PayTypeAdapter passes img to setImageResource,
 * turns the balance into optional price text and uses the flag to pick its indicator image.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.entity;

public class PayTypeEntity {

    /**
     * A null or empty value makes PayTypeAdapter show no balance text for this row.
     */
    public String balance;
    public int img;
    public boolean isSelected;
    public String name, payType;

    public String getBalance() {
        return balance;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getPayType() {
        return payType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
