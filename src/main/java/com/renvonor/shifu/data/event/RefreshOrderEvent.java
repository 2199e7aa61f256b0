package com.renvonor.shifu.data.event;

/**
 * Posted when an order's data changed and lists should reload.
 */
public class RefreshOrderEvent {
}
