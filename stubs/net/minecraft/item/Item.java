// Stand-in for Minecraft's Item with Forge's armour model hook (host).
package net.minecraft.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.entity.EntityLivingBase;

public class Item {

    /** The item block that GameRegistry built for each registered block. */
    public static final Map<Block, Item> BLOCK_ITEMS = new HashMap<>();

    protected boolean field_77787_bX;

    public static Item func_150898_a(Block block) {
        return BLOCK_ITEMS.get(block);
    }

    public Item func_77627_a(boolean hasSubtypes) {
        this.field_77787_bX = hasSubtypes;
        return this;
    }

    public String func_77667_c(ItemStack stack) {
        return "item";
    }

    public int func_77647_b(int damage) {
        return 0;
    }

    /** Forge's hook: null keeps the default armour model. */
    public ModelBiped getArmorModel(EntityLivingBase entity, ItemStack stack, int slot) {
        return null;
    }
}
