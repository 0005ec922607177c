// Stand-in for Google Maps' BitmapDescriptorFactory.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    /**
     * This stub makes no bitmap; it keeps only a text label naming the image.
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor("default marker, hue " + hue);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor("resource 0x" + Integer.toHexString(resourceId));
    }
}
