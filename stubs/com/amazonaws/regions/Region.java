// Stand-in for com.amazonaws.regions.Region (AWS SDK for Android): one AWS region.
package com.amazonaws.regions;

public final class Region {
    private final Regions regions;

    private Region(Regions regions) {
        this.regions = regions;
    }

    public static Region getRegion(Regions region) {
        return new Region(region);
    }

    public String getName() {
        return regions.getName();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Region && ((Region) o).regions == regions;
    }

    @Override
    public int hashCode() {
        return regions.hashCode();
    }

    @Override
    public String toString() {
        return getName();
    }
}
