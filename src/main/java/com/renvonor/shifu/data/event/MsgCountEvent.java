package com.renvonor.shifu.data.event;

/**
 * Unread counts were stored: type 1 the servant's, type 2 the branch's.
 */
public class MsgCountEvent {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
