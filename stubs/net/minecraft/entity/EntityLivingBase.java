// Stand-in for Minecraft's EntityLivingBase (host): body yaw, limb swing and head yaw.
package net.minecraft.entity;

import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class EntityLivingBase extends Entity {

    public float field_70760_ar, field_70761_aq;
    public float field_70754_ba, field_70721_aZ, field_70722_aY;
    public float field_70758_at, field_70759_as;

    public EntityLivingBase(World world) {
        super(world);
    }

    /** A stand-in entity holds nothing. */
    public ItemStack func_70694_bm() {
        return null;
    }

    /** A stand-in entity never swings its arm. */
    public float func_70678_g(float partialTicks) {
        return 0F;
    }
}
