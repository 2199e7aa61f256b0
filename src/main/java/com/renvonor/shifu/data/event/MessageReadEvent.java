package com.renvonor.shifu.data.event;

/**
 * Posted when messages were marked as read.
 */
public class MessageReadEvent {
}
