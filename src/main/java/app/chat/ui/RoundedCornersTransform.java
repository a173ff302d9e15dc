/*
 * Glide transformation that centre-crops to the requested size and then rounds the corners. The
 * radius is the only state, and it feeds the disk cache key, equals and hashCode alike, so Glide
 * reuses a cached result only for the same radius.
 */
package app.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Crops the bitmap to the target size, centred, and rounds its corners with the given radius in
 * pixels.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private static final String ID = "app.chat.ui.RoundedCornersTransform";
    private final float radius;

    public RoundedCornersTransform(Context context, float radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // The radius is truncated to whole pixels, so 8.7f rounds corners by 8.
        return TransformationUtils.roundedCorners(pool, cropped, (int) radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The radius's four float bytes follow the class id, so transforms with different radii
        // never share a disk cache entry.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }

    @Override
    public boolean equals(Object o) {
        // Matches updateDiskCacheKey: equal radius means an interchangeable transform.
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radius);
    }
}
