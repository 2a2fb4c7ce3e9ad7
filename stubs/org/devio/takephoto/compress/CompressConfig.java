// Stand-in for TakePhoto (org.devio.takephoto): compression settings built with CompressConfig.Builder.
package org.devio.takephoto.compress;

/**
 * Nothing reads these settings, because TakePhotoImpl's onEnableCompress ignores its config, so no
 * image is compressed as the library would.
 */
public class CompressConfig {

    private int maxSize;
    private int maxPixel;

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
