package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

/** Stand-in for Minecraft's world, all loaded: blocks by position (air elsewhere), entities, the game's build heights, a square border. */
public class Level {
    /** A block and, for m_76178_ (isEmpty), its fluid. */
    public record Block(boolean solid, boolean liquid) {
        /**
         * Any solid block is sturdy on every face here; in the game it depends on the block's
         * shape and the face.
         */
        public boolean m_60783_(Level level, BlockPos pos, Direction face) { return solid; }

        public boolean m_76178_() { return !liquid; }
    }

    public static final Block AIR = new Block(false, false), STONE = new Block(true, false), WATER = new Block(false, true);
    public final Map<BlockPos, Block> blocks = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    /** Half the side of the square border around 0, 0; the level is its own border. */
    public double border = 29_999_984;

    public int m_141937_() { return -64; }

    public int m_151558_() { return 320; }

    public Level m_6857_() { return this; }

    public boolean m_61935_(AABB box) { return Math.max(-box.f_82288_, box.f_82291_) <= border && Math.max(-box.f_82290_, box.f_82293_) <= border; }

    /**
     * Every position counts as loaded here; the game gives false where the chunk is not loaded.
     */
    public boolean m_46805_(BlockPos pos) { return true; }

    public Block m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, AIR); }

    public Block m_6425_(BlockPos pos) { return m_8055_(pos); }

    public List<BlockPos> m_186434_(Entity entity, AABB box) { return inside(box, Block::solid); }

    public boolean m_46855_(AABB box) { return !inside(box, Block::liquid).isEmpty(); }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> test) {
        return entities.stream().filter(entity -> entity != except && entity.m_20191_().intersects(box) && test.test(entity)).toList();
    }

    private List<BlockPos> inside(AABB box, Predicate<Block> kind) {
        return blocks.keySet().stream().filter(pos -> kind.test(blocks.get(pos))
                && box.intersects(new AABB(pos.x(), pos.y(), pos.z(), pos.x() + 1, pos.y() + 1, pos.z() + 1))).toList();
    }
}
