package com.quanetix.airdrop;

import com.google.gson.JsonParser;
import com.quanetix.airdrop.data.EntityAirdropPayload;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Plays the game's part for a payload file and a landing spot x y z: a stone floor, then every job of the payload. */
public class AirdropExample {
    /** A 16 by 16 stone floor around 0, 0. */
    public static ServerLevel floor(int y) {
        ServerLevel level = new ServerLevel();
        for (int x = -8; x < 8; x++) for (int z = -8; z < 8; z++) level.blocks.put(new BlockPos(x, y, z), Level.STONE);
        return level;
    }

    public static void main(String[] args) throws Exception {
        ServerLevel level = floor(63);
        Vec3 spot = new Vec3(Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]));
        try {
            EntityAirdropPayload payload = EntityAirdropPayload.parse(JsonParser.parseString(Files.readString(Path.of(args[0]))).getAsJsonObject());
            CompoundTag frozen = payload.freeze(level), saved = payload.save();
            System.out.println("frozen: " + frozen + "\nsaved: " + saved);
            payload = EntityAirdropPayload.load(saved);
            System.out.println("bounds: " + payload.bounds(spot) + "\ncanLand: " + payload.canLand(level, spot, null, true));
            // The game places the dropped entity at the spot.
            frozen.m_128391_(TagParser.m_129359_("{Pos:[" + args[1] + "d," + args[2] + "d," + args[3] + "d]}"));
            level.entities.add(payload.create(level, frozen));
            System.out.println("canLand with it there: " + payload.canLand(level, spot, null, true));
        } catch (RuntimeException error) {
            System.out.println("rejected: " + error.getMessage());
            System.exit(1);
        }
    }
}
