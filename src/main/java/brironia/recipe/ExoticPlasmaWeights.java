package brironia.recipe;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraftforge.fluids.FluidStack;

/**
 * Holds the weight and chance shown for each exotic plasma output. Ordinary outputs get their share of the total
 * weight. For quark-gluon plasma the entries from items and those from fluids are drawn as separate pools over seven
 * rolls, so their chances are computed per pool.
 */
public final class ExoticPlasmaWeights {

    private static final class Entry {
        final long weight;
        final boolean fromItem;
        long shownWeight;
        double chance;

        Entry(long weight, boolean fromItem) {
            this.weight = weight;
            this.fromItem = fromItem;
        }
    }

    private final boolean quarkGluon;
    private final Map<String, Entry> byFluid = new HashMap<>();

    public ExoticPlasmaWeights(boolean quarkGluon) {
        this.quarkGluon = quarkGluon;
    }

    /** Registers one exotic plasma output with its weight; fromItem puts it in the item pool. */
    public void add(FluidStack plasma, long weight, boolean fromItem) {
        // Entries are keyed by fluid name, so adding the same fluid again replaces the earlier
        // entry.
        byFluid.put(plasma.getFluid()
            .getName(), new Entry(weight, fromItem));
    }

    /** Reduces the shown weights by their common divisor and computes the chances, once every output is added. */
    public void finish() {
        // gcd(0, x) is x, so starting at zero works. Weights 6, 9 and 12 show as 2, 3 and 4.
        BigInteger gcd = BigInteger.ZERO;
        for (Entry entry : byFluid.values()) {
            gcd = gcd.gcd(BigInteger.valueOf(entry.weight));
        }
        for (Entry entry : byFluid.values()) {
            entry.shownWeight = gcd.signum() > 0 ? entry.weight / gcd.longValue() : entry.weight;
        }
        calculateChances();
    }

    /** @return the weight shown for the given exotic plasma, 0 when it is not registered */
    public long getWeight(FluidStack plasma) {
        Entry entry = byFluid.get(plasma.getFluid()
            .getName());
        return entry == null ? 0L : entry.shownWeight;
    }

    /** @return the probability shown for the given exotic plasma, 0 when it is not registered */
    public double getChance(FluidStack plasma) {
        Entry entry = byFluid.get(plasma.getFluid()
            .getName());
        return entry == null ? 0D : entry.chance;
    }

    private void calculateChances() {
        if (!quarkGluon) {
            long total = 0L;
            for (Entry entry : byFluid.values()) {
                total += entry.weight;
            }
            for (Entry entry : byFluid.values()) {
                // A zero total gives chance 0 rather than NaN.
                entry.chance = total > 0 ? (double) entry.weight / total : 0D;
            }
            return;
        }

        List<Entry> items = new ArrayList<>();
        List<Entry> fluids = new ArrayList<>();
        for (Entry entry : byFluid.values()) {
            (entry.fromItem ? items : fluids).add(entry);
        }
        final int selections = 7;
        // Each of the seven rolled counts, 0 to 6, has weight 1/7, so the chances add up over the
        // loop.
        final double selectionChance = 1D / selections;
        // Each possible number of fluid rolls is equally likely; the remaining selections go to items.
        for (int rolledFluids = 0; rolledFluids < selections; rolledFluids++) {
            // Draws are capped at the pool size and the rest go to items. With 2 fluids and
            // rolledFluids 5, fluids draw 2 and items draw 5.
            int fluidSelections = Math.min(rolledFluids, fluids.size());
            int drawnItems = Math.min(selections - fluidSelections, items.size());
            addChances(items, drawnItems, selectionChance);
            addChances(fluids, fluidSelections, selectionChance);
        }
    }

    /**
     * Adds, scaled by the factor, the chance of each entry being among the given number of draws without replacement
     * from a pool where each draw follows the weight of the entry. The state is how many entries of each weight have
     * been drawn.
     */
    private static void addChances(List<Entry> pool, int picks, double factor) {
        // Entries of equal weight are interchangeable under weighted draws, so the state only
        // counts draws per weight group, which keeps the number of states small.
        Map<Long, List<Entry>> byWeight = new TreeMap<>();
        for (Entry entry : pool) {
            byWeight.computeIfAbsent(entry.weight, weight -> new ArrayList<>())
                .add(entry);
        }
        List<Long> weights = new ArrayList<>(byWeight.keySet());
        int[] sizes = new int[weights.size()];
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = byWeight.get(weights.get(i))
                .size();
        }

        Map<List<Integer>, Double> states = new HashMap<>();
        states.put(new ArrayList<>(Collections.nCopies(sizes.length, 0)), 1D);
        for (int pick = 0; pick < picks; pick++) {
            Map<List<Integer>, Double> next = new HashMap<>();
            for (Map.Entry<List<Integer>, Double> state : states.entrySet()) {
                List<Integer> picked = state.getKey();
                double remainingWeight = 0D;
                for (int i = 0; i < sizes.length; i++) {
                    int remaining = sizes[i] - picked.get(i);
                    remainingWeight += remaining * weights.get(i);
                }
                // When nothing with weight is left, the draw takes nothing and the probability
                // carries over unchanged, so the states still sum to 1.
                if (remainingWeight == 0D) {
                    next.merge(picked, state.getValue(), Double::sum);
                    continue;
                }
                for (int i = 0; i < sizes.length; i++) {
                    int remaining = sizes[i] - picked.get(i);
                    if (remaining == 0) {
                        continue;
                    }
                    List<Integer> after = new ArrayList<>(picked);
                    after.set(i, picked.get(i) + 1);
                    // The draw lands in group i with probability remaining × weight /
                    // remainingWeight. For one entry each of weights 1 and 3, the first draw takes
                    // the weight-3 entry with chance 3/4.
                    next.merge(
                        after,
                        state.getValue() * remaining * weights.get(i) / remainingWeight,
                        Double::sum);
                }
            }
            states = next;
        }
        for (int i = 0; i < sizes.length; i++) {
            double expectedPicked = 0D;
            for (Map.Entry<List<Integer>, Double> state : states.entrySet()) {
                expectedPicked += state.getValue() * state.getKey()
                    .get(i);
            }
            for (Entry entry : byWeight.get(weights.get(i))) {
                // Members of a group are symmetric, so each gets an equal share of the expected
                // count. A group of 2 with an expected 1 pick gives each member 0.5.
                entry.chance += factor * expectedPicked / sizes[i];
            }
        }
    }
}
