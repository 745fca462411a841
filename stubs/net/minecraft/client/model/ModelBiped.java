// Stand-in for Minecraft's ModelBiped (host): the seven biped parts, without geometry.
package net.minecraft.client.model;

import net.minecraft.entity.Entity;

public class ModelBiped extends ModelBase {

    public ModelRenderer field_78116_c = new ModelRenderer(this, "head");
    public ModelRenderer field_78114_d = new ModelRenderer(this, "headwear");
    public ModelRenderer field_78115_e = new ModelRenderer(this, "body");
    public ModelRenderer field_78112_f = new ModelRenderer(this, "rightArm");
    public ModelRenderer field_78113_g = new ModelRenderer(this, "leftArm");
    public ModelRenderer field_78123_h = new ModelRenderer(this, "rightLeg");
    public ModelRenderer field_78124_i = new ModelRenderer(this, "leftLeg");
    public int field_78120_m;
    public boolean field_78117_n;

    public ModelBiped(float modelSize) {}

    @Override
    public void func_78088_a(Entity entity, float swing, float swingAmount, float age, float headYaw, float pitch,
            float scale) {
        // Minecraft first poses the parts and shrinks child models; this stub only draws the seven
        // parts in order.
        for (ModelRenderer part : new ModelRenderer[] { field_78116_c, field_78114_d, field_78115_e, field_78112_f,
                field_78113_g, field_78123_h, field_78124_i }) {
            part.func_78785_a(scale);
        }
    }
}
