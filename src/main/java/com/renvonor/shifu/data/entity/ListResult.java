package com.renvonor.shifu.data.entity;

import java.util.List;

/**
 * Payload of the paged lists: {list: [...]}.
 */
public class ListResult<T> {

    private List<T> list;
    /** The branch's pending applications, sent with its masters list. */
    private int applyNumber;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getApplyNumber() {
        return applyNumber;
    }

    public void setApplyNumber(int applyNumber) {
        this.applyNumber = applyNumber;
    }
}
