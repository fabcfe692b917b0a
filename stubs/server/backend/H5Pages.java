/*
 * Stand-in for the operators' H5 page host (paths h5/<file>): the activity pages that OPEN_H5 opens in CommonH5Activity,
 * read from the test resources backend/h5/; they talk to the app through its JavaScript interface "android".
 */
package backend;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import okio.Buffer;

class H5Pages extends ServiceGroup {

    H5Pages(Catalog catalog, UserState state) {
        super(catalog, state);
    }

    /** the page, 404 with an error page for one the host lacks */
    @Override
    MockResponse handle(String path, RecordedRequest recorded) {
        if (!path.isEmpty() && !path.contains("/")) {
            try (InputStream in = H5Pages.class.getResourceAsStream("h5/" + path)) {
                if (in != null)
                    return new MockResponse().setHeader("Content-Type", "text/html;charset=utf-8").setBody(new Buffer().readFrom(in));
            } catch (IOException e) {
                throw new IllegalStateException("backend/h5/" + path + " unreadable", e);
            }
        }
        return new MockResponse().setResponseCode(404).setHeader("Content-Type", "text/html;charset=utf-8")
                .setBody("<html><head><title>404 找不到网页</title></head><body></body></html>");
    }
}
