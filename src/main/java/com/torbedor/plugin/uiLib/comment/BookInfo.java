/*
 * Holds the book details attached to a shared item. It is filled either from a Bundle with
 * book-prefixed keys or from a Parcel, and written back to a Parcel in one fixed field order. The
 * Bundle constructor reads the string fields only when showBook is true; otherwise they stay null.
 */
package com.torbedor.plugin.uiLib.comment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 书籍分享信息
 */
public class BookInfo implements Parcelable {

    public boolean showBook;// 是否显示关联书籍
    public String id;
    public String name;
    public String author;
    public String picUrl;
    public String jumpUrl;

    public BookInfo() {
    }

    public BookInfo(Bundle bundle) {
        // A null bundle leaves every field at its default: showBook false and all strings null.
        if (bundle == null) return;
        showBook = bundle.getBoolean("showBook", false);
        if (showBook) {
            // Missing keys become empty strings rather than null, so after a true showBook every
            // string field is non-null.
            id = bundle.getString("bookId", "");
            name = bundle.getString("bookName", "");
            author = bundle.getString("bookAuthor", "");
            picUrl = bundle.getString("bookCoverUrl", "");
            jumpUrl = bundle.getString("bookJumpUrl", "");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as one byte, 1 or 0, and the field order here must match the Parcel
        // constructor exactly, or every later string shifts into the wrong field.
        dest.writeByte(this.showBook ? (byte) 1 : (byte) 0);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.author);
        dest.writeString(this.picUrl);
        dest.writeString(this.jumpUrl);
    }

    protected BookInfo(Parcel in) {
        this.showBook = in.readByte() != 0;
        this.id = in.readString();
        this.name = in.readString();
        this.author = in.readString();
        this.picUrl = in.readString();
        this.jumpUrl = in.readString();
    }

    public static final Parcelable.Creator<BookInfo> CREATOR = new BookInfoCreator();
}
