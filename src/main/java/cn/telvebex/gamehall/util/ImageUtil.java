/*
 * Shrinks an image file for storage. decodeSampledBitmapFromFile reads the image bounds first,
 * picks a power-of-two sample size with calculateInSampleSize, and decodes at that size. It then
 * rotates the pixels to match the EXIF orientation. compressImage writes the result to the
 * destination path in the requested format and quality and returns a File for that path.
 */
package cn.telvebex.gamehall.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具类
 */
class ImageUtil {

    private ImageUtil() {
    }

    /**
     * 图片压缩
     */
    static File compressImage(File file, int reqWidth, int reqHeight,
                              Bitmap.CompressFormat compressFormat, int quality, String destFilePath)
            throws IOException {
        // Missing parent directories of the destination are created before anything is written.
        File outPutFile = new File(destFilePath);
        File destFile = outPutFile.getParentFile();
        if (!destFile.exists()) {
            destFile.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            // The PNG format ignores quality. An IOException from decoding or EXIF reading
            // propagates before the output file is created.
            Bitmap bitmap = decodeSampledBitmapFromFile(file, reqWidth, reqHeight);
            fos = new FileOutputStream(destFilePath);
            bitmap.compress(compressFormat, quality, fos);
        } finally {
            // The stream is flushed and closed even when compression throws.
            if (fos != null) {
                fos.flush();
                fos.close();
            }
        }
        return new File(destFilePath);
    }

    /**
     * 图片采样
     */
    static Bitmap decodeSampledBitmapFromFile(File file, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight in options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // The sample size must be set before the second decode so that the full-size bitmap is
        // never loaded.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // A file BitmapFactory cannot decode yields null here, which is reported as an
        // IOException.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Unable to decode image: " + file.getAbsolutePath());
        }
        //解决压缩后图片的旋转问题
        ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
        //获取图片属性的旋转的角度
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        Matrix matrix = new Matrix();
        // Only the three pure rotations are handled; mirrored or undefined orientations leave the
        // matrix as identity and the bitmap unrotated.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.postRotate(90);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.postRotate(180);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.postRotate(270);
        }
        //通过旋转角度重新为图片赋值
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 计算采样率，取不小于目标尺寸的最大2的幂
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // For a 4000x3000 source and a 1000x750 target, the half sizes are 2000 and 1500. The loop
        // doubles to 2 and then 4, stops when 1500 / 4 = 375 drops below 750, and returns 4, which
        // gives a 1000x750 decode. A source no larger than the target in both dimensions keeps 1.
        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

}
