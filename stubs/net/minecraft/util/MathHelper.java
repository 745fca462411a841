// Stand-in for Minecraft's MathHelper (host).
package net.minecraft.util;

public final class MathHelper {

    private MathHelper() {}

    public static float func_76126_a(float radians) {
        return (float) Math.sin(radians);
    }

    /** Wraps an angle in degrees into -180..180. */
    public static float func_76142_g(float degrees) {
        degrees %= 360F;
        if (degrees >= 180F) degrees -= 360F;
        if (degrees < -180F) degrees += 360F;
        return degrees;
    }
}
