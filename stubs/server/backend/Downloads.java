/*
 * Stand-in for the app's download server (paths download/<file>): the upgrade packages and Tinker patches the oms server
 * points devices at, read from the test resources backend/download/.
 */
package backend;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import okio.Buffer;

class Downloads extends ServiceGroup {

    Downloads(Catalog catalog, UserState state) {
        super(catalog, state);
    }

    /** the file's bytes (Content-Length set, as the app's progress needs), 404 for a file the server lacks */
    @Override
    MockResponse handle(String path, RecordedRequest recorded) {
        Buffer file = read(path);
        if (file == null)
            return new MockResponse().setResponseCode(404);
        return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(file);
    }

    /** where the file is downloaded from, on the server that answered the request */
    static String url(ServiceGroup.Request request, String file) {
        HttpUrl base = request.recorded.getRequestUrl();
        return base.resolve("/download/" + file).toString();
    }

    /** the file's md5 (lower-case hex, as the app's MD5Util compares it), null for a file the server lacks */
    static String md5(String file) {
        Buffer content = read(file);
        return content == null ? null : content.md5().hex();
    }

    private static Buffer read(String file) {
        if (file.isEmpty() || file.contains("/"))
            return null;
        try (InputStream in = Downloads.class.getResourceAsStream("download/" + file)) {
            return in == null ? null : new Buffer().readFrom(in);
        } catch (IOException e) {
            throw new IllegalStateException("backend/download/" + file + " unreadable", e);
        }
    }
}
