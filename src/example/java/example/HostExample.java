/*
 * Plays the host's part (Minecraft 1.7.10 with Forge and the mod's hooks) for each job, and prints
 * what the project's code gives back.
 */
package example;

import brironia.recipe.ExoticPlasmaWeights;

import gregtech.api.items.armor.CloakWaveRenderer;
import gregtech.client.AnimatedCapeTexture;
import gregtech.common.blocks.rework.GT_Block_GeneratedOres;
import gregtech.common.config.Client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.texture.TextureUtil;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidStack;

import org.lwjgl.opengl.GL11;

public final class HostExample {

    /**
     * The plasma table runs twice, ordinary then quark-gluon, because the two modes give chances
     * by different rules; the other jobs run once each.
     */
    public static void main(String[] args) throws InterruptedException {
        plasma(false);
        plasma(true);
        ores();
        cloakWave();
        cape();
    }

    private static void plasma(boolean quarkGluon) {
        System.out.println("== Exotic plasma weights, quark-gluon " + quarkGluon);
        ExoticPlasmaWeights weights = new ExoticPlasmaWeights(quarkGluon);
        String[] names = { "plasma.iron", "plasma.gold", "plasma.tin", "plasma.copper" };
        long[] amounts = { 6, 9, 12, 3 };
        // Iron and tin, at even indexes, get true; gold and copper get false. In ordinary mode the
        // flag changes nothing, so 6, 9, 12 and 3 reduce by 3 to weights 2, 3, 4 and 1, and the
        // chances out of 10 are 0.2000, 0.3000, 0.4000 and 0.1000.
        for (int i = 0; i < names.length; i++) weights.add(stack(names[i]), amounts[i], i % 2 == 0);
        weights.finish();
        // plasma.never is never added, so it prints weight 0 and chance 0.0000.
        for (String name : new String[] { names[0], names[1], names[2], names[3], "plasma.never" }) {
            System.out.printf("%-14s weight %d chance %.4f%n", name, weights.getWeight(stack(name)),
                    weights.getChance(stack(name)));
        }
    }

    /**
     * A new Fluid is built per call, so lookups find the added entries only because stacks with
     * the same name match, as the tests also rely on.
     */
    private static FluidStack stack(String name) {
        return new FluidStack(new Fluid(name), 1000);
    }

    private static void ores() {
        System.out.println("== Generated ore item");
        GT_Block_GeneratedOres block = new GT_Block_GeneratedOres("gt.blockores.generated");
        // The item comes from the registration the block's constructor made, not from a separate
        // call here.
        Item item = Item.func_150898_a(block);
        // Damage 5 prints the name gt.blockores.generated.5 and metadata 5, the same pattern the
        // item test checks.
        for (int damage : new int[] { 0, 5, 1200 }) {
            System.out.println("damage " + damage + ": name " + item.func_77667_c(new ItemStack(item, 1, damage))
                    + ", metadata " + item.func_77647_b(damage));
        }
    }

    private static void cloakWave() {
        System.out.println("== Cloak wave (cloaked at tick 2, uncloaked at tick 30)");
        World world = new World();
        AbstractClientPlayer player = new AbstractClientPlayer(world);
        // Slot 3 holds an iron helmet (armour type 0) and slot 0 holds diamond boots (type 3), the
        // same pair the renderer test uses.
        player.field_71071_by.field_70460_b[3] = new ItemStack(new ItemArmor(ItemArmor.ArmorMaterial.IRON, 0, 0), 1, 0);
        player.field_71071_by.field_70460_b[0] = new ItemStack(new ItemArmor(ItemArmor.ArmorMaterial.DIAMOND, 0, 3), 1, 0);
        // The 58 ticks cover both waves. Tick 0 is the first sighting and plays none; the change
        // at tick 2 draws through tick 25, and the one at tick 30 draws through tick 53. Ticks 0,
        // 1, 26 to 29 and 54 to 57 therefore print drawn false, front NaN and 0 parts.
        for (int tick = 0; tick < 58; tick++) {
            world.totalWorldTime = tick;
            GL11.clearCalls();
            // Partial tick 0 keeps the front on whole-tick values: at tick 14, 12 ticks into
            // cloaking, it is -0.6875 + 12/24 * 2.9875 = 0.80625, and at tick 36, 6 ticks into
            // uncloaking, it is 1.553125.
            CloakWaveRenderer.setPartialTicks(0F);
            boolean drawn = CloakWaveRenderer.renderWave(player, tick >= 2 && tick < 30, 0D, 0D, 0D);
            // The lowest cut of the first clip plane is the front; the record gives it back.
            List<String> calls = GL11.calls();
            // Each first-plane call ends in a number d, read from after the last space up to the
            // closing bracket; the height is 1.5 - d, the lowest height wins, and the result is
            // NaN when nothing was drawn.
            double front = calls.stream().filter(c -> c.startsWith("glClipPlane(" + GL11.GL_CLIP_PLANE0))
                    .mapToDouble(c -> 1.5 - Double.parseDouble(c.substring(c.lastIndexOf(' ') + 1, c.length() - 1)))
                    .min().orElse(Double.NaN);
            // Counts part draws under every bound texture, so skin and armour parts add together.
            long parts = calls.stream().filter(c -> c.startsWith("drawPart")).count();
            // Only the file name of each bound texture is kept, so
            // bindTexture(minecraft:textures/entity/steve.png) prints as steve.png.
            System.out.printf("tick %2d: drawn %-5s front %8.5f, %3d parts drawn, textures %s%n", tick, drawn, front,
                    parts, calls.stream().filter(c -> c.startsWith("bindTexture"))
                    .map(c -> c.substring(c.lastIndexOf('/') + 1, c.length() - 1)).toList());
        }
    }

    private static void cape() throws InterruptedException {
        System.out.println("== Animated cape (3 frames; .mcmeta: frametime 2, frame 1 for 4 ticks)");
        // The example sheet holds three 22x17 frames, which the cape test expects to become a
        // 64x32 texture.
        ResourceLocation location = new ResourceLocation("gregtech", "textures/capes/example.png");
        AnimatedCapeTexture cape = new AnimatedCapeTexture(location);
        // Activation comes before loading; the cape test shows that an inactive load decodes
        // nothing and leaves the 1x1 placeholder.
        cape.setActive(true);
        TextureManager textures = Minecraft.func_71410_x().func_110434_K();
        System.out.println("loaded: " + textures.func_110579_a(location, cape));
        for (int tick = 0; tick < 20; tick++) {
            // Animation is off for ticks 12 to 14, which shows sheet frame 0, and turning it on
            // again at tick 15 restarts the sequence from its start.
            Client.render.renderAnimatedCapes = tick < 12 || tick >= 15;
            cape.tick();
            // Binds as a renderer would; the pixels are then read from the storage kept under the
            // cape's GL id.
            textures.func_110577_a(location);
            TextureUtil.Image image = TextureUtil.image(cape.func_110552_b());
            // Waits, a bounded time, for the background decode to replace the 1x1 placeholder.
            for (int wait = 0; wait < 100 && image.width() == 1; wait++) {
                Thread.sleep(20);
                textures.func_110577_a(location);
                image = TextureUtil.image(cape.func_110552_b());
            }
            // Masking with 0xFFFFFF drops the alpha, so an opaque 0xFFCC2222 prints as CC2222.
            System.out.printf("tick %2d: animated %-5s texture %dx%d, shown colour %06X%n", tick,
                    Client.render.renderAnimatedCapes, image.width(), image.height(), image.pixels()[0] & 0xFFFFFF);
        }
        // The id is read while the cape is active because release frees it.
        int id = cape.func_110552_b();
        cape.setActive(false);
        // Prints released true because the storage under the old id is gone.
        System.out.println("setActive(false): texture " + id + " released " + (TextureUtil.image(id) == null));
    }
}
