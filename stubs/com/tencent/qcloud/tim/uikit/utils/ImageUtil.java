/* Stand-in for TUIKit's ImageUtil (no registry serves TUIKit): how far an image file is rotated, from its EXIF orientation. */
package com.tencent.qcloud.tim.uikit.utils;

import android.media.ExifInterface;

import java.io.IOException;

public class ImageUtil {
    /** 0, 90, 180 or 270; 0 also when the file has no orientation or cannot be read. */
    public static int getBitmapDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
