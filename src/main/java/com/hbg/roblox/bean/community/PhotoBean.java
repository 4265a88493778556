/*
 * Holds one picture's source and its details and carries them between components, either as a
 * Parcelable or through Java serialization.
 */
package com.hbg.roblox.bean.community;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A picture: a remote one (url) from the server, or a local one (uri, path) from the media store
 * or the camera.
 */
public class PhotoBean implements Parcelable, Serializable {
    public String url;
    public String uri;
    public String path;
    public String originalPath;
    /** 0: media store, 1: camera */
    public int type;
    public int width;
    public int height;
    public long size;
    public boolean selected;

    public PhotoBean() {
    }

    /**
     * The fields are read in exactly the order writeToParcel writes them: url, uri, path,
     * originalPath, type, width, height, size, then selected. A field added or moved on only one
     * side shifts every later read.
     */
    protected PhotoBean(Parcel in) {
        url = in.readString();
        uri = in.readString();
        path = in.readString();
        originalPath = in.readString();
        type = in.readInt();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(uri);
        dest.writeString(path);
        dest.writeString(originalPath);
        dest.writeInt(type);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        // Parcel has no boolean write here, so selected is written as a byte, 1 for true and 0 for
        // false, and read back as true when the byte is nonzero.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable mechanism looks up this static field to rebuild single instances and arrays
     * from a parcel.
     */
    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel in) {
            return new PhotoBean(in);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };
}
