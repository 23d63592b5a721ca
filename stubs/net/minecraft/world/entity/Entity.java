package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

/** Stand-in for Minecraft's entity: it keeps what it is loaded with; its energy, if its type has room, is saved as Energy. */
public class Entity implements IEnergyStorage {
    private final EntityType<?> type;
    private final CompoundTag data = new CompoundTag();

    Entity(EntityType<?> type) {
        this.type = type;
        data.m_128350_("Health", type.health());
    }

    /**
     * Writes only Health and the loaded keys; the game's entity writes its own fields, such as
     * UUID.
     */
    public CompoundTag m_20240_(CompoundTag tag) { return tag.m_128391_(data); }

    /**
     * Keeps every key it is given, unlike the game's entity, which reads only the fields it knows.
     */
    public void m_20258_(CompoundTag tag) { data.m_128391_(tag); }

    public AABB m_20191_() {
        ListTag pos = data.m_128437_("Pos", 6);
        double x = pos.m_128772_(0), y = pos.m_128772_(1), z = pos.m_128772_(2), half = type.width() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    public boolean m_6084_() { return data.m_128457_("Health") > 0; }

    public boolean m_6087_() { return true; }

    public boolean m_5833_() { return false; }

    public Optional<IEnergyStorage> getCapability(Class<?> capability) {
        return Optional.ofNullable(capability == ForgeCapabilities.ENERGY && type.capacity() > 0 ? this : null);
    }

    public int receiveEnergy(int most, boolean simulate) {
        int stored = (int) data.m_128457_("Energy"), received = Math.max(0, Math.min(most, type.capacity() - stored));
        if (!simulate) data.m_128350_("Energy", stored + received);
        return received;
    }

    public int getMaxEnergyStored() { return type.capacity(); }
}
