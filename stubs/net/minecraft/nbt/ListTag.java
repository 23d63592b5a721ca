package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.stream.Collectors;

/** Stand-in for Minecraft's list tag. */
public class ListTag extends ArrayList<Tag> implements Tag {
    public int id() { return 9; }

    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.m_6426_()));
        return copy;
    }

    /**
     * A negative index throws here; the game's list gives 0.
     */
    public double m_128772_(int index) { return index < size() && get(index) instanceof Value value && value.id() == 6 ? (Double) value.value() : 0; }

    public String toString() { return stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]")); }
}
