// Stand-in for com.google.android.gms.maps.model.Marker (Google Maps Android API): a marker on a
// GoogleMap, keeping the position, anchor, rotation and visibility the code sets.
package com.google.android.gms.maps.model;

/**
 * Draws nothing and only holds the values for reading back. The first remove tells the owner, so
 * the map drops the marker; later calls do nothing.
 */
public final class Marker {
    /** Called by remove(); the map drops the marker from its list. */
    public interface Owner {
        void onMarkerRemoved(Marker marker);
    }

    private final String id;
    private final Owner owner;
    private final BitmapDescriptor icon;
    private final boolean draggable;
    private final boolean flat;
    private LatLng position;
    private boolean visible;
    private float rotation;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private boolean removed;

    public Marker(String id, MarkerOptions options, Owner owner) {
        this.id = id;
        this.owner = owner;
        position = options.getPosition();
        icon = options.getIcon();
        draggable = options.isDraggable();
        flat = options.isFlat();
        visible = options.isVisible();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latlng) {
        if (latlng == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        position = latlng;
    }

    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isFlat() {
        return flat;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            owner.onMarkerRemoved(this);
        }
    }

    @Override
    public String toString() {
        return "Marker{" + id + " at " + position + ", rotation=" + rotation + ", anchor=(" + anchorU + "," + anchorV
                + "), visible=" + visible + ", icon=" + icon + "}";
    }
}
