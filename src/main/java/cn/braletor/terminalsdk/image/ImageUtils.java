/*
 * Decodes an image file into a Bitmap. readAllBytes loads the whole file into memory through a
 * FullySkippingInputStream, and read decodes that array, returning null on any failure.
 */
package cn.braletor.terminalsdk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    public static Bitmap read(File file) {
        try {
            byte[] data = readAllBytes(new FileInputStream(file));
            // If readAllBytes returned null, data.length throws here and the catch turns that into
            // a null result.
            int dataLength = data.length;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = true;
            options.inPurgeable = true;
            // This bounds-only pass fills options with the image size without allocating pixels.
            // The second pass then decodes at full size (sample size 1) in RGB_565, which uses two
            // bytes per pixel.
            BitmapFactory.decodeByteArray(data, 0, dataLength, options);
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;

            return BitmapFactory.decodeByteArray(data, 0, dataLength, options);
        } catch (Throwable t) {
        }

        return null;
    }

    private static byte[] readAllBytes(InputStream inputstream) {
        FullySkippingInputStream fullyskippinginputstream = null;
        try {
            byte bytes[] = null;
            fullyskippinginputstream = new FullySkippingInputStream(new BufferedInputStream(inputstream, 0x2000));
            ByteArrayOutputStream bytearrayoutstream = new ByteArrayOutputStream();
            int i;
            // Copies byte by byte through an 8192-byte buffer. An IOException yields null, and the
            // stream is closed either way.
            while ((i = fullyskippinginputstream.read()) != -1) {
                bytearrayoutstream.write(i);
            }

            bytes = bytearrayoutstream.toByteArray();
            return bytes;
        } catch (IOException ioexception) {
        } finally {
            if (fullyskippinginputstream != null) {
                try {
                    fullyskippinginputstream.close();
                } catch (IOException ignore) {
                }
            }
        }
        return null;
    }
}
