/*
 * Describes an airdrop cargo that is a registered entity type plus SNBT overrides, a clearance box
 * and four parachute attachment points. It is built from JSON by parse or from a saved tag by
 * load, and both routes end in the compact constructor, so every instance passes the same checks.
 * freeze runs validate and create, then produces the entity data that create can later apply in a
 * level. bounds and canLand use the same width, length and height to test whether a landing spot
 * fits. The record's fields do not change after construction.
 */
package com.quanetix.airdrop.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.registries.ForgeRegistries;

/** Immutable native Forge entity payload with its landing clearance and parachute attachment points. */
public record EntityAirdropPayload(ResourceLocation entity, CompoundTag nbt, float width, float length, float height,
                                   float parachuteScale, boolean fillEnergy, List<Vec3> attachments) {
    /**
     * User nbt may not contain these identity, position, motion, rider, leash and dimension keys,
     * because freeze merges nbt over a new entity's own saved data and these keys must stay the
     * entity's own.
     */
    private static final Set<String> RESERVED = Set.of("id", "UUID", "UUIDMost", "UUIDLeast",
            "Pos", "Motion", "Rotation", "Passengers", "RootVehicle", "Leash", "Dimension",
            "PortalCooldown", "FallDistance", "NoGravity");

    /**
     * The order matters: the default attachments are built from width, length and height only
     * after range has accepted them.
     */
    public EntityAirdropPayload {
        nbt = nbt.m_6426_();
        for (String key : RESERVED) if (nbt.m_128441_(key)) throw new IllegalArgumentException("payload.nbt: reserved field " + key);
        // The limit applies to the SNBT text form, not to a byte count.
        if (nbt.toString().length() > 16384) throw new IllegalArgumentException("payload.nbt: exceeds 16384 characters");
        width = range(width, 1, 32, "width");
        length = range(length, 1, 32, "length");
        height = range(height, 1, 16, "height");
        parachuteScale = range(parachuteScale, 1, 8, "parachute_scale");
        // The default points sit at 20% of each full extent and 40% of the height; width 4, length
        // 2 and height 5 give (±0.8, 2.0, ±0.4).
        attachments = attachments == null ? List.of(new Vec3(-width * .2, height * .4, -length * .2),
                new Vec3(-width * .2, height * .4, length * .2), new Vec3(width * .2, height * .4, -length * .2),
                new Vec3(width * .2, height * .4, length * .2)) : List.copyOf(attachments);
        // A null list has already been replaced by the defaults here, so this fails only for an
        // explicit list that does not have exactly four points.
        if (attachments.size() != 4) throw new IllegalArgumentException("payload.attachments: expected four [x,y,z] points");
        // Points are relative to the bottom centre. x must lie within half the width, z within
        // half the length, and y between 0 and the height.
        for (Vec3 vector : attachments) if (!Double.isFinite(vector.f_82479_) || !Double.isFinite(vector.f_82480_)
                || !Double.isFinite(vector.f_82481_) || Math.abs(vector.f_82479_) > width / 2
                || vector.f_82480_ < 0 || vector.f_82480_ > height || Math.abs(vector.f_82481_) > length / 2) {
            throw new IllegalArgumentException("payload.attachments: points must be finite and inside the payload footprint");
        }
    }

    public CompoundTag nbt() { return nbt.m_6426_(); }

    /**
     * Both bounds are inclusive, so a width of 32 passes and 32.01 fails. NaN and infinities are
     * rejected first.
     */
    private static float range(float value, float min, float max, String name) {
        if (!Float.isFinite(value) || value < min || value > max)
            throw new IllegalArgumentException("payload." + name + ": must be " + min + ".." + max);
        return value;
    }

    /**
     * width, length and height are required. nbt defaults to "{}", parachute_scale to 2 and
     * fill_energy to false. SNBT syntax errors are rethrown with the same "payload.field:" prefix
     * as the other errors.
     */
    public static EntityAirdropPayload parse(JsonObject json) {
        AirdropRules.fields(json, Set.of("type", "entity", "nbt", "width", "length", "height",
                "parachute_scale", "fill_energy", "attachments"), "payload");
        if (!GsonHelper.m_13906_(json, "type").equals("entity"))
            throw new IllegalArgumentException("payload.type: expected entity");
        try {
            return new EntityAirdropPayload(new ResourceLocation(GsonHelper.m_13906_(json, "entity")),
                    TagParser.m_129359_(GsonHelper.m_13851_(json, "nbt", "{}")),
                    GsonHelper.m_13915_(json, "width"), GsonHelper.m_13915_(json, "length"),
                    GsonHelper.m_13915_(json, "height"), GsonHelper.m_13820_(json, "parachute_scale", 2F),
                    GsonHelper.m_13855_(json, "fill_energy", false), points(json));
        } catch (CommandSyntaxException error) { throw new IllegalArgumentException("payload.nbt: " + error.getMessage()); }
    }

    private static List<Vec3> points(JsonObject json) {
        // Returning null, rather than an empty list, lets the constructor use its default points.
        // An empty array gives an empty list, which fails the four-point check.
        if (!json.has("attachments")) return null;
        List<Vec3> result = new ArrayList<>();
        for (JsonElement value : GsonHelper.m_13933_(json, "attachments")) {
            if (!value.isJsonArray() || value.getAsJsonArray().size() != 3)
                throw new IllegalArgumentException("payload.attachments: expected [x,y,z]");
            JsonArray point = value.getAsJsonArray();
            result.add(new Vec3(point.get(0).getAsDouble(), point.get(1).getAsDouble(), point.get(2).getAsDouble()));
        }
        return result;
    }

    /**
     * The type is rejected if it is unregistered, resolves to null, fails m_20584_, is the player
     * type, or comes from the airdrop_supply_drops namespace.
     */
    public void validate() {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(entity);
        if (!ForgeRegistries.ENTITY_TYPES.containsKey(entity) || type == null || !type.m_20584_()
                || entity.equals(new ResourceLocation("minecraft:player")) || entity.m_135827_().equals("airdrop_supply_drops"))
            throw new IllegalArgumentException("payload.entity: unknown or unsupported entity " + entity);
    }

    /**
     * The attachments are written as a list of three-double rows, the layout that load reads back.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("entity", entity.toString());
        tag.m_128365_("nbt", nbt.m_6426_());
        tag.m_128350_("width", width);
        tag.m_128350_("length", length);
        tag.m_128350_("height", height);
        tag.m_128350_("parachute_scale", parachuteScale);
        tag.m_128379_("fill_energy", fillEnergy);
        ListTag list = new ListTag();
        for (Vec3 point : attachments) {
            ListTag row = new ListTag();
            row.add(DoubleTag.m_128500_(point.f_82479_));
            row.add(DoubleTag.m_128500_(point.f_82480_));
            row.add(DoubleTag.m_128500_(point.f_82481_));
            list.add(row);
        }
        tag.m_128365_("attachments", list);
        return tag;
    }

    /**
     * A missing attachments key gives null, so the constructor rebuilds the default points.
     * Loading also goes through the constructor, so saved data is checked again.
     */
    public static EntityAirdropPayload load(CompoundTag tag) {
        List<Vec3> points = null;
        if (tag.m_128441_("attachments")) {
            points = new ArrayList<>();
            for (Tag value : tag.m_128437_("attachments", 9)) {
                // The cast assumes every row is a ListTag; the length of each row is checked next.
                ListTag row = (ListTag) value;
                if (row.size() != 3) throw new IllegalArgumentException("payload.attachments: invalid saved coordinates");
                points.add(new Vec3(row.m_128772_(0), row.m_128772_(1), row.m_128772_(2)));
            }
        }
        return new EntityAirdropPayload(new ResourceLocation(tag.m_128461_("entity")), tag.m_128469_("nbt"),
                tag.m_128457_("width"), tag.m_128457_("length"), tag.m_128457_("height"),
                tag.m_128457_("parachute_scale"), tag.m_128471_("fill_energy"), points);
    }

    /**
     * Returns null instead of throwing when the type is unregistered or yields no entity. saved is
     * applied only when both the entity and saved are non-null.
     */
    public Entity create(Level level, CompoundTag saved) {
        if (!ForgeRegistries.ENTITY_TYPES.containsKey(entity)) return null;
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(entity);
        if (type == null) return null;
        Entity result = type.m_20615_(level);
        if (result != null && saved != null) result.m_20258_(saved.m_6426_());
        return result;
    }

    /**
     * The order is: validate, create a blank entity, save its data, merge the payload nbt over it,
     * load it back, check the clearance, optionally fill energy, then save again.
     */
    public CompoundTag freeze(ServerLevel level) {
        validate();
        Entity nativeEntity = create(level, null);
        if (nativeEntity == null) throw new IllegalArgumentException("payload.entity: cannot create " + entity);
        CompoundTag frozen = nativeEntity.m_20240_(new CompoundTag());
        // Merging after the first save lets the payload's keys override the entity's defaults,
        // while every key it leaves out keeps the entity's own value.
        frozen.m_128391_(nbt.m_6426_());
        nativeEntity.m_20258_(frozen);
        // The box is measured after the merged data is loaded, so the size that data produces is
        // what gets compared with width, length and height.
        if (nativeEntity.m_20191_().m_82362_() > width || nativeEntity.m_20191_().m_82385_() > length
                || nativeEntity.m_20191_().m_82376_() > height) throw new IllegalArgumentException(
                "payload: configured clearance is smaller than the entity's native bounding box");
        // receiveEnergy is called with simulate set to false, offering the storage's whole
        // capacity.
        if (fillEnergy) nativeEntity.getCapability(ForgeCapabilities.ENERGY)
                .ifPresent((IEnergyStorage storage) -> storage.receiveEnergy(storage.getMaxEnergyStored(), false));
        // Saving a second time makes the energy fill part of the returned data. The
        // 131072-character cap equals 128 × 1024.
        frozen = nativeEntity.m_20240_(new CompoundTag());
        if (frozen.toString().length() > 131072)
            throw new IllegalArgumentException("payload: native entity data exceeds 128 KiB");
        return frozen;
    }

    /**
     * The box is centred on x and z and rises from position.y. At (10, 64, 10), with width 4,
     * length 2 and height 3, it spans x 8..12, y 64..67 and z 9..11.
     */
    public AABB bounds(Vec3 position) {
        return new AABB(position.f_82479_ - width / 2, position.f_82480_, position.f_82481_ - length / 2,
                position.f_82479_ + width / 2, position.f_82480_ + height, position.f_82481_ + length / 2);
    }

    /** Checks world limits, solid support under the whole footprint, and block, fluid and entity collisions. */
    public boolean canLand(ServerLevel level, Vec3 position, Entity ignored, boolean droppingCorridor) {
        // When droppingCorridor is set, the world-height and border check also covers the 60
        // blocks above the box. The support, block and entity checks still use only the box
        // itself.
        AABB volume = bounds(position);
        AABB corridor = new AABB(volume.f_82288_, volume.f_82289_, volume.f_82290_,
                volume.f_82291_, volume.f_82292_ + 60.0, volume.f_82293_);
        AABB checked = droppingCorridor ? corridor : volume;
        if (checked.f_82289_ < level.m_141937_() || checked.f_82292_ >= level.m_151558_()
                || !level.m_6857_().m_61935_(checked)) return false;
        // The 0.001 inset stops an edge that lies exactly on a block boundary from adding the next
        // column. x 8..12 gives floor(8.001) = 8 and floor(11.999) = 11, which is four columns.
        int minimumX = Mth.m_14107_(volume.f_82288_ + .001), maximumX = Mth.m_14107_(volume.f_82291_ - .001);
        int minimumZ = Mth.m_14107_(volume.f_82290_ + .001), maximumZ = Mth.m_14107_(volume.f_82293_ - .001);
        // This is the block layer directly below the payload: y 64 gives floor(63.99) = 63.
        int supportY = Mth.m_14107_(position.f_82480_ - .01);
        for (int x = minimumX; x <= maximumX; x++) for (int z = minimumZ; z <= maximumZ; z++) {
            BlockPos support = new BlockPos(x, supportY, z);
            // Every column must pass all three checks on its support block, and the first column
            // that fails rejects the spot.
            if (!level.m_46805_(support) || !level.m_6425_(support).m_76178_()
                    || !level.m_8055_(support).m_60783_(level, support, Direction.UP)) return false;
        }
        // Block collisions are tested on the box moved in by 0.001 on every side, so flush
        // neighbours do not count. The entity test skips ignored and counts only entities that
        // pass all three predicate calls.
        return !level.m_186434_(ignored, volume.m_82406_(.001)).iterator().hasNext()
                && !level.m_46855_(volume)
                && level.m_6249_(ignored, volume, entity -> entity.m_6084_() && entity.m_6087_() && !entity.m_5833_()).isEmpty();
    }
}
