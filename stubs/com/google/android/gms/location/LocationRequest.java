/* Stand-in for play-services-location (needs Google Play services): how often and how precisely
   updates are wanted. */
package com.google.android.gms.location;

/**
 * Setters store any value, whereas the library's throw IllegalArgumentException for a negative
 * interval or displacement or an unknown priority.
 */
public final class LocationRequest {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval = 3600000L;
    private long fastestInterval = 600000L;
    private float smallestDisplacement;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public final LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public final int getPriority() {
        return priority;
    }

    public final LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public final long getInterval() {
        return interval;
    }

    public final LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    public final long getFastestInterval() {
        return fastestInterval;
    }

    public final LocationRequest setSmallestDisplacement(float meters) {
        this.smallestDisplacement = meters;
        return this;
    }

    public final float getSmallestDisplacement() {
        return smallestDisplacement;
    }
}
