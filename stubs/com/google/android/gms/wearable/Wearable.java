// Stand-in for the Wear data layer's entry point (the Wear data layer is not served): one message
// client for the whole process.
package com.google.android.gms.wearable;

import android.content.Context;

public class Wearable {
    private static final MessageClient messageClient = new MessageClient();

    public static MessageClient getMessageClient(Context context) {
        return messageClient;
    }
}
