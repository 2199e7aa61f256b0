/*
 * Carries a score lookup result (success flag, score and error message) as a Parcelable, written
 * and read as one byte followed by two strings.
 */
package com.renvonor.shifu.data.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 芝麻分数
 */

public class ZhiMaScoreInfo implements Parcelable {
    /**
     * success : true
     * errorMessage :
     * zmScore : 632
     */

    private boolean success;
    /**
     * The score is a String, as in the sample 632, so callers must parse it before comparing
     * numbers; it is null when unset.
     */
    private String zmScore;
    private String errorMessage;

    public ZhiMaScoreInfo() {
    }


    /**
     * The order here must match writeToParcel: success, zmScore, errorMessage. A byte of 1 reads
     * back as true.
     */
    protected ZhiMaScoreInfo(Parcel in) {
        success = in.readByte() != 0;
        zmScore = in.readString();
        errorMessage = in.readString();
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getZmScore() {
        return zmScore;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setZmScore(String zmScore) {
        this.zmScore = zmScore;
    }

    @Override
    public int describeContents() {
        // No file descriptors are flattened, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(zmScore);
        dest.writeString(errorMessage);
    }

    public static final Creator<ZhiMaScoreInfo> CREATOR = new Creator<ZhiMaScoreInfo>() {
        @Override
        public ZhiMaScoreInfo createFromParcel(Parcel in) {
            return new ZhiMaScoreInfo(in);
        }

        @Override
        public ZhiMaScoreInfo[] newArray(int size) {
            return new ZhiMaScoreInfo[size];
        }
    };
}
