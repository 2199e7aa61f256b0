/*
 * Holds a classification's name, icon and id as three strings and passes them through an Android
 * Parcel. writeToParcel writes them in that order, and the protected constructor, reached through
 * CREATOR, reads them back the same way. ClassificationInfoListResponse delivers lists of these.
 */
package com.renvonor.shifu.data.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassificationInfo implements Parcelable {
    private String name;
    private String icon;
    private String classificationId;

    public ClassificationInfo() {
    }

    /**
     * The read order must match writeToParcel. All three values are strings, so a swap here would
     * not fail; it would silently put, for example, the icon into classificationId.
     */
    protected ClassificationInfo(Parcel in) {
        name = in.readString();
        icon = in.readString();
        classificationId = in.readString();
    }

    public static final Creator<ClassificationInfo> CREATOR = new Creator<ClassificationInfo>() {
        @Override
        public ClassificationInfo createFromParcel(Parcel in) {
            return new ClassificationInfo(in);
        }

        @Override
        public ClassificationInfo[] newArray(int size) {
            return new ClassificationInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }


    public String getClassificationId() {
        return classificationId;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }


    public void setClassificationId(String classificationId) {
        this.classificationId = classificationId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor when fields are added or moved.
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(classificationId);
    }
}
