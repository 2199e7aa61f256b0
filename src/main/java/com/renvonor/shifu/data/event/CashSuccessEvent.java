package com.renvonor.shifu.data.event;

/**
 * Posted when a withdrawal was applied for.
 */
public class CashSuccessEvent {
}
