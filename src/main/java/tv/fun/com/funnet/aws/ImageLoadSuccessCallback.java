/*
 * Callback that reports an image URL together with a File.
 */
package tv.fun.com.funnet.aws;

import java.io.File;

public interface ImageLoadSuccessCallback {

    void imageLoadSuccess(String url, File file);
}
