// Stand-in for the Wear data layer's MessageEvent (the Wear data layer is not served): a message
// from a watch, as the data layer hands it to a WearableListenerService.
package com.google.android.gms.wearable;

public interface MessageEvent {
    String getPath();

    byte[] getData();

    String getSourceNodeId();
}
