package com.renvonor.shifu.data.event;

/**
 * Posted when the servant's profile changed; listeners reload it.
 */
public class UserInfoEvent {
}
