/*
 * Parcelable with no fields. writeToParcel adds nothing to the parcel, so every instance rebuilt
 * from a parcel is an empty object.
 */
package com.renvonor.shifu.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

public class JobQuestion implements Parcelable {


    public JobQuestion() {
    }

    /**
     * Reads nothing, to match writeToParcel; any field added later must be read here in the order
     * it is written.
     */
    protected JobQuestion(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<JobQuestion> CREATOR = new Creator<JobQuestion>() {
        @Override
        public JobQuestion createFromParcel(Parcel in) {
            return new JobQuestion(in);
        }

        @Override
        public JobQuestion[] newArray(int size) {
            return new JobQuestion[size];
        }
    };
}
