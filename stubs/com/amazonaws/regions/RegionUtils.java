/* Stand-in for the AWS Android SDK (not added to the build; needs AWS credentials and Amazon S3): looks regions up by name. */
package com.amazonaws.regions;

public final class RegionUtils {
    private RegionUtils() {
    }

    public static Region getRegion(String regionName) {
        return regionName == null ? null : new Region(regionName);
    }
}
