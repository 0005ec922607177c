// Stand-in for Google Maps' Marker: a marker kept by the GoogleMap stand-in until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private LatLng position;
    /**
     * The title is fixed when the marker is made; the real Marker also has setTitle.
     */
    private final String title;
    private boolean visible = true;
    private final List<Marker> onMap;

    public Marker(MarkerOptions options, List<Marker> onMap) {
        position = options.position;
        title = options.title;
        this.onMap = onMap;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        onMap.remove(this);
    }
}
