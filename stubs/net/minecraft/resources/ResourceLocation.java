package net.minecraft.resources;

/** Stand-in for Minecraft's "namespace:path" id; m_135827_ is the namespace, minecraft when none is given. */
public record ResourceLocation(String m_135827_, String path) {
    public ResourceLocation(String id) { this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1)); }

    public String toString() { return m_135827_ + ":" + path; }
}
