package com.renvonor.shifu.data.entity;

import java.util.List;

/**
 * Payload of the paged lists: {list: [...]}.
 */
public class ListResult<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
