/*
 * Stand-in for Minecraft's resource manager with its default resource pack (host): reads
 * assets/<domain>/<path> from the class path, and the "animation" section of <path>.mcmeta with Gson.
 */
package net.minecraft.client.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.resources.data.AnimationMetadataSection;
import net.minecraft.client.resources.data.IMetadataSection;
import net.minecraft.util.ResourceLocation;

public class SimpleReloadableResourceManager implements IResourceManager {

    @Override
    public IResource func_110536_a(ResourceLocation location) throws IOException {
        String path = "/assets/" + location.func_110624_b() + "/" + location.func_110623_a();
        InputStream stream = getClass().getResourceAsStream(path);
        if (stream == null) throw new FileNotFoundException(location.toString());
        AnimationMetadataSection animation = null;
        // This stub reads the .mcmeta at once, while Minecraft reads a resource's metadata only
        // when it is first asked for.
        try (InputStream meta = getClass().getResourceAsStream(path + ".mcmeta")) {
            if (meta != null) animation = animation(JsonParser.parseReader(new InputStreamReader(meta,
                    StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("animation"));
        }
        AnimationMetadataSection section = animation;
        return new IResource() {

            @Override
            public InputStream func_110527_b() {
                return stream;
            }

            @Override
            public IMetadataSection func_110526_a(String name) {
                return "animation".equals(name) ? section : null;
            }
        };
    }

    /** Frames are numbers or {index, time} objects; no frame list gives an empty one. */
    private static AnimationMetadataSection animation(JsonObject json) {
        if (json == null) return null;
        // Minecraft rejects a default frame time below 1 and a negative frame index, but this stub
        // accepts any value.
        int frameTime = json.has("frametime") ? json.get("frametime").getAsInt() : 1;
        int count = json.has("frames") ? json.getAsJsonArray("frames").size() : 0;
        int[] indices = new int[count], times = new int[count];
        for (int i = 0; i < count; i++) {
            JsonElement frame = json.getAsJsonArray("frames").get(i);
            boolean object = frame.isJsonObject();
            indices[i] = object ? frame.getAsJsonObject().get("index").getAsInt() : frame.getAsInt();
            times[i] = object && frame.getAsJsonObject().has("time") ? frame.getAsJsonObject().get("time").getAsInt() : -1;
        }
        return new AnimationMetadataSection(indices, times, frameTime);
    }
}
