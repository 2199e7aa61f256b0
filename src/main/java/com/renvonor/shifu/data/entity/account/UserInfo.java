/*
 * Holds a user's profile (tokens, contact, region codes, status flags, identity and
 * credit-authorization fields, red envelopes and coverage lists) as a mutable bean. It can cross
 * Android components as a Parcelable or be stored by Java serialization. The Parcel constructor
 * and writeToParcel share one fixed field order, so any added field must be read and written at
 * the same position in both. getPlaceCode falls back to areaCode when no place code is set, and
 * the nested lists rely on the CREATOR of UserRedEnvelope and ServantCoverageVoList.
 */
package com.renvonor.shifu.data.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息
 */

public class UserInfo implements Parcelable, Serializable {
    /**
     * Fixed id for Java serialization; changing it makes instances serialized under the old value
     * fail to deserialize.
     */
    private static final long serialVersionUID = 5468335797443850679L;

    /**
     * Field declaration order is not the parcel layout; writeToParcel's order is, so fields may be
     * reordered here but never there alone.
     */
    private String servantToken;
    private String mobile;



    private String avatar;
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    private String address;
    private String inviteCode;
    /**
     * Int flags and codes such as status, userType and baseknowStatus are stored raw;
     * UserBaseknowStatus.getTitle can turn baseknowStatus into a title.
     */
    private int status;
    private int userType;
    private int gender;
    private int baseknowStatus;
    private int isLecturer;
    private int hasReceive;
    private int hasGeneralRedEnvelope;
    private int hasOrder;


    private String age;
    private String remarks;
    private String faceImg;
    private String backImg;
    private String perfectDegree;
    private String tag;
    /**
     * The credit authorize status and score are ints here, while ZhiMaScoreInfo keeps its score as
     * a String.
     */
    private int zhimaCreditAuthorizeStatus;
    private int zhimaCreditScore;
    private String zhimaCreditAuthorizeUrl;
    /**
     * Lists may be null; the parcel calls below write a null list and restore it as null.
     */
    private List<String> userTagList;
    private List<UserRedEnvelope> userRedEnvelopeVoList;
    private List<ServantCoverageVoList> servantCoverageVoList;
    private String name;
    private String idCard;
    private String handheldImg;
    private String failReason;
    private String servantId;
    /**
     * authTime is the only long field and is parceled with writeLong and readLong; this class does
     * not fix its unit.
     */
    private long authTime;
    private int authType;
    private int isActive;
    private int isReal;
    private String branchToken;
    private int modeType;
    private int isBranch;

    private String placeCode;
    private String placeName;
    private String realName;
    /** 1 once the servant agreed to the service agreement. */
    private int protocol;


    /**
     * Android finds this public static CREATOR by name to rebuild a UserInfo, or an array of them,
     * from a Parcel.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Leaves every reference null and every number 0, so the instance can be filled through
     * setters.
     */
    public UserInfo() {
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them; one swapped or missing read
     * shifts every later value and corrupts the object.
     */
    protected UserInfo(Parcel in) {
        servantToken = in.readString();
        mobile = in.readString();
        realName = in.readString();
        avatar = in.readString();
        provinceCode = in.readString();
        cityCode = in.readString();
        areaCode = in.readString();
        placeCode = in.readString();
        placeName = in.readString();
        address = in.readString();
        inviteCode = in.readString();
        status = in.readInt();
        userType = in.readInt();
        gender = in.readInt();
        baseknowStatus = in.readInt();
        isLecturer = in.readInt();
        hasReceive = in.readInt();
        hasGeneralRedEnvelope = in.readInt();
        hasOrder = in.readInt();
        age = in.readString();
        remarks = in.readString();
        faceImg = in.readString();
        backImg = in.readString();
        perfectDegree = in.readString();
        tag = in.readString();
        zhimaCreditAuthorizeStatus = in.readInt();
        zhimaCreditScore = in.readInt();
        zhimaCreditAuthorizeUrl = in.readString();
        // The string list and the two typed lists come back as new ArrayLists, or as null if null
        // was written; the typed lists need their element CREATORs.
        userTagList = in.createStringArrayList();
        userRedEnvelopeVoList = in.createTypedArrayList(UserRedEnvelope.CREATOR);
        servantCoverageVoList = in.createTypedArrayList(ServantCoverageVoList.CREATOR);
        name = in.readString();
        idCard = in.readString();
        handheldImg = in.readString();
        failReason = in.readString();
        servantId = in.readString();
        // Read with readLong to match writeLong; reading it as an int would put every later field
        // out of step.
        authTime = in.readLong();
        authType = in.readInt();
        isActive = in.readInt();
        isReal = in.readInt();
        branchToken = in.readString();
        modeType = in.readInt();
        isBranch = in.readInt();
        // protocol is read last, matching its last place in writeToParcel.
        protocol = in.readInt();
    }

    public String getAddress() {
        return address;
    }

    public String getAge() {
        return age;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public long getAuthTime() {
        return authTime;
    }

    public int getAuthType() {
        return authType;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBackImg() {
        return backImg;
    }

    public int getBaseknowStatus() {
        return baseknowStatus;
    }

    public String getBranchToken() {
        return branchToken;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getFaceImg() {
        return faceImg;
    }

    public String getFailReason() {
        return failReason;
    }

    public int getGender() {
        return gender;
    }

    public String getHandheldImg() {
        return handheldImg;
    }

    public int getHasGeneralRedEnvelope() {
        return hasGeneralRedEnvelope;
    }

    public int getHasOrder() {
        return hasOrder;
    }

    public int getHasReceive() {
        return hasReceive;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public int getIsActive() {
        return isActive;
    }

    public int getIsBranch() {
        return isBranch;
    }

    public int getIsLecturer() {
        return isLecturer;
    }

    public int getIsReal() {
        return isReal;
    }

    public String getMobile() {
        return mobile;
    }

    public int getModeType() {
        return modeType;
    }

    /**
     * name and realName are separate fields with separate parcel slots; neither falls back to the
     * other.
     */
    public String getName() {
        return name;
    }

    public String getPerfectDegree() {
        return perfectDegree;
    }

    /**
     * Returns placeCode when set, else areaCode. For example, a null placeCode with areaCode "A"
     * gives "A", while an empty placeCode is not null and is returned as is. Only this getter
     * falls back; writeToParcel writes the raw placeCode.
     */
    public String getPlaceCode() {
        if (placeCode != null) {
            return placeCode;
        }
        return areaCode;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getRealName() {
        return realName;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<ServantCoverageVoList> getServantCoverageVoList() {
        return servantCoverageVoList;
    }

    public String getServantId() {
        return servantId;
    }

    public String getServantToken() {
        return servantToken;
    }

    public int getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public List<UserRedEnvelope> getUserRedEnvelopeVoList() {
        return userRedEnvelopeVoList;
    }

    /**
     * Declared as List<?> though set as List<String>, so callers reading elements see them as
     * Object.
     */
    public List<?> getUserTagList() {
        return userTagList;
    }

    public int getUserType() {
        return userType;
    }

    public int getZhimaCreditAuthorizeStatus() {
        return zhimaCreditAuthorizeStatus;
    }

    public String getZhimaCreditAuthorizeUrl() {
        return zhimaCreditAuthorizeUrl;
    }

    public int getZhimaCreditScore() {
        return zhimaCreditScore;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAuthTime(long authTime) {
        this.authTime = authTime;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public void setBaseknowStatus(int baseknowStatus) {
        this.baseknowStatus = baseknowStatus;
    }

    public void setBranchToken(String branchToken) {
        this.branchToken = branchToken;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHandheldImg(String handheldImg) {
        this.handheldImg = handheldImg;
    }

    public void setHasGeneralRedEnvelope(int hasGeneralRedEnvelope) {
        this.hasGeneralRedEnvelope = hasGeneralRedEnvelope;
    }

    public void setHasOrder(int hasOrder) {
        this.hasOrder = hasOrder;
    }

    public void setHasReceive(int hasReceive) {
        this.hasReceive = hasReceive;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setIsBranch(int isBranch) {
        this.isBranch = isBranch;
    }

    public void setIsLecturer(int isLecturer) {
        this.isLecturer = isLecturer;
    }

    public void setIsReal(int isReal) {
        this.isReal = isReal;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPerfectDegree(String perfectDegree) {
        this.perfectDegree = perfectDegree;
    }

    public void setPlaceCode(String placeCode) {
        this.placeCode = placeCode;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setServantCoverageVoList(List<ServantCoverageVoList> servantCoverageVoList) {
        this.servantCoverageVoList = servantCoverageVoList;
    }

    public void setServantId(String servantId) {
        this.servantId = servantId;
    }

    public void setServantToken(String servantToken) {
        this.servantToken = servantToken;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUserRedEnvelopeVoList(List<UserRedEnvelope> userRedEnvelopeVoList) {
        this.userRedEnvelopeVoList = userRedEnvelopeVoList;
    }

    public void setUserTagList(List<String> userTagList) {
        this.userTagList = userTagList;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setZhimaCreditAuthorizeStatus(int zhimaCreditAuthorizeStatus) {
        this.zhimaCreditAuthorizeStatus = zhimaCreditAuthorizeStatus;
    }

    public void setZhimaCreditAuthorizeUrl(String zhimaCreditAuthorizeUrl) {
        this.zhimaCreditAuthorizeUrl = zhimaCreditAuthorizeUrl;
    }

    public void setZhimaCreditScore(int zhimaCreditScore) {
        this.zhimaCreditScore = zhimaCreditScore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(servantToken);
        dest.writeString(mobile);
        // realName goes third, right after mobile, matching the constructor rather than the field
        // declaration order.
        dest.writeString(realName);
        dest.writeString(avatar);
        dest.writeString(provinceCode);
        dest.writeString(cityCode);
        dest.writeString(areaCode);
        dest.writeString(placeCode);
        dest.writeString(placeName);
        dest.writeString(address);
        dest.writeString(inviteCode);
        dest.writeInt(status);
        dest.writeInt(userType);
        dest.writeInt(gender);
        dest.writeInt(baseknowStatus);
        dest.writeInt(isLecturer);
        dest.writeInt(hasReceive);
        dest.writeInt(hasGeneralRedEnvelope);
        dest.writeInt(hasOrder);
        dest.writeString(age);
        dest.writeString(remarks);
        dest.writeString(faceImg);
        dest.writeString(backImg);
        dest.writeString(perfectDegree);
        dest.writeString(tag);
        dest.writeInt(zhimaCreditAuthorizeStatus);
        dest.writeInt(zhimaCreditScore);
        dest.writeString(zhimaCreditAuthorizeUrl);
        // writeStringList and writeTypedList first write a size, or -1 for null, which
        // createStringArrayList and createTypedArrayList read back.
        dest.writeStringList(userTagList);
        dest.writeTypedList(userRedEnvelopeVoList);
        dest.writeTypedList(servantCoverageVoList);
        dest.writeString(name);
        dest.writeString(idCard);
        dest.writeString(handheldImg);
        dest.writeString(failReason);
        dest.writeString(servantId);
        dest.writeLong(authTime);
        dest.writeInt(authType);
        dest.writeInt(isActive);
        dest.writeInt(isReal);
        dest.writeString(branchToken);
        dest.writeInt(modeType);
        dest.writeInt(isBranch);
        // This is the last slot written; new fields belong after it, in both this method and the
        // Parcel constructor.
        dest.writeInt(protocol);
    }

    /**
     * Stores the agreement flag that travels in the final parcel slot.
     */
    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }
}
