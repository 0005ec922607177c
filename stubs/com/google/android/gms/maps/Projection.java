// Stand-in for Google Maps' Projection: Web-Mercator sums at the camera's zoom (256 pixels for the
// world at zoom 0), with the camera's target at screen point (0, 0).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final double worldSize;
    private final double targetX;
    private final double targetY;

    Projection(CameraPosition camera) {
        worldSize = 256 * Math.pow(2, camera.zoom);
        targetX = worldX(camera.target);
        targetY = worldY(camera.target);
    }

    private double worldX(LatLng latLng) {
        return (latLng.longitude + 180) / 360 * worldSize;
    }

    private double worldY(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(worldX(location) - targetX),
                (int) Math.round(worldY(location) - targetY));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = (point.x + targetX) / worldSize;
        double y = (point.y + targetY) / worldSize;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        // The longitude x * 360 - 180 is not wrapped, and this stub's LatLng keeps it as given: x
        // = 1.25 gives 270, where the Maps LatLng would store -90.
        return new LatLng(latitude, x * 360 - 180);
    }
}
