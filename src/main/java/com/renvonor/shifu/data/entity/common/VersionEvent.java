/*
 * Carries a single int progress value with a getter and setter.
 */
package com.renvonor.shifu.data.entity.common;

public class VersionEvent {

    int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
