// Stand-in for CropIwa (not served): where a crop is saved and at what size.
package com.steelkiwi.cropiwa.config;

import android.graphics.Bitmap;
import android.net.Uri;

public class CropIwaSaveConfig {
    private final Uri dstUri;
    private int width;
    private int height;

    private CropIwaSaveConfig(Uri dstUri) {
        this.dstUri = dstUri;
    }

    public Uri getDstUri() {
        return dstUri;
    }

    /** Output width in px; 0 keeps the cropped area's own size. */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return Bitmap.CompressFormat.JPEG;
    }

    public int getQuality() {
        return 90;
    }

    public static class Builder {
        private final CropIwaSaveConfig config;

        public Builder(Uri dstUri) {
            config = new CropIwaSaveConfig(dstUri);
        }

        public Builder setSize(int width, int height) {
            config.width = width;
            config.height = height;
            return this;
        }

        public CropIwaSaveConfig build() {
            return config;
        }
    }
}
