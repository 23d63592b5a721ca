package net.minecraft.nbt;

/** Stand-in for Minecraft's NBT tag; id is the game's tag type number. */
public interface Tag {
    int id();

    Tag m_6426_();

    /** A number or a string: it never changes, so its copy is itself. */
    record Value(int id, Object value) implements Tag {
        public Tag m_6426_() { return this; }

        public String toString() {
            return id == 8 ? '"' + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + '"'
                    : value + new String[] {"", "b", "", "", "", "f", "d"}[id];
        }
    }
}
