/*
 * Parcelable bundle for the player screen, holding the list of videos, the index to start from and
 * the player type. writeToParcel writes the type, then the position, then the list, and the Parcel
 * constructor reads them back in that same order. Any new field must be added at the same spot in
 * both.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PlayerEntity implements Parcelable {
    public ArrayList<UGCVideoEntity> list;  //数据列表
    public int position;                   //当前播放的位置
    public int playerType;                   //播放器类型

    public PlayerEntity() {
    }

    public PlayerEntity(Parcel in) {
        playerType = in.readInt();
        position = in.readInt();
        // A null list stays null after the round trip, and each video is rebuilt through
        // UGCVideoEntity.CREATOR.
        list=in.createTypedArrayList(UGCVideoEntity.CREATOR);
    }

    public static final Creator<PlayerEntity> CREATOR = new Creator<PlayerEntity>() {
        @Override
        public PlayerEntity createFromParcel(Parcel in) {
            return new PlayerEntity(in);
        }

        @Override
        public PlayerEntity[] newArray(int size) {
            return new PlayerEntity[size];
        }
    };

    public ArrayList<UGCVideoEntity> getList() {
        return list;
    }

    public void setList(ArrayList<UGCVideoEntity> list) {
        this.list = list;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(playerType);
        dest.writeInt(position);
        dest.writeTypedList(list);
    }
}
