// Stand-in for Play services' Wearable: the phone and the watch side are both this app, so the
// link between them runs in process (see MessageApi and NodeApi).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {
    public static final Api API = new Api();
    public static final MessageApi MessageApi = new MessageApi();
    public static final NodeApi NodeApi = new NodeApi();
}
