/*
 * Item form of a GT_Block_GeneratedOres block that names each stack by the block's
 * mUnlocalizedName plus its damage, and returns damage unchanged from func_77647_b.
 */
package gregtech.common.blocks.rework;

import net.minecraft.block.Block;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;

public class GT_Item_GeneratedOres extends ItemBlock{

	public GT_Item_GeneratedOres(Block block) {
		super(block);
		this.func_77627_a(true);// setHasSubtypes
	}

	@Override
	public String func_77667_c(ItemStack aStack) {
		// For example, damage 5 with mUnlocalizedName "x" gives "x.5"; the wrapped block must be a
		// GT_Block_GeneratedOres, or the cast throws.
		return ((GT_Block_GeneratedOres) this.field_150939_a).mUnlocalizedName + "." + aStack.func_77952_i();
	}

	@Override
	public int func_77647_b(int aDamage) {
		return aDamage;
	}
}
