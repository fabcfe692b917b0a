package cn.braletor.terminalsdk.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ImageView;

import cn.braletor.ott.education.AppRunner;
import cn.braletor.terminalsdk.TerminalsSdk;
import cn.braletor.terminalsdk.dl.DlManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** ImageLoader.load: an http image (its URL is data, served here by a plain-HTTP image server of the test's own) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private final MockWebServer images = new MockWebServer();
    private Application app;
    private String url;

    @Before
    public void start() throws Exception {
        images.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().equals("/poster.png")
                        ? new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(PNG))
                        : new MockResponse().setResponseCode(404);
            }
        });
        images.start();
        url = images.url("/poster.png").toString();
        app = RuntimeEnvironment.getApplication();
        TerminalsSdk.getInstance().init(app, "JLJY_TV");
    }

    @After
    public void stop() throws Exception {
        images.shutdown();
    }

    private ImageView load(String imageUrl) {
        ImageView view = new ImageView(app);
        ImageLoader.getInstance().load(view, imageUrl);
        return view;
    }

    @Test
    public void anImageIsFetchedOnceIntoTheCacheAndShownFromItTheNextTime() {
        ImageView first = load(url);
        AppRunner.runUntil("the image shown", 10000, () -> first.getDrawable() != null);
        assertEquals(1, images.getRequestCount());
        assertTrue(new File(DlManager.getInstance().getDataCacheDir(), MD5FileUtil.getMD5(url)).isFile());

        ImageView second = load(url);
        AppRunner.runUntil("the cached image shown", 10000, () -> second.getDrawable() != null);
        assertEquals(1, images.getRequestCount());
    }

    @Test
    public void aCachedFileThatIsNoImageIsFetchedAgain() throws Exception {
        File cached = new File(DlManager.getInstance().getDataCacheDir(), MD5FileUtil.getMD5(url));
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write("<html>".getBytes(StandardCharsets.UTF_8));
        }
        ImageView view = load(url);
        AppRunner.runUntil("the image shown", 10000, () -> view.getDrawable() != null);
        assertEquals(1, images.getRequestCount());
    }

    @Test
    public void onlyHttpUrlsAreLoaded() {
        ImageView view = load(url.replace("http://", "https://"));
        AppRunner.run(500);
        assertNull(view.getDrawable());
        assertEquals(0, images.getRequestCount());
    }
}
