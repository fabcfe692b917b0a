/*
 * Stand-in for the image hosts of the catalog's pictures (posters, topics, wallpapers): every picture is the same blank
 * placeholder PNG, as the art is missing.
 */
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

class Images extends ServiceGroup {

    private final byte[] placeholder;

    Images(Catalog catalog, UserState state) {
        super(catalog, state);
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB), "png", png);
            placeholder = png.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    MockResponse handle(String path, RecordedRequest recorded) {
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(placeholder));
    }
}
