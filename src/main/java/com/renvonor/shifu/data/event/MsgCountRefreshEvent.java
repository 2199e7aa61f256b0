package com.renvonor.shifu.data.event;

/**
 * Asks MainActivity to reload the unread counts.
 */
public class MsgCountRefreshEvent {
}
