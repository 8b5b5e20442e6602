/*
 * Holds one weighted loot item: a count-one stack plus a weight and a count range. Every
 * constructor and setter keeps weight and min at 1 or more, and max at min or more. save and load
 * round-trip these values through a CompoundTag, and load passes them back through the same
 * clamping constructor.
 */
package com.jalvedex.skyfall.data;

import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * One possible loot item in a Skyfall crate.
 *
 * - The stack itself is a template (count 1).
 * - Min/max counts are used when rolling the actual amount.
 */
public final class LootEntry {

    private ItemStack template;
    private int weight;
    private int minCount;
    private int maxCount;

    /**
     * Clamping example: weight 0, min 0 and max -5 become weight 1, min 1 and max 1.
     */
    public LootEntry(ItemStack template, int weight, int minCount, int maxCount) {
        this.template = sanitizeTemplate(template);
        this.weight = Math.max(1, weight);
        this.minCount = Math.max(1, minCount);
        this.maxCount = Math.max(this.minCount, maxCount);
    }

    public ItemStack template() {
        return template;
    }

    public int weight() {
        return weight;
    }

    public int minCount() {
        return minCount;
    }

    public int maxCount() {
        return maxCount;
    }

    public void setTemplate(ItemStack newTemplate) {
        this.template = sanitizeTemplate(newTemplate);
    }

    public void setWeight(int w) {
        this.weight = Math.max(1, w);
    }

    public void setMinCount(int min) {
        this.minCount = Math.max(1, min);
        // Raising min drags max along: with min 2 and max 3, setMinCount(5) leaves min 5 and max
        // 5.
        if (this.maxCount < this.minCount) {
            this.maxCount = this.minCount;
        }
    }

    public void setMaxCount(int max) {
        // A max below the current min is lifted to min, so set min before max when lowering both;
        // from 5..5, setMaxCount(2) first would stay at 5.
        this.maxCount = Math.max(this.minCount, max);
    }

    /**
     * The count is not checked against this entry's range; the caller chooses it.
     */
    public ItemStack createStack(int count) {
        ItemStack out = template.m_41777_();
        out.m_41764_(count);
        return out;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();

        ResourceLocation key = BuiltInRegistries.f_257033_.m_7981_(template.m_41720_());
        tag.m_128359_("item", key.toString());

        if (template.m_41782_()) {
            // requireNonNull throws if the stack reports a tag but returns none.
            tag.m_128365_("nbt", Objects.requireNonNull(template.m_41783_()).m_6426_());
        }

        tag.m_128405_("weight", weight);
        tag.m_128405_("min", minCount);
        tag.m_128405_("max", maxCount);

        return tag;
    }

    public static LootEntry load(CompoundTag tag) {
        String itemId = tag.m_128461_("item");
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(itemId));

        ItemStack stack = new ItemStack(item);

        if (tag.m_128441_("nbt")) {
            stack.m_41751_(tag.m_128469_("nbt").m_6426_());
        }

        int weight = tag.m_128441_("weight") ? tag.m_128451_("weight") : 1;
        int min = tag.m_128441_("min") ? tag.m_128451_("min") : 1;
        // A missing max defaults to the loaded min. Out-of-range stored values are then clamped by
        // the constructor; for example, a saved weight of 0 loads as 1.
        int max = tag.m_128441_("max") ? tag.m_128451_("max") : min;

        return new LootEntry(stack, weight, min, max);
    }

    private static ItemStack sanitizeTemplate(ItemStack in) {
        ItemStack s = in.m_41777_();
        s.m_41764_(1);
        return s;
    }
}
