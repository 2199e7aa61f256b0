package com.renvonor.shifu.data.event;

/**
 * Posted when an order changed (service time set).
 */
public class OrderChangeEvent {
}
