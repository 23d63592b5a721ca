package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/** Stand-in for Minecraft's compound tag: named tags; an absent one reads as empty, "" or 0. */
public record CompoundTag(Map<String, Tag> tags) implements Tag {
    public CompoundTag() { this(new LinkedHashMap<>()); }

    public int id() { return 10; }

    public CompoundTag m_6426_() { return new CompoundTag().m_128391_(this); }

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    public void m_128365_(String key, Tag tag) { tags.put(key, tag); }

    public void m_128359_(String key, String value) { tags.put(key, new Value(8, value)); }

    public void m_128350_(String key, float value) { tags.put(key, new Value(5, value)); }

    public void m_128379_(String key, boolean value) { tags.put(key, new Value(1, (byte) (value ? 1 : 0))); }

    public String m_128461_(String key) { return tags.get(key) instanceof Value value && value.id() == 8 ? (String) value.value() : ""; }

    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag(); }

    public float m_128457_(String key) { return tags.get(key) instanceof Value value && value.value() instanceof Number number ? number.floatValue() : 0; }

    public boolean m_128471_(String key) { return m_128457_(key) != 0; }

    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).id() == type) ? list : new ListTag();
    }

    public CompoundTag m_128391_(CompoundTag other) {
        other.tags.forEach((key, tag) -> tags.put(key, tag instanceof CompoundTag nested
                && tags.get(key) instanceof CompoundTag own ? own.m_128391_(nested) : tag.m_6426_()));
        return this;
    }

    /**
     * Keys print in the order they were added; the game's text form sorts them.
     */
    public String toString() { return tags.entrySet().stream().map(tag -> tag.getKey() + ":" + tag.getValue()).collect(Collectors.joining(",", "{", "}")); }
}
