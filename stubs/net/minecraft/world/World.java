// Stand-in for Minecraft's World (host): only the total world time, which the host advances.
package net.minecraft.world;

public class World {

    public long totalWorldTime;

    public long func_82737_E() {
        return totalWorldTime;
    }
}
