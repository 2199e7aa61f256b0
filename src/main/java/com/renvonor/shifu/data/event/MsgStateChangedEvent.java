package com.renvonor.shifu.data.event;

/**
 * Posted when a message's read state changed.
 */
public class MsgStateChangedEvent {
}
