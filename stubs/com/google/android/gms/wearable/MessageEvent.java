// Stand-in for Play services' MessageEvent: a message that came over the link.
package com.google.android.gms.wearable;

public final class MessageEvent {
    private final String path;
    private final String sourceNodeId;

    MessageEvent(String path, String sourceNodeId) {
        this.path = path;
        this.sourceNodeId = sourceNodeId;
    }

    public String getPath() {
        return path;
    }

    public String getSourceNodeId() {
        return sourceNodeId;
    }

    @Override
    public String toString() {
        return "MessageEvent{path=" + path + ", source=" + sourceNodeId + "}";
    }
}
