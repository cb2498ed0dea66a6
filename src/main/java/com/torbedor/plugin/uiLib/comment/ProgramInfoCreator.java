/*
 * Parcelable creator for ProgramInfo; it rebuilds each instance through ProgramInfo's Parcel
 * constructor and allocates typed arrays.
 */
package com.torbedor.plugin.uiLib.comment;

import android.os.Parcel;
import android.os.Parcelable;

final class ProgramInfoCreator implements Parcelable.Creator<ProgramInfo> {
    @Override
    public ProgramInfo createFromParcel(Parcel source) {
        return new ProgramInfo(source);
    }

    @Override
    public ProgramInfo[] newArray(int size) {
        return new ProgramInfo[size];
    }
}
