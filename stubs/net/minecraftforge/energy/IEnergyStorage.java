package net.minecraftforge.energy;

/** Stand-in for Forge's energy storage. */
public interface IEnergyStorage {
    int receiveEnergy(int most, boolean simulate);

    int getMaxEnergyStored();
}
