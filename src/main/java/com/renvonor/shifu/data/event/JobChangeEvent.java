package com.renvonor.shifu.data.event;

/**
 * Posted when an order list should reload; type 0 reloads every list.
 */
public class JobChangeEvent {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
