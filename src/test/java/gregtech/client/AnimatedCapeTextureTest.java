/*
 * Checks AnimatedCapeTexture end to end. Each sheet is drawn into PNG bytes in memory, served with
 * a chosen animation section by a resource manager that answers any location, and loaded through a
 * TextureManager. Its pixels are then read back from the stub TextureUtil storage under the cape's
 * GL id. Decoding happens in the background, so tests poll until the 1x1 placeholder is replaced
 * before reading. The cases cover the example cape's frame stepping, texture sizes per sheet
 * width, exact colours, switching animation off and on, and release.
 */
package gregtech.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gregtech.common.config.Client;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.texture.TextureUtil;
import net.minecraft.client.resources.IResource;
import net.minecraft.client.resources.data.AnimationMetadataSection;
import net.minecraft.client.resources.data.IMetadataSection;
import net.minecraft.util.ResourceLocation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AnimatedCapeTextureTest {

    private static final ResourceLocation SHEET = new ResourceLocation("test", "cape.png");
    /**
     * These are opaque ARGB values, compared whole with alpha included.
     */
    private static final int RED = 0xFFCC2222, GREEN = 0xFF22CC22, BLUE = 0xFF2222CC;

    private TextureManager textures;

    /**
     * The setting is static and shared by all tests, so a test that turns animation off must not
     * leave it off for the next one.
     */
    @AfterEach
    void animateAgain() {
        Client.render.renderAnimatedCapes = true;
    }

    /** A sheet of frames stacked downwards, the frame at row y coloured by colour(x, y). */
    private AnimatedCapeTexture load(int width, int height, AnimationMetadataSection animation, Colour colour)
            throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) image.setRGB(x, y, colour.at(x, y));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The PNG is encoded once; each open below wraps the same bytes in a new stream, so every
        // load reads from the start.
        ImageIO.write(image, "png", png);
        // Replaces the field, so later loaded calls use this manager; the lambda ignores the
        // location it is asked for.
        textures = new TextureManager(location -> new IResource() {

            @Override
            public InputStream func_110527_b() {
                return new ByteArrayInputStream(png.toByteArray());
            }

            @Override
            public IMetadataSection func_110526_a(String section) {
                // Null stands for a sheet without an animation section.
                return animation;
            }
        });
        return loaded(new AnimatedCapeTexture(SHEET), SHEET);
    }

    private AnimatedCapeTexture loaded(AnimatedCapeTexture cape, ResourceLocation location) {
        // The cape is activated before loading because an inactive load decodes nothing, as the
        // last test shows.
        cape.setActive(true);
        assertTrue(textures.func_110579_a(location, cape));
        return cape;
    }

    interface Colour {
        int at(int x, int y);
    }

    /** Binds until the decode replaces the placeholder, for at most five seconds. */
    private static TextureUtil.Image decoded(AnimatedCapeTexture cape) throws InterruptedException {
        // 250 polls of 20 ms cap the wait at five seconds; after that the placeholder comes back
        // and the size checks fail.
        for (int wait = 0; wait < 250 && TextureUtil.image(cape.func_110552_b()).width() == 1; wait++) {
            Thread.sleep(20);
        }
        return TextureUtil.image(cape.func_110552_b());
    }

    private static int shown(AnimatedCapeTexture cape) {
        // Steps one tick, then reads the top-left pixel, which lies inside the frame being shown.
        cape.tick();
        return TextureUtil.image(cape.func_110552_b()).pixels()[0];
    }

    @Test
    void capeIsLoadedUploadedAndSteppedByTick() throws Exception {
        // The example sheet: three 22x17 frames; frametime 2 with frame 1 held for 4 ticks.
        textures = Minecraft.func_71410_x().func_110434_K();
        ResourceLocation location = new ResourceLocation("gregtech", "textures/capes/example.png");
        AnimatedCapeTexture cape = loaded(new AnimatedCapeTexture(location), location);
        TextureUtil.Image image = decoded(cape);
        // Three 22x17 frames become a 64x32 texture.
        assertEquals(64, image.width());
        assertEquals(32, image.height());
        int[] frames = new int[9];
        for (int tick = 0; tick < frames.length; tick++) frames[tick] = shown(cape);
        assertArrayEquals(new int[] { RED, GREEN, GREEN, GREEN, GREEN, BLUE, BLUE, RED, RED }, frames);
    }

    @Test
    void frameAndTextureSizesFollowTheSheetWidth() throws Exception {
        // 64 wide: 64x32 frames filling the texture, so the second frame starts at row 32.
        TextureUtil.Image full = decoded(load(64, 64, null, (x, y) -> y < 32 ? RED : GREEN));
        assertEquals(64 * 32, full.pixels().length);
        // Index 64 * 32 - 1 is the last pixel of row 31 and is still red, so the second frame
        // starts at row 32.
        assertEquals(RED, full.pixels()[64 * 32 - 1]);
        // 44 wide: scale 2, a 44x34 frame in the corner of a 128x64 texture.
        TextureUtil.Image scaled = decoded(load(44, 68, null, (x, y) -> y < 34 ? RED : GREEN));
        assertEquals(128, scaled.width());
        assertEquals(64, scaled.height());
        // Row 33, column 43 is the frame's last pixel; row 34 at column 0 and row 0 at column 44
        // lie outside the frame and keep 0, the value of fresh storage.
        assertEquals(RED, scaled.pixels()[33 * 128 + 43]);
        assertEquals(0, scaled.pixels()[34 * 128]);
        assertEquals(0, scaled.pixels()[44]);
    }

    @Test
    void moreThan256ColoursComeBackExactly() throws Exception {
        // Pixel i gets i * 37, at most 2047 * 37 = 75739, so all 2048 colours differ and fit in
        // the RGB bits; any palette reduction would change some of them.
        TextureUtil.Image image = decoded(load(64, 32, null, (x, y) -> 0xFF000000 | (y * 64 + x) * 37));
        for (int i = 0; i < 64 * 32; i++) assertEquals(0xFF000000 | i * 37, image.pixels()[i]);
    }

    @Test
    void animationOffShowsSheetFrameZeroAndOnRestartsTheSequence() throws Exception {
        // The sequence lists sheet frames 2 then 1, so the decode shows blue and one tick moves on
        // to green.
        AnimationMetadataSection sequence = new AnimationMetadataSection(new int[] { 2, 1 }, new int[] { -1, -1 }, 1);
        // 51 rows hold three 22x17 frames, and y / 17 colours them red, green and blue.
        AnimatedCapeTexture cape = load(22, 51, sequence, (x, y) -> new int[] { RED, GREEN, BLUE }[y / 17]);
        assertEquals(BLUE, decoded(cape).pixels()[0]);
        assertEquals(GREEN, shown(cape));
        Client.render.renderAnimatedCapes = false;
        // With animation off, the cape shows sheet frame 0, red, which the sequence never names,
        // and it stays there.
        assertEquals(RED, shown(cape));
        assertEquals(RED, shown(cape));
        Client.render.renderAnimatedCapes = true;
        // Turning animation back on restarts at the sequence's first frame, blue, not where it
        // left off.
        assertEquals(BLUE, shown(cape));
        assertEquals(GREEN, shown(cape));
    }

    @Test
    void placeholderUntilDecodedAndReleaseDropsTheDecodeAndTexture() throws Exception {
        AnimatedCapeTexture cape = load(64, 32, null, (x, y) -> RED);
        // The id is read before release because release frees it.
        int id = cape.func_110552_b();
        cape.setActive(false);
        assertNull(TextureUtil.image(id));
        // The dropped decode never arrives, and an inactive reload decodes nothing.
        cape.setActive(true);
        cape.setActive(false);
        assertTrue(textures.func_110579_a(SHEET, cape));
        // 200 ms gives any dropped decode time to arrive before the check.
        Thread.sleep(200);
        TextureUtil.Image image = TextureUtil.image(cape.func_110552_b());
        assertEquals(1, image.width() * image.height());
    }
}
