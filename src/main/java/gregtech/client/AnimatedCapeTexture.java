/*
 * Turns an animated cape sheet into one GL texture whose contents are replaced frame by frame. A
 * reload reads the resource bytes on the calling thread and passes them to a shared background
 * thread, which maps every frame onto one colour palette and deflates each frame's indices. The
 * result is published through a volatile field stamped with a generation counter. The render
 * thread picks it up in applyPending, which both the texture getter and tick call: tick chooses
 * the wanted frame, and the getter inflates and uploads it only when it differs from the shown
 * one. Releasing bumps the generation so an in-flight decode is discarded.
 */
package gregtech.client;

import gregtech.common.config.Client;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.imageio.ImageIO;

import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.TextureUtil;
import net.minecraft.client.resources.IResource;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.data.AnimationMetadataSection;
import net.minecraft.util.ResourceLocation;

/**
 * Renders an animated cape sheet as a single GL texture.
 *
 * The sheet is decoded once, on a background thread, into a colour palette and one deflated index
 * array per frame. The render thread only inflates and uploads a frame when the wanted frame
 * changes.
 */
public class AnimatedCapeTexture extends AbstractTexture {

    /**
     * All capes share this one daemon thread, so decodes run one at a time in submission order and
     * never keep the JVM alive.
     */
    private static final ExecutorService DECODER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GT5U Cape Decoder");
        thread.setDaemon(true);
        return thread;
    });

    private final ResourceLocation source;

    /** Decoded on the background thread, picked up on the render thread. */
    private volatile Decoded pending;
    /** Bumped whenever the cape is released or reloaded, so a stale decode is never used. */
    private volatile int generation;

    // Render-thread state
    private Decoded data;
    /**
     * Scratch arrays sized for one frame, reused on every upload: indices receives the inflated
     * palette indices and buffer the ARGB pixels rebuilt from them.
     */
    private byte[] indices;
    private int[] buffer;
    private Inflater inflater;
    /**
     * step is the position in the sequence and ticks the ticks spent on it; still is true while
     * animation is off and sheet frame 0 is shown.
     */
    private int step;
    private int ticks;
    private boolean still;
    private boolean active;
    /**
     * allocated records that GL storage of the full texture size exists for the current data;
     * placeholder records that the 1x1 empty texture was uploaded.
     */
    private boolean allocated;
    private boolean placeholder;
    private int wantedFrame;
    /** The sheet frame currently uploaded, or -1. */
    private int shownFrame = -1;

    public AnimatedCapeTexture(ResourceLocation source) {
        this.source = source;
    }

    /**
     * Whether this texture may hold decoded data and a GL texture. Deactivating releases both.
     */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
        // Activating releases nothing; it only lets the next reload decode.
        if (!active) {
            release();
        }
    }

    private void release() {
        // The decode task compares this counter with the value captured when it was submitted, and
        // applyPending compares it again, so bumping it makes any outstanding decode be dropped.
        generation++;
        pending = null;
        data = null;
        indices = null;
        buffer = null;
        if (inflater != null) {
            inflater.end();
            inflater = null;
        }
        allocated = false;
        placeholder = false;
        // With allocated and placeholder cleared and shownFrame at -1, the next getter call
        // rebuilds the texture from nothing.
        shownFrame = -1;
        func_147631_c();
    }

    public void func_110551_a(IResourceManager resourceManager) throws IOException {
        // Releasing first supersedes any earlier decode, even when the texture then stays
        // inactive.
        release();
        if (!active) {
            return;
        }

        IResource resource = resourceManager.func_110536_a(source);
        AnimationMetadataSection animation = (AnimationMetadataSection) resource.func_110526_a("animation");
        byte[] bytes;
        try (InputStream stream = resource.func_110527_b()) {
            bytes = readAll(stream);
        }

        // Captured before submitting; a release or another reload before the decode finishes
        // changes generation and the result is not published.
        int expected = this.generation;
        DECODER.execute(() -> {
            try {
                Decoded decoded = decode(bytes, animation);
                if (this.generation == expected) {
                    // The stamp lets applyPending check the result once more on the render thread.
                    decoded.generation = expected;
                    this.pending = decoded;
                }
            } catch (IOException ignored) {}
        });
    }

    /**
     * Copies the whole stream in 8 KiB chunks so the resource can be closed before the background
     * decode starts.
     */
    private static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int read;
        while ((read = stream.read(chunk)) != -1) {
            out.write(chunk, 0, read);
        }
        return out.toByteArray();
    }

    private static Decoded decode(byte[] bytes, AnimationMetadataSection animation) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        if (image == null) {
            throw new IOException("Could not read cape texture");
        }

        Decoded decoded = new Decoded();
        decoded.frameWidth = image.getWidth();
        // Example: a 64-wide sheet gives 64x32 frames and texture. A 44-wide sheet takes the other
        // branch: scale 2, frame 44x34, texture 128x64. A 10-wide sheet gets scale 1, so frame
        // height 17 and texture 64x32.
        if (decoded.frameWidth % 64 == 0) {
            // Widths divisible by 64: each frame is a full texture, half as tall as it is wide.
            decoded.frameHeight = decoded.frameWidth / 2;
            decoded.textureWidth = decoded.frameWidth;
            decoded.textureHeight = decoded.frameHeight;
        } else {
            // Otherwise each frame is the 22x17 cape region of a 64x32 texture, at the scale
            // derived from the sheet width.
            int textureScale = Math.max(1, decoded.frameWidth / 22);
            decoded.frameHeight = 17 * textureScale;
            decoded.textureWidth = 64 * textureScale;
            decoded.textureHeight = 32 * textureScale;
        }
        // Never taller than the image: a 64x20 sheet wants 32 rows and is clamped to 20, giving
        // one frame.
        decoded.frameHeight = Math.max(1, Math.min(image.getHeight(), decoded.frameHeight));
        // Leftover rows are ignored: a 22x40 sheet with 17-row frames yields 2 frames and 6 unused
        // rows.
        int frameCount = Math.max(1, image.getHeight() / decoded.frameHeight);

        // First pass: collect the distinct colours of all frames into a palette.
        int pixelCount = decoded.frameWidth * decoded.frameHeight;
        int[] raw = new int[pixelCount];
        Map<Integer, Integer> indexByColour = new HashMap<>();
        for (int frame = 0; frame < frameCount; frame++) {
            image.getRGB(0, frame * decoded.frameHeight, decoded.frameWidth, decoded.frameHeight, raw, 0, decoded.frameWidth);
            for (int i = 0; i < pixelCount; i++) {
                if (!indexByColour.containsKey(raw[i])) {
                    // The map size before the put is the next index, so colours are numbered 0, 1,
                    // 2 in order of first appearance.
                    indexByColour.put(raw[i], indexByColour.size());
                }
            }
        }

        // Byte indices when the palette fits in 256 entries, three bytes per index otherwise.
        decoded.palette = new int[indexByColour.size()];
        for (Map.Entry<Integer, Integer> entry : indexByColour.entrySet()) {
            decoded.palette[entry.getValue()] = entry.getKey();
        }
        // With exactly 256 colours the indices 0..255 still fit one byte; from 257 on each index
        // takes three bytes, high byte first, so any palette size fits.
        decoded.wideIndices = decoded.palette.length > 256;
        byte[] quantized = new byte[decoded.wideIndices ? pixelCount * 3 : pixelCount];
        decoded.frames = new byte[frameCount][];

        Deflater deflater = new Deflater();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        try {
            for (int frame = 0; frame < frameCount; frame++) {
                image.getRGB(0, frame * decoded.frameHeight, decoded.frameWidth, decoded.frameHeight, raw, 0, decoded.frameWidth);
                for (int i = 0; i < pixelCount; i++) {
                    int index = indexByColour.get(raw[i]);
                    if (decoded.wideIndices) {
                        quantized[i * 3] = (byte) (index >> 16);
                        quantized[i * 3 + 1] = (byte) (index >> 8);
                        quantized[i * 3 + 2] = (byte) index;
                    } else {
                        quantized[i] = (byte) index;
                    }
                }
                // Resetting per frame makes each frame an independent deflate stream that upload
                // can inflate on its own.
                deflater.reset();
                deflater.setInput(quantized);
                deflater.finish();
                out.reset();
                // Drains the compressed output 4 KiB at a time until the deflater reports the
                // whole input written.
                while (!deflater.finished()) {
                    out.write(chunk, 0, deflater.deflate(chunk));
                }
                decoded.frames[frame] = out.toByteArray();
            }
        } finally {
            // Frees the deflater's native zlib memory even if encoding throws.
            deflater.end();
        }

        // Use the .mcmeta frame list when it names frames; otherwise play every sheet frame in order.
        int defaultTime = animation != null ? Math.max(1, animation.func_110469_d()) : 1;
        if (animation != null && animation.func_110473_c() > 0) {
            int sequence = animation.func_110473_c();
            decoded.sequence = new int[sequence];
            decoded.times = new int[sequence];
            for (int i = 0; i < sequence; i++) {
                // Clamp frame indices that point outside the sheet.
                decoded.sequence[i] = Math.max(0, Math.min(frameCount - 1, animation.func_110468_c(i)));
                // Entries with their own time are raised to at least one tick, so tick always
                // advances.
                decoded.times[i] = animation.func_110470_b(i) ? Math.max(1, animation.func_110472_a(i)) : defaultTime;
            }
        } else {
            decoded.sequence = new int[frameCount];
            decoded.times = new int[frameCount];
            for (int i = 0; i < frameCount; i++) {
                decoded.sequence[i] = i;
                decoded.times[i] = defaultTime;
            }
        }
        return decoded;
    }

    /**
     * Runs on the render thread: reads the volatile field once, clears it, and drops a result that
     * is stale or arrives while inactive.
     */
    private void applyPending() {
        Decoded decoded = this.pending;
        if (decoded == null) {
            return;
        }
        this.pending = null;
        if (decoded.generation != generation || !active) {
            // Superseded by a later reload or release; drop it.
            return;
        }

        this.data = decoded;
        this.indices = new byte[decoded.wideIndices ? decoded.frameWidth * decoded.frameHeight * 3 : decoded.frameWidth * decoded.frameHeight];
        this.buffer = new int[decoded.frameWidth * decoded.frameHeight];
        this.inflater = new Inflater();
        this.step = 0;
        this.ticks = 0;
        // The config is read here, so a fresh decode starts still when animated capes are off.
        this.still = !animationsEnabled();
        // A still cape shows sheet frame 0; an animated one starts at its first sequence frame.
        this.wantedFrame = still ? 0 : decoded.sequence[0];
        // Forces the next getter call to allocate at the new texture size and upload the wanted
        // frame.
        this.shownFrame = -1;
        this.allocated = false;
    }

    private static boolean animationsEnabled() {
        return Client.render.renderAnimatedCapes;
    }

    /**
     * Picks up a finished decode, allocates the texture when needed and uploads the wanted frame if
     * it differs from the one shown.
     */
    @Override
    public int func_110552_b() {
        applyPending();

        int id = super.func_110552_b();
        Decoded decoded = this.data;
        if (decoded == null) {
            if (!placeholder) {
                // Until decoding finishes, back the texture with a single empty pixel.
                placeholder = true;
                // The placeholder flag limits this 1x1 upload to once per release.
                TextureUtil.func_110991_a(id, 1, 1);
                TextureUtil.func_110988_a(id, new int[1], 1, 1);
            }
            return id;
        }

        if (!allocated) {
            allocated = true;
            // The texture may be larger than a frame: for a 44-wide sheet it is 128x64 while a
            // frame is 44x34.
            TextureUtil.func_110991_a(id, decoded.textureWidth, decoded.textureHeight);
            // Clear the whole texture; a frame may cover only part of it.
            TextureUtil.func_110988_a(id, new int[decoded.textureWidth * decoded.textureHeight], decoded.textureWidth, decoded.textureHeight);
            shownFrame = -1;
        }

        if (wantedFrame != shownFrame) {
            // Recorded before uploading, so a frame whose inflate fails is not attempted again on
            // every call.
            shownFrame = wantedFrame;
            upload(id, decoded, wantedFrame);
        }
        return id;
    }

    /**
     * Inflates one sheet frame into indices, maps each index through the palette into buffer, and
     * uploads a frame-sized block of pixels.
     */
    private void upload(int id, Decoded decoded, int frame) {
        try {
            inflater.reset();
            inflater.setInput(decoded.frames[frame]);
            int read = 0;
            // inflate may return fewer bytes than asked, so it loops until indices is full or the
            // stream ends.
            while (read < indices.length && !inflater.finished()) {
                read += inflater.inflate(indices, read, indices.length - read);
            }
        } catch (DataFormatException ignored) {
            // The data comes from decode; a failed inflate only skips this upload.
            return;
        }

        int[] palette = decoded.palette;
        if (decoded.wideIndices) {
            for (int i = 0; i < buffer.length; i++) {
                // Rebuilds the index high byte first, matching decode; masking with 0xFF stops
                // sign extension, so byte -1 reads as 255.
                buffer[i] = palette[(indices[i * 3] & 0xFF) << 16 | (indices[i * 3 + 1] & 0xFF) << 8
                        | indices[i * 3 + 2] & 0xFF];
            }
        } else {
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = palette[indices[i] & 0xFF];
            }
        }
        TextureUtil.func_110988_a(id, buffer, decoded.frameWidth, decoded.frameHeight);
    }

    /**
     * Advances the animation by one tick.
     */
    public void tick() {
        // Picking up the decode here too lets the animation start even before the texture is next
        // bound.
        applyPending();
        Decoded decoded = this.data;
        // One frame or less has nothing to animate.
        if (decoded == null || decoded.sequence.length < 2) {
            return;
        }

        if (!animationsEnabled()) {
            // When animation is turned off, switches once to sheet frame 0 and resets the
            // counters.
            if (!still) {
                still = true;
                step = 0;
                ticks = 0;
                wantedFrame = 0;
            }
            return;
        }

        // When animation is turned back on, restarts at the first sequence entry without counting
        // this tick.
        if (still) {
            still = false;
            step = 0;
            ticks = 0;
            wantedFrame = decoded.sequence[0];
            return;
        }

        ticks++;
        // Example: with times[step] of 3, ticks 1 and 2 return here and tick 3 advances, so each
        // entry lasts its time in ticks; step wraps to 0 after the last entry.
        if (ticks < decoded.times[step]) {
            return;
        }
        ticks = 0;
        step = (step + 1) % decoded.sequence.length;
        wantedFrame = decoded.sequence[step];
    }

    /**
     * Filled completely on the decoder thread before being written to the volatile pending field,
     * so the render thread that reads that field sees all of its values.
     */
    private static final class Decoded {

        private int generation;
        /**
         * frames holds one deflated stream per sheet frame; sequence holds sheet frame numbers,
         * and times holds the tick count for each sequence entry.
         */
        private byte[][] frames;
        private int[] palette;
        private boolean wideIndices;
        private int[] sequence;
        private int[] times;
        private int frameWidth;
        private int frameHeight;
        private int textureWidth;
        private int textureHeight;
    }
}
