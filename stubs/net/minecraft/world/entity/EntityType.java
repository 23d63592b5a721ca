package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's entity type: box size, health, m_20584_ (can be summoned) and energy capacity (0: none). */
public record EntityType<T>(float width, float height, float health, boolean m_20584_, int capacity) {
    public Entity m_20615_(Level level) { return new Entity(this); }
}
