package com.hbg.roblox.helper.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One download: where it comes from, where it goes, and how far it got. Travels in the download
 * broadcasts (Parcelable) and is kept by DownloadTaskStore as JSON (public fields).
 */
public class VSDownloadFileBean implements Parcelable {
    public String fileKey;
    public String url;
    /** 保存路径 */
    public String filePath;
    /** 已下载字节数 */
    public long currentSize;
    /** 总字节数, 0 while unknown */
    public long totalSize;
    /** 进度 0-100 */
    public int progress;

    public VSDownloadFileBean() {
    }

    public VSDownloadFileBean(Parcel in) {
        fileKey = in.readString();
        url = in.readString();
        filePath = in.readString();
        currentSize = in.readLong();
        totalSize = in.readLong();
        progress = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileKey);
        dest.writeString(url);
        dest.writeString(filePath);
        dest.writeLong(currentSize);
        dest.writeLong(totalSize);
        dest.writeInt(progress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VSDownloadFileBean> CREATOR = new Creator<VSDownloadFileBean>() {
        @Override
        public VSDownloadFileBean createFromParcel(Parcel in) {
            return new VSDownloadFileBean(in);
        }

        @Override
        public VSDownloadFileBean[] newArray(int size) {
            return new VSDownloadFileBean[size];
        }
    };
}
