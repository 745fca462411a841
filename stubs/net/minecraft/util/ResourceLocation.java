// Stand-in for Minecraft's ResourceLocation (host): a domain and a path, "minecraft" by default.
package net.minecraft.util;

public final class ResourceLocation {

    private final String domain;
    private final String path;

    public ResourceLocation(String domain, String path) {
        this.domain = domain;
        this.path = path;
    }

    /**
     * Minecraft splits "domain:path" at its colon, but this stub keeps it all as path.
     */
    public ResourceLocation(String path) {
        this("minecraft", path);
    }

    public String func_110624_b() {
        return domain;
    }

    public String func_110623_a() {
        return path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation location && location.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return domain + ":" + path;
    }
}
