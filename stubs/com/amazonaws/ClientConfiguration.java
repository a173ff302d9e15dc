/* Stand-in for the AWS Android SDK (not added to the build; needs AWS credentials and Amazon S3): client settings; the stand-in uses the defaults. */
package com.amazonaws;

public class ClientConfiguration {
    public ClientConfiguration() {
    }
}
