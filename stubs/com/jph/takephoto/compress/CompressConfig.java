/* Stand-in for TakePhoto (com.jph.takephoto, not served by the registry): how small a taken photo must be made */
package com.jph.takephoto.compress;

import java.io.Serializable;

public class CompressConfig implements Serializable {
    private int maxSize = 100 * 1024;

    private CompressConfig() {
    }

    /** The largest size, in bytes, the photo may have. */
    public int getMaxSize() {
        return maxSize;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
