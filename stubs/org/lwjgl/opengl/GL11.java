/*
 * Stand-in for LWJGL 2's GL11 (host renderer): there is no GL context here, so each call is kept
 * as a readable line such as "glEnable(12288)" that a caller can read and clear. Model parts and
 * texture binds of the other stand-ins are kept in the same record.
 */
package org.lwjgl.opengl;

import java.nio.DoubleBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

public final class GL11 {

    public static final int GL_CURRENT_BIT = 0x1, GL_DEPTH_BUFFER_BIT = 0x100, GL_ENABLE_BIT = 0x2000,
            GL_COLOR_BUFFER_BIT = 0x4000;
    public static final int GL_ONE = 1, GL_GREATER = 0x204, GL_SRC_ALPHA = 0x302, GL_ONE_MINUS_SRC_ALPHA = 0x303;
    public static final int GL_CULL_FACE = 0xB44, GL_BLEND = 0xBE2, GL_TEXTURE_2D = 0xDE1;
    public static final int GL_CLIP_PLANE0 = 0x3000, GL_CLIP_PLANE1 = 0x3001;

    private static final List<String> CALLS = new ArrayList<>();
    private static int lastTexture;

    private GL11() {}

    /** Adds one line "name(arg, arg)" to the record. */
    public static synchronized void record(String name, Object... args) {
        StringJoiner line = new StringJoiner(", ", name + "(", ")");
        for (Object arg : args) line.add(String.valueOf(arg));
        CALLS.add(line.toString());
    }

    public static synchronized List<String> calls() {
        return new ArrayList<>(CALLS);
    }

    public static synchronized void clearCalls() {
        CALLS.clear();
    }

    public static synchronized int glGenTextures() {
        record("glGenTextures");
        return ++lastTexture;
    }

    public static void glDeleteTextures(int texture) {
        record("glDeleteTextures", texture);
    }

    public static void glBindTexture(int target, int texture) {
        record("glBindTexture", target, texture);
    }

    public static void glPushAttrib(int mask) {
        record("glPushAttrib", mask);
    }

    public static void glPopAttrib() {
        record("glPopAttrib");
    }

    public static void glPushMatrix() {
        record("glPushMatrix");
    }

    public static void glPopMatrix() {
        record("glPopMatrix");
    }

    public static void glTranslated(double x, double y, double z) {
        record("glTranslated", x, y, z);
    }

    public static void glTranslatef(float x, float y, float z) {
        record("glTranslatef", x, y, z);
    }

    public static void glRotatef(float angle, float x, float y, float z) {
        record("glRotatef", angle, x, y, z);
    }

    public static void glScalef(float x, float y, float z) {
        record("glScalef", x, y, z);
    }

    public static void glEnable(int cap) {
        record("glEnable", cap);
    }

    public static void glDisable(int cap) {
        record("glDisable", cap);
    }

    public static void glDepthMask(boolean flag) {
        record("glDepthMask", flag);
    }

    public static void glAlphaFunc(int func, float ref) {
        record("glAlphaFunc", func, ref);
    }

    public static void glBlendFunc(int sfactor, int dfactor) {
        record("glBlendFunc", sfactor, dfactor);
    }

    public static void glColor3f(float red, float green, float blue) {
        record("glColor3f", red, green, blue);
    }

    public static void glColor4f(float red, float green, float blue, float alpha) {
        record("glColor4f", red, green, blue, alpha);
    }

    /** Records the four plane values from the buffer's position on, leaving it unread. */
    public static void glClipPlane(int plane, DoubleBuffer equation) {
        int at = equation.position();
        record("glClipPlane", plane, equation.get(at), equation.get(at + 1), equation.get(at + 2), equation.get(at + 3));
    }
}
