/*
 * A mutable record of one team member, holding an int type plus servant id, name, mobile and
 * avatar strings, that Android can pass between screens as a Parcelable. writeToParcel and the
 * Parcel constructor use the same field order, and that order must stay matched whenever a field
 * is added or removed.
 */
package com.renvonor.shifu.data.entity.train;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainTeam implements Parcelable {

	private int type;
	private String servantId;
	private String name;
	private String mobile;
	private String avatar;

	public TrainTeam() {

	}

	/**
	 * Reads the fields back in exactly the order writeToParcel wrote them, since a Parcel carries
	 * no field names.
	 */
	protected TrainTeam(Parcel in) {
		type = in.readInt();
		servantId = in.readString();
		name = in.readString();
		mobile = in.readString();
		avatar = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getServantId() {
		return servantId;
	}

	public int getType() {
		return type;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setServantId(String servantId) {
		this.servantId = servantId;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(servantId);
		dest.writeString(name);
		dest.writeString(mobile);
		dest.writeString(avatar);
	}

	/**
	 * Android looks up this static CREATOR to rebuild instances; newArray only allocates an empty
	 * array of the requested size.
	 */
	public static final Creator<TrainTeam> CREATOR = new Creator<TrainTeam>() {
		@Override
		public TrainTeam createFromParcel(Parcel in) {
			return new TrainTeam(in);
		}

		@Override
		public TrainTeam[] newArray(int size) {
			return new TrainTeam[size];
		}
	};
}
