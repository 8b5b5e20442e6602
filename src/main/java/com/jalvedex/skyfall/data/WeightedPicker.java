/*
 * Picks a random value with a chance proportional to its integer weight. add drops zero and
 * negative weights and keeps a running total, and pick rolls against that total and walks the
 * cumulative sums.
 */
package com.jalvedex.skyfall.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;

/**
 * Simple weighted picker (no vanilla Pool needed).
 */
public final class WeightedPicker<T> {
    public static final class Entry<T> {
        public final T value;
        public final int weight;

        public Entry(T value, int weight) {
            this.value = value;
            // Negative weights become 0 when an Entry is built directly.
            this.weight = Math.max(0, weight);
        }
    }

    private final List<Entry<T>> entries = new ArrayList<>();
    private int totalWeight = 0;

    public void clear() {
        entries.clear();
        totalWeight = 0;
    }

    public void add(T value, int weight) {
        int w = Math.max(0, weight);
        if (w <= 0) return;
        entries.add(new Entry<>(value, w));
        totalWeight += w;
    }

    public boolean isEmpty() {
        return entries.isEmpty() || totalWeight <= 0;
    }

    public T pick(RandomSource rng) {
        if (isEmpty()) return null;
        int roll = rng.m_188503_(totalWeight);
        int acc = 0;
        for (Entry<T> e : entries) {
            acc += e.weight;
            // With weights A=3 and B=1, roll 3 gives acc 3 after A (not greater than 3), then 4
            // after B, so B is returned.
            if (roll < acc) return e.value;
        }
        // fallback (shouldn't happen)
        return entries.get(entries.size() - 1).value;
    }
}
