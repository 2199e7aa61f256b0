package com.renvonor.shifu.data.event;

/**
 * Posted on logout. Its type is the quit mode MainActivity reads: any value but 2 stops it from
 * saving the tab mode on destroy.
 */
public class RefreshEvent {

    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public int getQuitMode() {
        return type;
    }
}
