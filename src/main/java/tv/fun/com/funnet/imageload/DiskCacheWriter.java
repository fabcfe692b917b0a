/*
 * Glide disk-cache writer that stores a fixed byte array into the file the cache hands it and
 * reports success as a boolean.
 */
package tv.fun.com.funnet.imageload;

import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class DiskCacheWriter implements DiskCache.Writer {

    private byte[] mByte;

    public DiskCacheWriter(byte[] bytes) {
        mByte = bytes;
    }

    @Override
    public boolean write(File file) {
        OutputStream fos = null;
        // Any exception, including one from a null array, is printed and yields false; by then
        // FileOutputStream may already have created or truncated the file.
        try {
            fos = new FileOutputStream(file);
            fos.write(mByte);
            fos.flush();
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on the failure path; closing an already closed stream has no
            // effect.
            if(fos != null){
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
        return false;
    }
}
