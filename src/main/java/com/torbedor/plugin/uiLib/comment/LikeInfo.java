/*
 * Holds a like count, its display text and a separate num value, all mutable through getters and
 * setters. It is parcelled as int, string, int, and the Parcel constructor must read the fields
 * back in that same order.
 */
package com.torbedor.plugin.uiLib.comment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 随感点赞信息
 */
public class LikeInfo implements Parcelable {
    private int likeNum;// 点赞数
    private String likeNumText;// 点赞数量文本
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Leaves num at 0; only setNum or the Parcel constructor sets it.
     */
    public LikeInfo(int likeNum, String likeNumText) {
        this.likeNum = likeNum;
        this.likeNumText = likeNumText;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getLikeNumText() {
        return likeNumText;
    }

    public void setLikeNumText(String likeNumText) {
        this.likeNumText = likeNumText;
    }

    public LikeInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing the order or types here requires the same change in the Parcel constructor, or
        // the fields are read back shifted.
        dest.writeInt(this.likeNum);
        dest.writeString(this.likeNumText);
        dest.writeInt(this.num);
    }

    protected LikeInfo(Parcel in) {
        this.likeNum = in.readInt();
        this.likeNumText = in.readString();
        this.num = in.readInt();
    }

    public static final Creator<LikeInfo> CREATOR = new LikeInfoCreator();
}
