package com.renvonor.shifu.data.event;

/**
 * Posted when the completion photos of an order changed.
 */
public class RefreshCompletionEvent {
}
