/*
 * Holds the radio programme details attached to a shared item. It is filled either from a Bundle
 * or from a Parcel, and written back to a Parcel in one fixed field order. The Bundle constructor
 * reads the string fields only when showProgram is true; otherwise they stay null.
 */
package com.torbedor.plugin.uiLib.comment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 节目分享信息
 */
public class ProgramInfo implements Parcelable {
    
    public boolean showProgram;// 是否显示关联电台节目
    public String id;
    public String title;
    public String ownerId;
    public String ownerName;
    public String url;
    
    public ProgramInfo() {
    }
    
    public ProgramInfo(Bundle bundle){
        // A null bundle leaves showProgram false and every string null.
        if(bundle == null) return;
        showProgram = bundle.getBoolean("showProgram", false);
        if (showProgram){
            // Missing keys become empty strings, so after a true showProgram every string field is
            // non-null.
            id =bundle.getString("programId","");
            title = bundle.getString("programTitle", "");
            ownerId = bundle.getString("ownerId", "");
            ownerName = bundle.getString("ownerName", "");
            url = bundle.getString("programJumpUrl","");
        }
    }
    
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as one byte, 1 or 0. This order must match the Parcel constructor
        // exactly, or later strings land in the wrong fields.
        dest.writeByte(this.showProgram ? (byte) 1 : (byte) 0);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.ownerId);
        dest.writeString(this.ownerName);
        dest.writeString(this.url);
    }
    
    protected ProgramInfo(Parcel in) {
        this.showProgram = in.readByte() != 0;
        this.id = in.readString();
        this.title = in.readString();
        this.ownerId = in.readString();
        this.ownerName = in.readString();
        this.url = in.readString();
    }
    
    public static final Creator<ProgramInfo> CREATOR = new ProgramInfoCreator();
}
