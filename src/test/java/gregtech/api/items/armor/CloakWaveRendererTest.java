/*
 * Drives CloakWaveRenderer.renderWave on a stub player and reads back what it drew from the GL11
 * call record, which render clears before each frame. The tests fix the wave at 24 ticks from a
 * change of the cloak flag. They also check the front's height as it rises while cloaking and
 * falls while uncloaking, and which textures get bound. The last two cases cover precision on a
 * large world time, and that mech armour in the band is drawn with no frame colour.
 */
package gregtech.api.items.armor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gregtech.common.items.armor.ModelMechArmor;

import java.util.List;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;

class CloakWaveRendererTest {

    /**
     * JUnit makes a new instance for each test, so every test starts with its own world and with a
     * player the renderer has not seen.
     */
    private final World world = new World();
    private final AbstractClientPlayer player = new AbstractClientPlayer(world);

    private boolean render(long time, boolean cloaked) {
        // Time and partial tick are set before each call, so the front is taken exactly at a whole
        // tick.
        world.totalWorldTime = time;
        GL11.clearCalls();
        CloakWaveRenderer.setPartialTicks(0F);
        return CloakWaveRenderer.renderWave(player, cloaked, 0D, 0D, 0D);
    }

    /** The lowest height cut by the first clip plane, which the first band slice puts at the front. */
    private static double front() {
        // Reads the last number of each first-plane call, between the last space and the closing
        // bracket, as d, and turns it into the height 1.5 - d; orElseThrow fails the test when no
        // such plane was set.
        return GL11.calls().stream().filter(c -> c.startsWith("glClipPlane(" + GL11.GL_CLIP_PLANE0))
                .mapToDouble(c -> 1.5 - Double.parseDouble(c.substring(c.lastIndexOf(' ') + 1, c.length() - 1)))
                .min().orElseThrow();
    }

    private static List<String> textures() {
        return GL11.calls().stream().filter(c -> c.startsWith("bindTexture")).toList();
    }

    @Test
    void waveIsDrawnWhileInProgressAndNotAfter() {
        player.field_71071_by.field_70460_b[3] = new ItemStack(new ItemArmor(ItemArmor.ArmorMaterial.IRON, 0, 0), 1, 0);
        // Time 100 is the first sighting, so nothing draws; the change at 101 starts a wave that
        // still draws at 124 and stops at 125, 24 ticks in all.
        assertFalse(render(100, false));
        assertTrue(render(101, true));
        // With only a helmet worn, the skin is bound first and then the helmet's layer-1 texture.
        assertEquals(List.of("bindTexture(minecraft:textures/entity/steve.png)",
                "bindTexture(minecraft:textures/models/armor/iron_layer_1.png)"), textures());
        assertTrue(GL11.calls().contains("drawPart(head)"));
        assertTrue(render(124, true));
        assertFalse(render(125, true));
        // Once the wave ends, nothing at all is recorded, not even a clip plane.
        assertTrue(GL11.calls().isEmpty());
    }

    @Test
    void frontMovesUpWhenCloakingAndDownWhenUncloaking() {
        player.field_71071_by.field_70460_b[3] = new ItemStack(new ItemArmor(ItemArmor.ArmorMaterial.IRON, 0, 0), 1, 0);
        player.field_71071_by.field_70460_b[0] = new ItemStack(new ItemArmor(ItemArmor.ArmorMaterial.DIAMOND, 0, 3), 1, 0);
        // A first sighting plays no wave; the flag's first change does.
        assertFalse(render(0, false));
        assertFalse(render(5, false));
        assertTrue(render(10, true));
        // Tick 22 is 12 ticks into cloaking, so the front is -0.6875 + 12/24 * 2.9875 = 0.80625.
        assertTrue(render(22, true));
        assertEquals(0.80625, front(), 1e-5);
        assertTrue(render(40, false));
        // Six ticks into uncloaking the front is three quarters of the way up: -0.6875 + 0.75 * 2.9875.
        assertTrue(render(46, false));
        assertEquals(1.553125, front(), 1e-5);
        // The boots reach 0.85, wholly below the front even with the tilt, so only the helmet is bound.
        assertEquals(List.of("bindTexture(minecraft:textures/entity/steve.png)",
                "bindTexture(minecraft:textures/models/armor/iron_layer_1.png)"), textures());
    }

    @Test
    void frontKeepsThePartialTickOnALongRunningWorld() {
        // Near ten million a float's step is 1, so a 0.5 partial tick added to the time as a float
        // would vanish; 12.5 ticks into the wave the front must be about 0.86849.
        render(10_000_000L, false);
        render(10_000_010L, true);
        world.totalWorldTime = 10_000_022L;
        CloakWaveRenderer.setPartialTicks(0.5F);
        GL11.clearCalls();
        assertTrue(CloakWaveRenderer.renderWave(player, true, 0D, 0D, 0D));
        assertEquals(-0.6875 + 12.5 / 24 * 2.9875, front(), 1e-4);
    }

    @Test
    void mechArmorGetsNoFrameColorInTheBand() {
        // A one-slot array lets the anonymous model keep the last colour it was given.
        short[][] seen = new short[1][];
        ModelMechArmor model = new ModelMechArmor(1F) {
            @Override
            public void setColor(short[] color) {
                seen[0] = color;
                super.setColor(color);
            }
        };
        // Armour type 1, worn in slot 2, returns the recording model in place of the default one.
        ItemArmor chest = new ItemArmor(ItemArmor.ArmorMaterial.IRON, 0, 1) {
            @Override
            public ModelBiped getArmorModel(EntityLivingBase entity, ItemStack stack, int slot) {
                return model;
            }
        };
        player.field_71071_by.field_70460_b[2] = new ItemStack(chest, 1, 0);
        render(0, false);
        // The wave starts at tick 1 and still draws at tick 13, 12 ticks in.
        render(1, true);
        assertTrue(render(13, true));
        // { -1 } is ModelMechArmor's no-colour value, under which it leaves the GL colour as the
        // caller set it.
        assertArrayEquals(new short[] { -1 }, seen[0]);
    }
}
