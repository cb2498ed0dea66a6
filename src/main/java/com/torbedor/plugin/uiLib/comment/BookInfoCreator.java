/*
 * Rebuilds a BookInfo through its Parcel constructor, so the reading order is whatever that
 * constructor follows.
 */
package com.torbedor.plugin.uiLib.comment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for BookInfo; newArray returns an array of the given size filled with nulls.
 */
final class BookInfoCreator implements Parcelable.Creator<BookInfo> {
    @Override
    public BookInfo createFromParcel(Parcel source) {
        return new BookInfo(source);
    }

    @Override
    public BookInfo[] newArray(int size) {
        return new BookInfo[size];
    }
}
