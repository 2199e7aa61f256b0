package com.renvonor.shifu.data.event;

/**
 * The service agreement was answered: status 1 refused.
 */
public class ProtocolAnswerEvent {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
