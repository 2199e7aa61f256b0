package com.renvonor.shifu.data.event;

/**
 * Posted when the real-name or branch state changed; listeners reload it.
 */
public class AuthRefreshEvent {
}
