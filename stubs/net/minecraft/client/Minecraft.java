// Stand-in for Minecraft's client (host): one instance holding the texture manager.
package net.minecraft.client;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.SimpleReloadableResourceManager;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    private final TextureManager textureManager = new TextureManager(new SimpleReloadableResourceManager());

    public static Minecraft func_71410_x() {
        return INSTANCE;
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }
}
