// Stand-in for Minecraft's ItemStack (host).
package net.minecraft.item;

public final class ItemStack {

    private final Item item;
    private final int damage;

    /**
     * This stub ignores size, unlike Minecraft, which keeps it.
     */
    public ItemStack(Item item, int size, int damage) {
        this.item = item;
        this.damage = damage;
    }

    public Item func_77973_b() {
        return item;
    }

    public int func_77952_i() {
        return damage;
    }
}
