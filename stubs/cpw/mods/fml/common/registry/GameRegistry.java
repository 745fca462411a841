// Stand-in for FML's GameRegistry (host): registers a block and builds its item block.
package cpw.mods.fml.common.registry;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;

public final class GameRegistry {

    private GameRegistry() {}

    /** Builds the item block through its (Block) constructor and joins it to the block. */
    public static Block registerBlock(Block block, Class<? extends ItemBlock> itemClass, String name) {
        try {
            Item.BLOCK_ITEMS.put(block, itemClass.getConstructor(Block.class).newInstance(block));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not build the item block for " + name, e);
        }
        return block;
    }
}
