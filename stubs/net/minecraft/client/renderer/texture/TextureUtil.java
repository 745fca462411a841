// Stand-in for Minecraft's TextureUtil (host): keeps each texture's ARGB pixels so they can be read back.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import org.lwjgl.opengl.GL11;

public class TextureUtil {

    /** The storage of one texture, row by row. */
    public record Image(int width, int height, int[] pixels) {}

    private static final Map<Integer, Image> IMAGES = new HashMap<>();

    public static int func_110996_a() {
        return GL11.glGenTextures();
    }

    public static synchronized void func_147942_a(int id) {
        GL11.glDeleteTextures(id);
        IMAGES.remove(id);
    }

    public static synchronized void func_110991_a(int id, int width, int height) {
        GL11.record("allocateTexture", id, width, height);
        IMAGES.put(id, new Image(width, height, new int[width * height]));
    }

    /** Uploads a width x height block at 0,0 of the allocated texture. */
    public static synchronized int func_110988_a(int id, int[] pixels, int width, int height) {
        GL11.record("uploadTexture", id, width, height);
        Image image = IMAGES.get(id);
        for (int y = 0; y < Math.min(height, image.height()); y++) {
            System.arraycopy(pixels, y * width, image.pixels(), y * image.width(), Math.min(width, image.width()));
        }
        return id;
    }

    /** The texture's storage, or null when it was never allocated or is deleted. */
    public static synchronized Image image(int id) {
        return IMAGES.get(id);
    }
}
