// Stand-in for Minecraft's AnimationMetadataSection (host): the "animation" section of a .mcmeta file.
package net.minecraft.client.resources.data;

public class AnimationMetadataSection implements IMetadataSection {

    private final int[] indices;
    /** Each frame's own time, or -1 when it takes the section's frame time. */
    private final int[] times;
    private final int frameTime;

    public AnimationMetadataSection(int[] indices, int[] times, int frameTime) {
        this.indices = indices;
        this.times = times;
        this.frameTime = frameTime;
    }

    public int func_110469_d() {
        return frameTime;
    }

    public int func_110473_c() {
        return indices.length;
    }

    public int func_110468_c(int frame) {
        return indices[frame];
    }

    public boolean func_110470_b(int frame) {
        return times[frame] != -1;
    }

    public int func_110472_a(int frame) {
        return func_110470_b(frame) ? times[frame] : frameTime;
    }
}
