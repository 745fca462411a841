package gregtech.common.blocks.rework;

import cpw.mods.fml.common.registry.GameRegistry;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class GT_Block_GeneratedOres extends Block{

	public final String mUnlocalizedName;

	public GT_Block_GeneratedOres(String aName) {
		super(Material.field_151576_e);// rock
		this.mUnlocalizedName = aName;
		// Forge builds the item block from its class, and the item names its damage values after this block.
		GameRegistry.registerBlock(this, GT_Item_GeneratedOres.class, aName);
	}
}
