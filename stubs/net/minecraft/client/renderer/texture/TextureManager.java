// Stand-in for Minecraft's TextureManager (host): loads and keeps texture objects, and binds them.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class TextureManager {

    private final IResourceManager resourceManager;
    private final Map<ResourceLocation, ITextureObject> textures = new HashMap<>();

    public TextureManager(IResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    /** Loads the texture object with the resource manager and keeps it; false when loading failed. */
    public boolean func_110579_a(ResourceLocation location, ITextureObject texture) {
        try {
            texture.func_110551_a(resourceManager);
            textures.put(location, texture);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Binds a kept texture object through its GL id; other locations are only recorded by name. */
    public void func_110577_a(ResourceLocation location) {
        ITextureObject texture = textures.get(location);
        if (texture == null) GL11.record("bindTexture", location);
        else GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.func_110552_b());
    }
}
