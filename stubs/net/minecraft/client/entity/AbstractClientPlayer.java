// Stand-in for Minecraft's AbstractClientPlayer (host): a player seen by the client, with the default skin.
package net.minecraft.client.entity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class AbstractClientPlayer extends EntityPlayer {

    private static final ResourceLocation SKIN = new ResourceLocation("textures/entity/steve.png");

    public AbstractClientPlayer(World world) {
        super(world);
    }

    public ResourceLocation func_110306_p() {
        return SKIN;
    }
}
