/*
 * Layout places the box and fits the image once per size or image change. Touches then move
 * imageMatrix by drags and pinches. After each move, keepFocusCovered scales and shifts the image
 * back so it fills the box. onDraw dims everything outside the box and outlines it, and saving
 * inverts imageMatrix to find the box's area in bitmap pixels. Until place() has run, focusRect is
 * empty, and a save then fails with the "outside the image" error.
 */
package com.lanrebex.umeapp.ui.activity.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The crop screen's image: a focus box (rectangle or circle) of a set size stays in the middle,
 * the image under it can be dragged and pinched, and {@link #saveBitmapToFile} writes the part of
 * the image inside the box, scaled to the asked size, to a new file.
 */
public class CropImageView extends ImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    public interface OnBitmapSaveCompleteListener {
        void onBitmapSaveStart(File file);

        void onBitmapSaveComplete(File file);
    }

    private Style focusStyle = Style.RECTANGLE;
    /**
     * The box size is in pixels; place() shrinks it to the view's size when it is larger.
     */
    private int focusWidth = 250;
    private int focusHeight = 250;
    private Bitmap bitmap;
    private final Matrix imageMatrix = new Matrix();
    private final RectF focusRect = new RectF();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private OnBitmapSaveCompleteListener listener;
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;
    /**
     * This is false until place() has fitted the current bitmap and box. A size or image change
     * clears it, so the next layout re-places.
     */
    private boolean placed;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        maskPaint.setColor(Color.parseColor("#99000000"));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the fingers' midpoint, so the point between them stays put. Zooming
                // out too far is undone by keepFocusCovered.
                imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFocusCovered();
                return true;
            }
        });
    }

    public void setOnBitmapSaveCompleteListener(OnBitmapSaveCompleteListener listener) {
        this.listener = listener;
    }

    public void setFocusStyle(Style style) {
        focusStyle = style;
        invalidate();
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public void setFocusWidth(int width) {
        focusWidth = width;
        placed = false;
        requestLayout();
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setFocusHeight(int height) {
        focusHeight = height;
        placed = false;
        requestLayout();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        placed = false;
        super.setImageBitmap(bm);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A bounds change re-centres the box and refits the image, discarding the user's pan and
        // zoom.
        if (changed || !placed) {
            place();
        }
    }

    /** Centres the focus box and fits the image so that it just covers the box. */
    private void place() {
        int w = getWidth();
        int h = getHeight();
        // Before the first measure there is nothing to fit. placed stays false, so the next layout
        // tries again.
        if (w == 0 || h == 0) {
            return;
        }
        float fw = Math.min(focusWidth, w);
        float fh = Math.min(focusHeight, h);
        focusRect.set((w - fw) / 2f, (h - fh) / 2f, (w + fw) / 2f, (h + fh) / 2f);
        imageMatrix.reset();
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // The larger ratio makes the image cover the box on both sides. For example, with view
            // 1080x1920, box 250x250 and bitmap 1000x500: scale = max(0.25, 0.5) = 0.5. The image
            // shows 500x250 at (290, 835), and the box spans 415..665 by 835..1085, fully covered.
            float scale = Math.max(fw / bitmap.getWidth(), fh / bitmap.getHeight());
            imageMatrix.postScale(scale, scale);
            imageMatrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
        }
        setImageMatrix(imageMatrix);
        placed = true;
        invalidate();
    }

    /** Keeps the image at least as large as the focus box and under all of it. */
    private void keepFocusCovered() {
        if (bitmap == null) {
            return;
        }
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(shown);
        if (shown.width() < focusRect.width() || shown.height() < focusRect.height()) {
            // The larger ratio restores cover in both directions. Growing about the box centre
            // keeps the box's middle over the same image point, and shown is remapped because the
            // scale moved it.
            float grow = Math.max(focusRect.width() / shown.width(), focusRect.height() / shown.height());
            imageMatrix.postScale(grow, grow, focusRect.centerX(), focusRect.centerY());
            shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            imageMatrix.mapRect(shown);
        }
        float dx = 0;
        float dy = 0;
        // Once the image is at least as wide as the box, at most one of left/right can be out, so
        // dx comes from one side only; the same holds for dy. For example, shown.left 430 against
        // box left 415 gives dx = -15.
        if (shown.left > focusRect.left) dx = focusRect.left - shown.left;
        if (shown.right < focusRect.right) dx = focusRect.right - shown.right;
        if (shown.top > focusRect.top) dy = focusRect.top - shown.top;
        if (shown.bottom < focusRect.bottom) dy = focusRect.bottom - shown.bottom;
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Claiming the down event keeps later move events coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger and no pinch under way. The last position is still
                // updated, so the first drag after a pinch does not jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFocusCovered();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        maskPath.reset();
        // EVEN_ODD makes the inner shape a hole in the full-view rectangle, so only the area
        // outside the box is dimmed.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (focusStyle == Style.CIRCLE) {
            float radius = Math.min(focusRect.width(), focusRect.height()) / 2f;
            maskPath.addCircle(focusRect.centerX(), focusRect.centerY(), radius, Path.Direction.CW);
            canvas.drawPath(maskPath, maskPaint);
            canvas.drawCircle(focusRect.centerX(), focusRect.centerY(), radius, borderPaint);
        } else {
            maskPath.addRect(focusRect, Path.Direction.CW);
            canvas.drawPath(maskPath, maskPaint);
            canvas.drawRect(focusRect, borderPaint);
        }
    }

    /**
     * Writes the image inside the focus box, scaled to expectWidth x expectHeight (or kept at its
     * own size when isSaveRectangle is false and the box is a circle), as a JPEG file in folder.
     * The listener hears of the file before and after it is written.
     */
    public void saveBitmapToFile(File folder, int expectWidth, int expectHeight, boolean isSaveRectangle) throws IOException {
        if (bitmap == null) {
            throw new IOException("No image to crop");
        }
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        RectF source = new RectF(focusRect);
        // Maps the on-screen box back into bitmap pixels. With the example in place(), the box
        // 415..665 by 835..1085 maps to 250..750 by 0..500, giving a 500x500 crop.
        inverse.mapRect(source);
        int left = Math.max(0, Math.round(source.left));
        int top = Math.max(0, Math.round(source.top));
        // Clamped to the bitmap's edges, so rounding cannot read past them.
        int width = Math.min(bitmap.getWidth() - left, Math.round(source.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(source.height()));
        if (width <= 0 || height <= 0) {
            throw new IOException("The focus box lies outside the image");
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
        // Only a circle with isSaveRectangle false keeps the crop's own size. Math.max(1, ...)
        // keeps the scale target positive when zero or negative sizes are asked.
        if (isSaveRectangle || focusStyle == Style.RECTANGLE) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, expectWidth), Math.max(1, expectHeight), true);
        }
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        if (listener != null) {
            listener.onBitmapSaveStart(file);
        }
        // try-with-resources closes the stream even if writing throws. The IOException then
        // propagates and onBitmapSaveComplete is not called, although onBitmapSaveStart already
        // was.
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (listener != null) {
            listener.onBitmapSaveComplete(file);
        }
    }
}
