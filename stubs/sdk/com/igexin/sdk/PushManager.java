/*
 * Stand-in for the Getui push SDK's PushManager (a host service): the SDK itself, which registers
 * with Getui's servers and broadcasts the client id and messages to the app's receiver, can't run
 * here. initialize only records that the app started it; the feedback receipt is accepted.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private Context context;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The receipt for a pass-through message; true once the SDK was initialized. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return this.context != null;
    }
}
