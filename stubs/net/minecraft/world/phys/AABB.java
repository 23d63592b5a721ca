package net.minecraft.world.phys;

/** Stand-in for Minecraft's axis-aligned box; boxes that only touch do not intersect. */
public class AABB {
    public final double f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_;

    /**
     * Stores the corners as given; the game's box swaps any pair where the max comes before the
     * min.
     */
    public AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        f_82288_ = minX; f_82289_ = minY; f_82290_ = minZ; f_82291_ = maxX; f_82292_ = maxY; f_82293_ = maxZ;
    }

    public double m_82362_() { return f_82291_ - f_82288_; }

    public double m_82376_() { return f_82292_ - f_82289_; }

    public double m_82385_() { return f_82293_ - f_82290_; }

    public AABB m_82406_(double by) { return new AABB(f_82288_ + by, f_82289_ + by, f_82290_ + by, f_82291_ - by, f_82292_ - by, f_82293_ - by); }

    public boolean intersects(AABB box) {
        return f_82288_ < box.f_82291_ && box.f_82288_ < f_82291_ && f_82289_ < box.f_82292_
                && box.f_82289_ < f_82292_ && f_82290_ < box.f_82293_ && box.f_82290_ < f_82293_;
    }

    public String toString() { return String.format("AABB[%s, %s, %s] -> [%s, %s, %s]", f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_); }
}
