/*
 * Stand-in for the image hosts of the catalog's pictures (posters, topics, wallpapers): as the art is missing, each
 * picture is a placeholder PNG of one solid colour, picked by its path so that neighbouring pictures differ.
 */
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

class Images extends ServiceGroup {

    /** mid-tone colours under which white text stays readable */
    private static final int[] COLOURS = {0x3A7BFF, 0xE8743B, 0x2BA84A, 0x8A5CFF, 0xD64B7A, 0x1A9CA8, 0xB8862B, 0x5B6B8C};

    /** the placeholder PNG of each colour, encoded once */
    private final byte[][] placeholders = new byte[COLOURS.length][];

    Images(Catalog catalog, UserState state) {
        super(catalog, state);
        try {
            for (int i = 0; i < COLOURS.length; i++) {
                BufferedImage image = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < image.getWidth(); x++)
                    for (int y = 0; y < image.getHeight(); y++)
                        image.setRGB(x, y, COLOURS[i]);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                placeholders[i] = png.toByteArray();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    MockResponse handle(String path, RecordedRequest recorded) {
        byte[] placeholder = placeholders[Math.floorMod(path.hashCode(), COLOURS.length)];
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(placeholder));
    }
}
