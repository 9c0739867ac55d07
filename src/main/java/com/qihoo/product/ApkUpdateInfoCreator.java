/*
 * Rebuilds ApkUpdateInfo objects from a Parcel for Android's Parcelable machinery, reached through
 * the CREATOR field of ApkUpdateInfo. createFromParcel and newArray only forward to readFromParcel
 * and createArray.
 */
package com.qihoo.product;

import android.os.Parcel;
import android.os.Parcelable;

final class ApkUpdateInfoCreator implements Parcelable.Creator<ApkUpdateInfo> {
    @Override
    public ApkUpdateInfo createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    @Override
    public ApkUpdateInfo[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Reads fields in the same order that ApkUpdateInfo.writeToParcel writes them; changing one
     * side without the other shifts every later value. No parseJson check runs here, so the diff
     * fields come back exactly as they were written.
     */
    public ApkUpdateInfo readFromParcel(Parcel in) {
        ApkUpdateInfo info = new ApkUpdateInfo();
        info.apkId = in.readString();
        info.appName = in.readString();
        info.size = in.readLong();
        info.apkMd5 = in.readString();
        info.packageName = in.readString();
        info.downloadUrl = in.readString();
        info.logoUrl = in.readString();
        info.versionName = in.readString();
        info.versionCode = in.readInt();
        info.id = in.readLong();
        info.diffUrl = in.readString();
        info.diffMd5 = in.readString();
        info.saveSize = in.readLong();
        return info;
    }

    public ApkUpdateInfo[] createArray(int size) {
        return new ApkUpdateInfo[size];
    }
}
