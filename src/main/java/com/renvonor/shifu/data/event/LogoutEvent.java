package com.renvonor.shifu.data.event;

/**
 * Posted when the server reported the token as expired and the session was cleared.
 */
public class LogoutEvent {
}
