// Stand-in for the Wear data layer's listener service (the Wear data layer is not served). The
// watch is a device and is not rebuilt: whoever plays its part hands MessageEvents to
// onMessageReceived.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {
    public void onMessageReceived(MessageEvent messageEvent) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
