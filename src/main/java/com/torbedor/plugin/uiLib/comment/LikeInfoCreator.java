/*
 * Parcelable creator for LikeInfo; it rebuilds each instance through LikeInfo's Parcel constructor
 * and allocates typed arrays.
 */
package com.torbedor.plugin.uiLib.comment;

import android.os.Parcel;
import android.os.Parcelable;

final class LikeInfoCreator implements Parcelable.Creator<LikeInfo> {
    @Override
    public LikeInfo createFromParcel(Parcel source) {
        return new LikeInfo(source);
    }

    @Override
    public LikeInfo[] newArray(int size) {
        return new LikeInfo[size];
    }
}
