// Stand-in for Minecraft's Entity (host): the fields the renderer reads.
package net.minecraft.entity;

import net.minecraft.world.World;

public class Entity {

    public World field_70170_p;
    public int field_70173_aa;
    public float field_70127_C, field_70125_A;

    public Entity(World world) {
        this.field_70170_p = world;
    }

    /** A stand-in entity never sneaks. */
    public boolean func_70093_af() {
        return false;
    }

    /** A stand-in entity never rides. */
    public boolean func_70115_ae() {
        return false;
    }
}
