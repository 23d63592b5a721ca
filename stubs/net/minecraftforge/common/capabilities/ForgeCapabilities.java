package net.minecraftforge.common.capabilities;

import net.minecraftforge.energy.IEnergyStorage;

/** Stand-in for Forge's capability keys. */
public final class ForgeCapabilities {
    public static final Class<IEnergyStorage> ENERGY = IEnergyStorage.class;
}
