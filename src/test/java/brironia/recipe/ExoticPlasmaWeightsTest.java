/*
 * Tests ExoticPlasmaWeights through add, finish, getWeight and getChance, adding every entry
 * before finish and reading only after it. In ordinary mode weights are reduced by their common
 * divisor, and each chance is that weight's share of the total. In quark-gluon mode, entries
 * flagged true and false form two pools, and chances are averaged over seven rolls.
 */
package brironia.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

class ExoticPlasmaWeightsTest {

    /**
     * Each call builds a new Fluid, so entries must be found again by a new stack with the same
     * name.
     */
    private static FluidStack plasma(String name) {
        return new FluidStack(new Fluid(name), 1000);
    }

    @Test
    void ordinaryWeightsAreReducedAndChancesAreShares() {
        ExoticPlasmaWeights weights = new ExoticPlasmaWeights(false);
        // 6, 9 and 12 share the divisor 3, which gives weights 2, 3 and 4; the true flag on b
        // changes nothing in this mode.
        weights.add(plasma("a"), 6, false);
        weights.add(plasma("b"), 9, true);
        weights.add(plasma("c"), 12, false);
        weights.finish();
        assertEquals(2, weights.getWeight(plasma("a")));
        assertEquals(3, weights.getWeight(plasma("b")));
        assertEquals(4, weights.getWeight(plasma("c")));
        // b's chance is its weight 3 out of the total 9, written here as the unreduced 9/27.
        assertEquals(9D / 27, weights.getChance(plasma("b")), 1e-12);
    }

    @Test
    void replacedUnregisteredAndZeroTotalEntries() {
        ExoticPlasmaWeights weights = new ExoticPlasmaWeights(false);
        weights.add(plasma("a"), 5, false);
        // A second add of a replaces the first, so the weights are 3 and 1 and a's chance is 3/4.
        weights.add(plasma("a"), 3, false);
        weights.add(plasma("b"), 1, false);
        weights.finish();
        assertEquals(3, weights.getWeight(plasma("a")));
        assertEquals(0.75, weights.getChance(plasma("a")), 1e-12);
        // A fluid that was never added reads as weight 0 and chance 0 rather than failing.
        assertEquals(0, weights.getWeight(plasma("never")));
        assertEquals(0D, weights.getChance(plasma("never")));

        ExoticPlasmaWeights zero = new ExoticPlasmaWeights(false);
        zero.add(plasma("a"), 0, false);
        zero.finish();
        // A total weight of 0 gives chance 0, not NaN.
        assertEquals(0D, zero.getChance(plasma("a")));
    }

    @Test
    void quarkGluonPoolsAreDrawnOverSevenRolls() {
        ExoticPlasmaWeights weights = new ExoticPlasmaWeights(true);
        // In quark-gluon mode, true puts an entry in the pool the test calls item and false in the
        // one it calls fluid.
        weights.add(plasma("item"), 4, true);
        weights.add(plasma("fluid"), 4, false);
        weights.finish();
        // The lone item is drawn in every roll; the lone fluid in every roll but the one with 0 fluid draws.
        assertEquals(1D, weights.getChance(plasma("item")), 1e-12);
        assertEquals(6D / 7, weights.getChance(plasma("fluid")), 1e-12);
    }

    @Test
    void unequalWeightsWithFewerDrawsThanEntries() {
        ExoticPlasmaWeights weights = new ExoticPlasmaWeights(true);
        // The item weights 1, 1 and 2 total 4, so in a single draw heavy is twice as likely as
        // either light entry.
        weights.add(plasma("light1"), 1, true);
        weights.add(plasma("light2"), 1, true);
        weights.add(plasma("heavy"), 2, true);
        for (int i = 0; i < 7; i++) weights.add(plasma("fluid" + i), 1, false);
        weights.finish();
        // Items draw 3 (all) for 0..4 fluid rolls, 2 for 5 and 1 for 6. Drawing 2 takes heavy with
        // 1 - 2/4 * 1/3 = 5/6, drawing 1 with 2/4: (5 + 5/6 + 1/2) / 7 = 19/21.
        assertEquals(19D / 21, weights.getChance(plasma("heavy")), 1e-12);
        // The light pair shares 2 - 5/6 and 1 - 1/2 expected draws: (5 + 7/12 + 1/4) / 7 = 5/6.
        assertEquals(5D / 6, weights.getChance(plasma("light1")), 1e-12);
        // Each of the 7 fluids is among r of 7 draws: (0 + 1 + ... + 6) / 49 = 3/7.
        assertEquals(3D / 7, weights.getChance(plasma("fluid3")), 1e-12);
    }
}
