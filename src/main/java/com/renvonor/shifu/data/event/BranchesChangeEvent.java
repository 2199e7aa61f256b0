package com.renvonor.shifu.data.event;

/**
 * Posted when the servant joined, quit or changed a branch.
 */
public class BranchesChangeEvent {
}
