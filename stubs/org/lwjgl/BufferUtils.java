// Stand-in for LWJGL 2's BufferUtils (host).
package org.lwjgl;

import java.nio.DoubleBuffer;

public final class BufferUtils {

    private BufferUtils() {}

    public static DoubleBuffer createDoubleBuffer(int size) {
        return DoubleBuffer.allocate(size);
    }
}
