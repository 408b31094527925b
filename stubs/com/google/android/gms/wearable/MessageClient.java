// Stand-in for the Wear data layer's message client (the Wear data layer is not served): no watch
// is reached; each message sent is kept, in order, so a run can read what the phone answered.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.List;

public class MessageClient {
    /**
     * A message as it was sent: the node it was for, its path and its data.
     */
    public static class SentMessage {
        public final String nodeId;
        public final String path;
        public final byte[] data;

        SentMessage(String nodeId, String path, byte[] data) {
            this.nodeId = nodeId;
            this.path = path;
            this.data = data;
        }
    }

    private final List<SentMessage> sentMessages = new ArrayList<>();

    public void sendMessage(String nodeId, String path, byte[] data) {
        sentMessages.add(new SentMessage(nodeId, path, data));
    }

    public List<SentMessage> getSentMessages() {
        return sentMessages;
    }
}
