package com.renvonor.shifu.data.event;

/**
 * Switches the main screen: mode 1 servant tabs, mode 2 branch tabs.
 */
public class BranchModeEvent {

    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
