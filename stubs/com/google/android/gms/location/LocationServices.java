// Stand-in for Play services' LocationServices: the fused provider hands on to Android's own
// LocationManager, GPS provider, so the fixes that Android gets reach the app.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api API = new Api();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
