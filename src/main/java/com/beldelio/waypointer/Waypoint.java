package com.beldelio.waypointer;

/**
 * One saved position. Gson reads and writes the fields by name, so they are the keys in
 * waypoints.json.
 */
public class Waypoint {

    /**
     * Kept as text, so waypoints.json may name an invalid or unloaded dimension.
     */
    public final String dimension;
    public final double x;
    public final double y;
    public final double z;

    public Waypoint(String dimension, double x, double y, double z) {
        this.dimension = dimension;
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
