// Stand-in for Play services' wearable Node: a device on the link.
package com.google.android.gms.wearable;

public interface Node {
    String getId();
}
