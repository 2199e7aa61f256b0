package com.renvonor.shifu.data.event;

/**
 * Posted when a push brought a message or a message was read; the order tabs reload.
 */
public class MsgUpdateEvent {
}
