package gregtech.common.items.armor;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.entity.Entity;

import org.lwjgl.opengl.GL11;

/** Biped armour model tinted with the armour's frame colour. */
@SideOnly(Side.CLIENT)
public class ModelMechArmor extends ModelBiped {

    /** An R, G, B triple of 0..255, or { -1 } for no frame colour. */
    private short[] color = { -1 };

    public ModelMechArmor(float modelSize) {
        super(modelSize);
    }

    public void setColor(short[] color) {
        this.color = color;
    }

    @Override
    public void func_78088_a(Entity entity, float swing, float swingAmount, float age, float headYaw, float pitch,
            float scale) {
        // Without a frame colour the caller's colour stays, so a translucent pass keeps its alpha.
        if (color.length == 3) GL11.glColor3f(color[0] / 255F, color[1] / 255F, color[2] / 255F);
        super.func_78088_a(entity, swing, swingAmount, age, headYaw, pitch, scale);
    }
}
