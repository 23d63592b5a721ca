package net.minecraft.nbt;

/** Stand-in for Minecraft's double tag. */
public final class DoubleTag {
    public static Tag m_128500_(double value) { return new Tag.Value(6, value); }
}
