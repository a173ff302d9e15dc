/* Stand-in for TakePhoto (com.jph.takephoto, not served by the registry): opens the gallery (Intent.ACTION_PICK, image/*) for a result; the picked image is cropped at its centre to the output size into the output file, then re-encoded as JPEG at falling quality until it fits the size limit */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TakePhotoImpl implements TakePhoto {
    private static final int RC_PICK_PICTURE_FROM_GALLERY_CROP = 1005;

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("outPutUri");
            cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
            compressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
        outState.putSerializable("cropOptions", cropOptions);
        outState.putSerializable("compressConfig", compressConfig);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        // In this stub the pick goes straight from the gallery result to an automatic centre crop
        // in crop(), and CropOptions.isWithOwnCrop is never read. TakePhoto instead opens a crop
        // screen, either its own or another app's as withOwnCrop picks, where the user chooses the
        // region.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, RC_PICK_PICTURE_FROM_GALLERY_CROP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_PICTURE_FROM_GALLERY_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        if (data == null || data.getData() == null) {
            listener.takeFail(null, "No image was picked");
            return;
        }
        try {
            File cropped = new File(outPutUri.getPath());
            crop(data.getData(), cropped);
            TImage image = TImage.of(cropped.getAbsolutePath());
            if (compressConfig != null) {
                image.setCompressPath(compress(cropped, compressConfig.getMaxSize()).getAbsolutePath());
            }
            listener.takeSuccess(TResult.of(image));
        } catch (IOException e) {
            listener.takeFail(null, e.getMessage());
        }
    }

    private void crop(Uri source, File target) throws IOException {
        Bitmap bitmap;
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("The picked file is not an image");
        }
        int outX = cropOptions != null && cropOptions.getOutputX() > 0 ? cropOptions.getOutputX() : bitmap.getWidth();
        int outY = cropOptions != null && cropOptions.getOutputY() > 0 ? cropOptions.getOutputY() : bitmap.getHeight();
        float scale = Math.max((float) outX / bitmap.getWidth(), (float) outY / bitmap.getHeight());
        int cropWidth = Math.max(1, Math.min(bitmap.getWidth(), Math.round(outX / scale)));
        int cropHeight = Math.max(1, Math.min(bitmap.getHeight(), Math.round(outY / scale)));
        Bitmap centre = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2,
                (bitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        Bitmap result = Bitmap.createScaledBitmap(centre, outX, outY, true);
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            boolean jpeg = target.getName().toLowerCase().matches(".*\\.jpe?g");
            result.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private File compress(File original, int maxSize) throws IOException {
        if (original.length() <= maxSize) {
            return original;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(original.getAbsolutePath());
        String name = original.getName();
        int dot = name.lastIndexOf('.');
        File target = new File(original.getParentFile(), "compress_" + (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        for (int quality = 90; quality >= 10; quality -= 10) {
            try (FileOutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            if (target.length() <= maxSize) {
                break;
            }
        }
        return target;
    }
}
