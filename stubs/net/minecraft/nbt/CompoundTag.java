// Stand-in for Minecraft 1.20.1's CompoundTag (SRG names): named values and child tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Tag m_128365_(String key, Tag value) { return asTag(values.put(key, value)); }
    public void m_128405_(String key, int value) { values.put(key, value); }
    public void m_128356_(String key, long value) { values.put(key, value); }
    public void m_128350_(String key, float value) { values.put(key, value); }
    public void m_128359_(String key, String value) { values.put(key, value); }
    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }

    public boolean m_128441_(String key) { return values.containsKey(key); }

    public int m_128451_(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public long m_128454_(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0L; }
    public float m_128457_(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0.0F; }
    /**
     * Reads the whole int, so a stored 256 gives true, where Minecraft reads only the low byte and
     * gives false.
     */
    public boolean m_128471_(String key) { return m_128451_(key) != 0; }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag m_128437_(String key, int elementType) {
        // Only compound lists are stored here; any other request finds an empty list.
        return elementType == Tag.f_178203_ && values.get(key) instanceof ListTag l ? l : new ListTag();
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.m_6426_() : v));
        return copy;
    }

    private static Tag asTag(Object o) { return o instanceof Tag t ? t : null; }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
    /**
     * Prints as a Java map such as {a=1}, not Minecraft's SNBT form {a:1}.
     */
    @Override public String toString() { return values.toString(); }
}
