/*
 * Holds the label, package name and icon of one launchable app, and lets the name and package
 * cross between activities as a Parcelable.
 */
package com.renrolin.datamodel;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One launchable app. It travels back from AllAppActivity as a Parcelable; the icon is for the
 * list only and is not parcelled.
 */
public class AppInfo implements Parcelable {
    private String name;
    private String packageName;
    private Drawable icon;

    public AppInfo(String name, String packageName, Drawable icon) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }

    public String getName() { return name; }
    public String getPackageName() { return packageName; }
    public Drawable getIcon() { return icon; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel, name first and then
        // package name; swapping either side swaps the two fields.
        dest.writeString(name);
        dest.writeString(packageName);
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            // The icon comes back as null, so an AppInfo taken from a parcel is only usable by its
            // name and package.
            return new AppInfo(in.readString(), in.readString(), null);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
