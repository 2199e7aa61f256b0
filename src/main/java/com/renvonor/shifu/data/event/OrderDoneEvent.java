package com.renvonor.shifu.data.event;

/**
 * Posted when an order was finished.
 */
public class OrderDoneEvent {
}
