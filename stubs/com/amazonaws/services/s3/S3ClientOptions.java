/* Stand-in for the AWS Android SDK S3 client (not added to the build; needs AWS credentials and Amazon S3): addressing options of the S3 client. */
package com.amazonaws.services.s3;

public class S3ClientOptions {
    private boolean pathStyleAccess;
    private boolean chunkedEncodingDisabled;

    public static Builder builder() {
        return new Builder();
    }

    public boolean isPathStyleAccess() {
        return pathStyleAccess;
    }

    public boolean isChunkedEncodingDisabled() {
        return chunkedEncodingDisabled;
    }

    public static final class Builder {
        private final S3ClientOptions options = new S3ClientOptions();

        private Builder() {
        }

        public Builder setPathStyleAccess(boolean pathStyleAccess) {
            options.pathStyleAccess = pathStyleAccess;
            return this;
        }

        public Builder disableChunkedEncoding() {
            options.chunkedEncodingDisabled = true;
            return this;
        }

        public S3ClientOptions build() {
            S3ClientOptions o = new S3ClientOptions();
            o.pathStyleAccess = options.pathStyleAccess;
            o.chunkedEncodingDisabled = options.chunkedEncodingDisabled;
            return o;
        }
    }
}
