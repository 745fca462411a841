// Stand-in for Minecraft's ModelBase (host).
package net.minecraft.client.model;

import net.minecraft.entity.Entity;

public abstract class ModelBase {

    public float field_78095_p;
    public boolean field_78093_q;
    public boolean field_78091_s = true;

    public void func_78088_a(Entity entity, float swing, float swingAmount, float age, float headYaw, float pitch,
            float scale) {}
}
