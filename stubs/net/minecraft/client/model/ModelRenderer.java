// Stand-in for Minecraft's ModelRenderer (host): a named model part; drawing is recorded in GL11's record.
package net.minecraft.client.model;

import org.lwjgl.opengl.GL11;

public class ModelRenderer {

    public boolean field_78806_j = true;
    private final String name;

    public ModelRenderer(ModelBase model, String name) {
        this.name = name;
    }

    /** Draws the part only while it is shown. */
    public void func_78785_a(float scale) {
        if (field_78806_j) GL11.record("drawPart", name);
    }
}
