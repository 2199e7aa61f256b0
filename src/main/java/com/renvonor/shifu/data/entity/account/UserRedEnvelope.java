/*
 * Describes one red envelope attached to a user (owner, type, status, description and id) and can
 * travel in an Android Parcel or through Java serialization. UserInfo carries a typed list of
 * these through the same CREATOR.
 */
package com.renvonor.shifu.data.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserRedEnvelope implements Parcelable, Serializable {
    private String userId;
    private int type;
    private String description;
    private int status;
    private String redEnvelopeId;

    /**
     * Android looks up this public static CREATOR to rebuild instances and arrays; UserInfo's
     * Parcel constructor passes it to createTypedArrayList.
     */
    public static final Creator<UserRedEnvelope> CREATOR = new Creator<UserRedEnvelope>() {
        @Override
        public UserRedEnvelope createFromParcel(Parcel in) {
            return new UserRedEnvelope(in);
        }

        @Override
        public UserRedEnvelope[] newArray(int size) {
            return new UserRedEnvelope[size];
        }
    };

    public UserRedEnvelope() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: userId, type, description,
     * status, redEnvelopeId. A new field must go at the same position in both.
     */
    protected UserRedEnvelope(Parcel in) {
        userId = in.readString();
        type = in.readInt();
        description = in.readString();
        status = in.readInt();
        redEnvelopeId = in.readString();
    }

    public String getDescription() {
        return description;
    }

    public String getRedEnvelopeId() {
        return redEnvelopeId;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRedEnvelopeId(String redEnvelopeId) {
        this.redEnvelopeId = redEnvelopeId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are flattened.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(type);
        dest.writeString(description);
        dest.writeInt(status);
        dest.writeString(redEnvelopeId);
    }
}
