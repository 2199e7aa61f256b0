package com.renvonor.shifu.data.event;

/**
 * Posted when an order's detail was loaded, so lists can clear its red dot.
 */
public class OrderDetailLoadedEvent {

    private final String orderId;

    public OrderDetailLoadedEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
