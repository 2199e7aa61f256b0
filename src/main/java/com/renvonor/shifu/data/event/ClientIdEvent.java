package com.renvonor.shifu.data.event;

/**
 * Posted when the push SDK handed over its client id.
 */
public class ClientIdEvent {
}
