/* Stand-in for the AWS Android SDK (not added to the build; needs AWS credentials and Amazon S3): an AWS region, by name. */
package com.amazonaws.regions;

public final class Region {
    private final String name;

    Region(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
