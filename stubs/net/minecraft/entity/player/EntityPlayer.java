// Stand-in for Minecraft's EntityPlayer (host).
package net.minecraft.entity.player;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class EntityPlayer extends EntityLivingBase {

    public InventoryPlayer field_71071_by = new InventoryPlayer();

    /**
     * Minecraft's constructor also takes a game profile.
     */
    public EntityPlayer(World world) {
        super(world);
    }
}
