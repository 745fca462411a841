// Stand-in for Minecraft's RenderBiped with Forge's armour texture hook (host).
package net.minecraft.client.renderer.entity;

import java.util.Locale;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

public class RenderBiped {

    /** The armour material's layer texture: layer 2 for the legs slot, 1 for the others. */
    public static ResourceLocation getArmorResource(Entity entity, ItemStack stack, int slot, String type) {
        String material = ((ItemArmor) stack.func_77973_b()).func_82812_d().name().toLowerCase(Locale.ROOT);
        return new ResourceLocation(String.format("textures/models/armor/%s_layer_%d%s.png", material,
                slot == 2 ? 2 : 1, type == null ? "" : "_" + type));
    }
}
