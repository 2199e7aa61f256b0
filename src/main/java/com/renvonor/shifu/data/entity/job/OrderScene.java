/*
 * Groups six lists for an order scene: tags, questions and images, each as a plain list and a
 * matching content list. Nothing here computes over them. Setters store the given list references
 * and getters return them unchanged, so a caller that mutates a returned list changes this object.
 * Parceling writes and reads the six lists in one fixed order: the string lists through
 * string-list calls, and the question and image lists through the CREATOR of JobQuestion and
 * OrderProductFileInfo.
 */
package com.renvonor.shifu.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderScene implements Parcelable {
    /**
     * 流程信息场景历史记录
     *
     */
    private List<String> tagList;
    /**
     * Each content list is held apart from its plain counterpart, and no code here ties their
     * sizes or order together.
     */
    private List<String> tagContentList;
    private List<JobQuestion> questionList;
    private List<JobQuestion> questionContentList;
    private List<OrderProductFileInfo> imgList;
    private List<OrderProductFileInfo> imgContentList;

    public List<OrderProductFileInfo> getImgContentList() {
        return imgContentList;
    }

    public List<OrderProductFileInfo> getImgList() {
        return imgList;
    }

    public List<JobQuestion> getQuestionContentList() {
        return questionContentList;
    }

    public List<JobQuestion> getQuestionList() {
        return questionList;
    }

    public List<String> getTagContentList() {
        return tagContentList;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public void setImgContentList(List<OrderProductFileInfo> imgContentList) {
        this.imgContentList = imgContentList;
    }

    public void setImgList(List<OrderProductFileInfo> imgList) {
        this.imgList = imgList;
    }

    public void setQuestionContentList(List<JobQuestion> questionContentList) {
        this.questionContentList = questionContentList;
    }

    public void setQuestionList(List<JobQuestion> questionList) {
        this.questionList = questionList;
    }

    public void setTagContentList(List<String> tagContentList) {
        this.tagContentList = tagContentList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public static final Parcelable.Creator<OrderScene> CREATOR = new Parcelable.Creator<OrderScene>() {
        public OrderScene createFromParcel(Parcel in) {
            return new OrderScene(in);
        }

        public OrderScene[] newArray(int size) {
            return new OrderScene[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public OrderScene() {
    }

    /**
     * Mirrors writeToParcel: two string lists, then two JobQuestion lists, then two
     * OrderProductFileInfo lists. JobQuestion must expose a Parcelable.Creator named CREATOR for
     * this to compile.
     */
    protected OrderScene(Parcel in) {
        tagList = in.createStringArrayList();
        tagContentList = in.createStringArrayList();
        questionList = in.createTypedArrayList(JobQuestion.CREATOR);
        questionContentList = in.createTypedArrayList(JobQuestion.CREATOR);
        imgList = in.createTypedArrayList(OrderProductFileInfo.CREATOR);
        imgContentList = in.createTypedArrayList(OrderProductFileInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a null marker and comes back null, not empty, on the read
        // side.
        dest.writeStringList(tagList);
        dest.writeStringList(tagContentList);
        dest.writeTypedList(questionList);
        dest.writeTypedList(questionContentList);
        dest.writeTypedList(imgList);
        dest.writeTypedList(imgContentList);
    }
}
