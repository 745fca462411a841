/*
 * Draws a player's body and worn armor cut by a tilted front that moves up or down after the
 * cloaked flag changes. Cloaking hides the figure from the feet up, and uncloaking brings it back
 * from the head down. renderWave keeps a per-player record of the flag and when it changed, turns
 * the elapsed time into a front height, and calls draw. draw sets up the model transform and calls
 * drawLayer for the body and for each armor piece. drawLayer uses two clip planes set by clip.
 * Above the band the figure draws normally, inside it as rippling, glowing translucent slices, and
 * below the front not at all.
 */
package gregtech.api.items.armor;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import gregtech.common.items.armor.ModelMechArmor;

import java.nio.DoubleBuffer;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.renderer.entity.RenderBiped;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MathHelper;
import net.minecraftforge.client.ForgeHooksClient;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

@SideOnly(Side.CLIENT)
public final class CloakWaveRenderer {

    private static final float WAVE_TICKS = 24F;
    private static final float MODEL_SCALE = 1.5F * 0.625F;
    private static final float MODEL_Y_OFFSET = -1.5078125F;
    private static final float PIXEL = 1F / 16F;
    private static final float FEET_Y = 24F * PIXEL;
    private static final float TILT = 0.35F;
    private static final float GRADIENT = 7F * PIXEL;
    private static final int SLICES = 5;
    private static final float RIPPLE = 0.03F;
    private static final float GLOW_STRENGTH = 0.85F, GLOW_R = 0.75F, GLOW_G = 0.92F, GLOW_B = 1.0F;

    private static final float FRONT_START = -0.6875F;
    private static final float FRONT_END = 2.3F;

    // Color passed to mech armor models while the wave band is drawn
    private static final short[] NO_FRAME_COLOR = { -1 };

    // How far the tilted clip plane reaches beyond a part's height range
    private static final float TILT_REACH = 0.2F;

    private static final float[] BODY_HEIGHTS = { 0F, 2.1F };
    private static final float[][] SLOT_HEIGHTS = {
            { 1.4F, 2.15F }, // HELMET
            { 0.65F, 2.1F }, // CHEST
            { 0.3F, 1.6F }, // LEGS
            { -0.1F, 0.85F }, // BOOTS
    };

    private static final ModelBiped BODY = new ModelBiped(0F);
    private static final ModelBiped ARMOR_MAIN = new ModelBiped(1F);
    private static final ModelBiped ARMOR_LEGS = new ModelBiped(0.5F);

    private static final DoubleBuffer CLIP = BufferUtils.createDoubleBuffer(4);
    /**
     * Weak keys let a player's record go once nothing else references that player; the record
     * lasts across frames to time the wave.
     */
    private static final Map<EntityPlayer, WaveState> STATES = new WeakHashMap<>();

    /**
     * Frame fraction given by setPartialTicks; it feeds both the wave timing and every pose
     * interpolation, so it must be set before renderWave.
     */
    private static float partialTicks;
    private static float swing, swingAmount, age, headYaw, pitch;

    private CloakWaveRenderer() {}

    public static void setPartialTicks(float partialTicks) {
        CloakWaveRenderer.partialTicks = partialTicks;
    }

    /** Draws the cloak wave for the player if one is in progress; returns whether it was drawn. */
    public static boolean renderWave(AbstractClientPlayer player, boolean cloaked, double x, double y,
                                     double z) {
        double now = player.field_70170_p.func_82737_E() + (double) partialTicks;
        WaveState state = STATES.get(player);
        if (state == null) {
            // A player seen for the first time gets a change time one full wave in the past, so
            // progress starts at 1 and no wave plays for the state they already had.
            STATES.put(player, new WaveState(cloaked, now - WAVE_TICKS));
            return false;
        }
        if (state.cloaked != cloaked) {
            state.cloaked = cloaked;
            state.changedAt = now;
        }
        // Progress runs from 0 to 1 over WAVE_TICKS: 12 ticks after cloaking it is 0.5, putting
        // the front at -0.6875 + 0.5 * 2.9875 = 0.80625. A time value below changedAt gives
        // negative progress and also ends the wave.
        float progress = (float) ((now - state.changedAt) / WAVE_TICKS);
        if (progress < 0F || progress >= 1F) return false;

        // Cloaking moves the front up from FRONT_START to FRONT_END, and uncloaking moves it back
        // down.
        float front = cloaked ? progress : 1F - progress;
        draw(player, x, y, z, FRONT_START + front * (FRONT_END - FRONT_START));
        return true;
    }

    private static void draw(AbstractClientPlayer player, double x, double y, double z, float front) {
        // Pose values go into statics so that render, called several times per layer, poses every
        // pass the same way.
        float bodyYaw = lerpAngle(player.field_70760_ar, player.field_70761_aq);
        swing = player.field_70754_ba - player.field_70721_aZ * (1F - partialTicks);
        swingAmount = Math.min(1F, player.field_70722_aY
                + (player.field_70721_aZ - player.field_70722_aY) * partialTicks);
        age = player.field_70173_aa + partialTicks;
        headYaw = lerpAngle(player.field_70758_at, player.field_70759_as) - bodyYaw;
        pitch = lerpAngle(player.field_70127_C, player.field_70125_A);

        // The pushed groups cover the enable flags, blend and alpha settings, depth mask and color
        // that drawLayer changes, so the pop at the end restores the caller's state.
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT
                | GL11.GL_CURRENT_BIT);
        GL11.glPushMatrix();
        GL11.glTranslated(x, y, z);
        GL11.glRotatef(180F - bodyYaw, 0F, 1F, 0F);
        GL11.glEnable(GL12.GL_RESCALE_NORMAL);
        // Negative x and y scale mirror into the model's own axes, where y grows downward; clip
        // planes set after this are given in those model coordinates.
        GL11.glScalef(-MODEL_SCALE, -MODEL_SCALE, MODEL_SCALE);
        GL11.glTranslatef(0F, MODEL_Y_OFFSET, 0F);
        GL11.glEnable(GL11.GL_CLIP_PLANE0);

        TextureManager textures = Minecraft.func_71410_x().func_110434_K();
        textures.func_110577_a(player.func_110306_p());
        drawLayer(BODY, player, front, BODY_HEIGHTS);

        // Row i of SLOT_HEIGHTS goes with armor slot 3 - i.
        for (int i = 0; i < SLOT_HEIGHTS.length; i++) {
            ItemStack stack = player.field_71071_by.func_70440_f(3 - i);
            if (stack == null || !(stack.func_77973_b() instanceof ItemArmor)) continue;
            // A piece whose top lies below the front, even allowing for the tilt, is fully hidden,
            // so its model and texture are not looked up.
            if (SLOT_HEIGHTS[i][1] < front - TILT_REACH) continue;
            ModelBiped model = ForgeHooksClient.getArmorModel(player, stack, i, i == 2 ? ARMOR_LEGS : ARMOR_MAIN);
            // The models are shared between slots, so every part's visibility flag is set on each
            // pass to show only the parts that belong to slot i.
            model.field_78116_c.field_78806_j = i == 0;
            model.field_78114_d.field_78806_j = i == 0;
            model.field_78115_e.field_78806_j = i == 1 || i == 2;
            model.field_78112_f.field_78806_j = i == 1;
            model.field_78113_g.field_78806_j = i == 1;
            model.field_78123_h.field_78806_j = i == 2 || i == 3;
            model.field_78124_i.field_78806_j = i == 2 || i == 3;
            textures.func_110577_a(RenderBiped.getArmorResource(player, stack, i, null));
            drawLayer(model, player, front, SLOT_HEIGHTS[i]);
        }

        GL11.glPopMatrix();
        GL11.glPopAttrib();
    }

    private static void drawLayer(ModelBiped model, AbstractClientPlayer player, float front, float[] heights) {
        model.field_78091_s = false;
        model.field_78117_n = player.func_70093_af();
        model.field_78093_q = player.func_70115_ae();
        model.field_78120_m = player.func_70694_bm() != null ? 1 : 0;
        model.field_78095_p = player.func_70678_g(partialTicks);

        if (heights[1] < front - TILT_REACH) return; // fully ahead of the wave
        if (heights[1] > front + GRADIENT - TILT_REACH) { // reaches past the band: drawn normally there
            // The normal pass resets the second plane, blending, depth writes, alpha test and
            // color, because the previous layer's band pass leaves them changed.
            clip(GL11.GL_CLIP_PLANE0, front + GRADIENT, true);
            GL11.glDisable(GL11.GL_CLIP_PLANE1);
            GL11.glDisable(GL11.GL_BLEND);
            GL11.glDepthMask(true);
            GL11.glAlphaFunc(GL11.GL_GREATER, 0.1F);
            GL11.glColor4f(1F, 1F, 1F, 1F);
            render(model, player);
        }
        if (heights[0] > front + GRADIENT + TILT_REACH) return; // nothing inside the band

        if (model instanceof ModelMechArmor mechModel) mechModel.setColor(NO_FRAME_COLOR);
        GL11.glEnable(GL11.GL_CLIP_PLANE1);
        GL11.glEnable(GL11.GL_CULL_FACE);
        // Band slices write no depth so they don't hide each other, culling keeps back faces from
        // showing through, and the 1/255 alpha threshold keeps faint pixels.
        GL11.glDepthMask(false);
        GL11.glAlphaFunc(GL11.GL_GREATER, 1F / 255F);
        for (int i = 0; i < SLICES; i++) {
            float lo = front + GRADIENT * i / SLICES;
            float hi = front + GRADIENT * (i + 1) / SLICES;
            // t is the slice's middle within the band. Slice 0 gets t = 0.1, alpha 0.325 and glow
            // alpha 0.9 * 0.9 * 0.85 ≈ 0.69, while slice 4 gets alpha 0.925 and glow about 0.0085.
            // The band is therefore most transparent and brightest at the front.
            float t = (i + 0.5F) / SLICES;
            float behind = 1F - t;
            // The planes are set before the ripple translation, so they stay fixed while the
            // geometry shifts sideways by at most RIPPLE, less for slices nearer the top.
            clip(GL11.GL_CLIP_PLANE0, lo, true);
            clip(GL11.GL_CLIP_PLANE1, hi, false);
            GL11.glPushMatrix();
            GL11.glTranslatef(MathHelper.func_76126_a((lo + hi) * 7F - age * 0.8F) * behind * RIPPLE, 0F, 0F);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GL11.glColor4f(1F, 1F, 1F, 0.25F + t * 0.75F);
            render(model, player);
            // The second pass adds the glow color on top of what the first pass drew.
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
            GL11.glColor4f(GLOW_R, GLOW_G, GLOW_B, behind * behind * GLOW_STRENGTH);
            render(model, player);
            GL11.glPopMatrix();
        }
        GL11.glDisable(GL11.GL_CULL_FACE);
    }

    private static void clip(int plane, float height, boolean above) {
        double sign = above ? 1D : -1D;
        CLIP.clear();
        // The plane keeps points where FEET_Y - y - TILT * x >= height, or <= for the upper limit,
        // so the cut line drops by TILT per unit of x. flip leaves the four values ready to read.
        CLIP.put(-TILT * sign).put(-sign).put(0D).put(sign * (FEET_Y - height)).flip();
        GL11.glClipPlane(plane, CLIP);
    }

    private static void render(ModelBiped model, AbstractClientPlayer player) {
        model.func_78088_a(player, swing, swingAmount, age, headYaw, pitch, PIXEL);
    }

    /**
     * Moves from from toward to by the fraction partialTicks of their difference after
     * func_76142_g; with partialTicks 0 it returns from.
     */
    private static float lerpAngle(float from, float to) {
        return from + MathHelper.func_76142_g(to - from) * partialTicks;
    }

    /**
     * Per-player record of the flag last seen and the time value at which it last changed.
     */
    private static final class WaveState {

        private boolean cloaked;
        private double changedAt;

        private WaveState(boolean cloaked, double changedAt) {
            this.cloaked = cloaked;
            this.changedAt = changedAt;
        }
    }
}
