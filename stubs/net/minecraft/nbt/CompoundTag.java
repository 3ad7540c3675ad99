// Stand-in for the game's CompoundTag: named ints, strings and tags; a missing one reads as 0, "" or an empty list.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public final class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public void m_128365_(String key, Tag value) {
        values.put(key, value);
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    /** Type 10 is a list of compound tags. */
    public ListTag m_128437_(String key, int type) {
        return values.get(key) instanceof ListTag list && (type != 10 || list.stream().allMatch(CompoundTag.class::isInstance))
                ? list : new ListTag();
    }
}
