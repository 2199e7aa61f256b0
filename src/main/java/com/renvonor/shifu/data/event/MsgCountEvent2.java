package com.renvonor.shifu.data.event;

/**
 * Posted when a push brought a message; listeners refresh the unread counts.
 */
public class MsgCountEvent2 {
}
