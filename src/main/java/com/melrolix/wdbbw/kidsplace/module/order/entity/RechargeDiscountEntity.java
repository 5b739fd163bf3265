/*
 * Holds a discount option with its amounts as strings, a pay type and a gift list, and can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * keep the same field order, because a Parcel is read back strictly in the order it was written.
 * CREATOR is what the platform calls to rebuild instances from that stream.
 */
package com.melrolix.wdbbw.kidsplace.module.order.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RechargeDiscountEntity implements Parcelable {
    public String code;
    public String name;
    public String amount;//面额
    public String remainAmount;//当前券剩余优惠面额
    public String couponAmt;//使用券的优惠面额
    public String favAmount;//使用券后的剩余面额
    public List<Gift> gifts;

    /**
     * Gift is not Parcelable itself, so the outer class writes and reads its two fields inline. A
     * new field here must be added to both writeToParcel and the Parcel constructor.
     */
    public static class Gift {
        public String name;
        public int count;

        public int getCount() {
            return count;
        }

        public String getName() {
            return name;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * payType is written after favAmount and before the gifts, even though it is declared here.
     */
    public String payType;

    public String getAmount() {
        return amount;
    }

    public String getCode() {
        return code;
    }

    public String getCouponAmt() {
        return couponAmt;
    }

    public String getFavAmount() {
        return favAmount;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public String getName() {
        return name;
    }

    public String getPayType() {
        return payType;
    }

    public String getRemainAmount() {
        return remainAmount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCouponAmt(String couponAmt) {
        this.couponAmt = couponAmt;
    }

    public void setFavAmount(String favAmount) {
        this.favAmount = favAmount;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setRemainAmount(String remainAmount) {
        this.remainAmount = remainAmount;
    }


    //创建一个持有对象，Parcelable对象都需要这个类，持有对象通过自动调用writeToParcel和创建类来完成对象的序列化过程。
    public static final Parcelable.Creator<RechargeDiscountEntity> CREATOR = new Parcelable.Creator<RechargeDiscountEntity>() {
        @Override
        public RechargeDiscountEntity createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the fields back in write order.
            return new RechargeDiscountEntity(source);
        }

        @Override
        public RechargeDiscountEntity[] newArray(int size) {
            return new RechargeDiscountEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.amount);
        dest.writeString(this.remainAmount);
        dest.writeString(this.couponAmt);
        dest.writeString(this.favAmount);
        dest.writeString(this.payType);
        // A count of -1 marks a null list, so the reader can restore null rather than an empty
        // list. An empty list writes 0 and comes back as an empty ArrayList.
        if (this.gifts == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(this.gifts.size());
            // Each element must be non-null, because gift.name is read directly. For two gifts,
            // the stream after payType is 2, name1, count1, name2, count2.
            for (Gift gift : this.gifts) {
                dest.writeString(gift.name);
                dest.writeInt(gift.count);
            }
        }
    }

    /**
     * Leaves every field null, gifts included.
     */
    public RechargeDiscountEntity() {
    }

    /**
     * Reads in the same order writeToParcel writes: code, name, amount, remainAmount, couponAmt,
     * favAmount, payType, then gifts.
     */
    public RechargeDiscountEntity(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.amount = in.readString();
        this.remainAmount = in.readString();
        this.couponAmt = in.readString();
        this.favAmount = in.readString();
        this.payType = in.readString();
        int giftCount = in.readInt();
        // Any negative count, including the -1 written for null, leaves gifts null.
        if (giftCount >= 0) {
            this.gifts = new ArrayList<>(giftCount);
            for (int i = 0; i < giftCount; i++) {
                Gift gift = new Gift();
                gift.name = in.readString();
                gift.count = in.readInt();
                this.gifts.add(gift);
            }
        }
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
