package net.minecraftforge.registries;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

/** Stand-in for Forge's registries: a few of the game's entity types, this mod's crate and another mod's that stores energy. */
public final class ForgeRegistries {
    public static final Registry ENTITY_TYPES = new Registry();

    /** Defaulted, as the game's is: an unknown id gives the pig. */
    public static final class Registry {
        private final Map<String, EntityType<?>> types = Map.of("minecraft:pig", new EntityType<>(.9F, .9F, 10, true, 0),
                "minecraft:ravager", new EntityType<>(1.95F, 2.2F, 100, true, 0), "minecraft:player", new EntityType<>(.6F, 1.8F, 20, false, 0),
                "airdrop_supply_drops:supply_crate", new EntityType<>(1, 1, 1, true, 0),
                "standin:battery_cart", new EntityType<>(.98F, .7F, 1, true, 10000));

        public EntityType<?> getValue(ResourceLocation id) { return types.getOrDefault(id.toString(), types.get("minecraft:pig")); }

        public boolean containsKey(ResourceLocation id) { return types.containsKey(id.toString()); }
    }
}
