/*
 * Builds a generated-ores block, whose constructor registers its item. It checks that the item
 * names damage 5 as the block name plus ".5" and passes damage 7 through unchanged as metadata.
 */
package gregtech.common.blocks.rework;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.junit.jupiter.api.Test;

class GT_Item_GeneratedOresTest {

	@Test
	void registeredBlockItemNamesDamageAndPassesMetadata() {
		GT_Block_GeneratedOres aBlock = new GT_Block_GeneratedOres("gt.blockores.test");
		Item aItem = Item.func_150898_a(aBlock);
		assertEquals("gt.blockores.test.5", aItem.func_77667_c(new ItemStack(aItem, 1, 5)));
		assertEquals(7, aItem.func_77647_b(7));
	}
}
