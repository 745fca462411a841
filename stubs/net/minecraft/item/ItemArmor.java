// Stand-in for Minecraft's ItemArmor (host).
package net.minecraft.item;

public class ItemArmor extends Item {

    public enum ArmorMaterial {
        IRON,
        DIAMOND
    }

    /** 0 helmet, 1 chest, 2 legs, 3 boots. */
    public final int field_77881_a;
    private final ArmorMaterial material;

    /**
     * This stub ignores renderIndex, which Minecraft's ItemArmor keeps.
     */
    public ItemArmor(ArmorMaterial material, int renderIndex, int type) {
        this.material = material;
        this.field_77881_a = type;
    }

    public ArmorMaterial func_82812_d() {
        return material;
    }
}
