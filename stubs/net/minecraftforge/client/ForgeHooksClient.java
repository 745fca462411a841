// Stand-in for Forge's ForgeHooksClient (host): the armour model hook.
package net.minecraftforge.client;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;

public class ForgeHooksClient {

    /** The item's own armour model, else the default one. */
    public static ModelBiped getArmorModel(EntityLivingBase entity, ItemStack stack, int slot, ModelBiped model) {
        ModelBiped own = stack.func_77973_b().getArmorModel(entity, stack, slot);
        return own == null ? model : own;
    }
}
