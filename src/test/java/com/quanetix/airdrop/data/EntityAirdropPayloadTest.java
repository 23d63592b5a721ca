/*
 * Checks the entity payload against the stubbed world: JSON reading with its defaults and errors,
 * entity checks, save and load, the entity's NBT, the landing box and the landing test. Each test
 * builds its own state, so none depends on another.
 */
package com.quanetix.airdrop.data;

import static com.quanetix.airdrop.AirdropExample.floor;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class EntityAirdropPayloadTest {
    static EntityAirdropPayload parse(String more) {
        // The text in more is spliced in after height:5, so it must start with a comma; Gson's
        // lenient reading takes the bare words.
        return EntityAirdropPayload.parse(JsonParser.parseString("{type:entity,entity:'minecraft:pig',width:2,length:4,height:5" + more + "}").getAsJsonObject());
    }

    static String refused(Runnable job) { return assertThrows(IllegalArgumentException.class, job::run).getMessage(); }

    @Test void parseGivesDefaults() {
        // Comparing saved tags pins the defaults: parachute scale 2, no energy fill, and four
        // attachments at x ±0.4, y 2, z ±0.8.
        assertEquals(parse(",nbt:'{}',parachute_scale:2,fill_energy:false,attachments:[[-0.4,2,-0.8],[-0.4,2,0.8],[0.4,2,-0.8],[0.4,2,0.8]]").save(), parse("").save());
    }

    @Test void parseAndConstructorRefuseBadFields() throws Exception {
        assertEquals("payload.colour: unknown field", refused(() -> parse(",colour:red")));
        // The repeated type key keeps its later value, item.
        assertEquals("payload.type: expected entity", refused(() -> parse(",type:item")));
        assertTrue(refused(() -> parse(",nbt:'{Health:'")).startsWith("payload.nbt: "));
        assertEquals("payload.nbt: reserved field Pos", refused(() -> parse(",nbt:'{Pos:[]}'")));
        // The nbt text is 4 + 16379 + 2 = 16385 characters, one over the limit.
        assertEquals("payload.nbt: exceeds 16384 characters", refused(() -> parse(",nbt:'{a:\"" + "x".repeat(16379) + "\"}'")));
        assertEquals("payload.width: must be 1.0..32.0", refused(() -> parse(",width:33")));
        refused(() -> parse(",attachments:[]"));
        // Points on the edges of the 2 wide, 5 high, 4 long box pass, such as x ±1, y 5 and z ±2.
        parse(",attachments:[[1,5,2],[-1,0,-2],[0,0,0],[0,0,0]]");
        refused(() -> parse(",attachments:[[1,5,2.01],[0,0,0],[0,0,0],[0,0,0]]"));
        CompoundTag nbt = TagParser.m_129359_("{Health:5f}");
        EntityAirdropPayload payload = new EntityAirdropPayload(parse("").entity(), nbt, 2, 4, 3, 2, false, null);
        nbt.m_128350_("Health", 1);
        assertEquals("{Health:5.0f}", payload.nbt().toString());
        assertEquals("payload.length: must be 1.0..32.0", refused(() -> new EntityAirdropPayload(payload.entity(), nbt, 2, Float.NaN, 3, 2, false, null)));
    }

    @Test void validateRefusesUnsupportedEntities() {
        parse("").validate();
        // The unknown id is refused even though the stub registry would give the pig for it.
        for (String id : List.of("minecraft:unknown", "minecraft:player", "airdrop_supply_drops:supply_crate"))
            assertEquals("payload.entity: unknown or unsupported entity " + id, refused(() -> parse(",entity:'" + id + "'").validate()));
    }

    @Test void saveAndLoadRoundTrip() {
        CompoundTag saved = parse(",nbt:'{CustomName:Crate}',parachute_scale:3,fill_energy:true").save();
        assertEquals(saved, EntityAirdropPayload.load(saved).save());
        saved.tags().remove("height");
        // A missing height reads as 0 and fails the range.
        assertEquals("payload.height: must be 1.0..16.0", refused(() -> EntityAirdropPayload.load(saved)));
        saved.m_128350_("height", 5);
        ((ListTag) saved.m_128437_("attachments", 9).get(0)).remove(2);
        refused(() -> EntityAirdropPayload.load(saved));
    }

    @Test void createLoadsSavedData() throws Exception {
        CompoundTag saved = TagParser.m_129359_("{Health:3f}");
        // The loaded Health 3 replaces the pig's 10, so the entity saves exactly what it was
        // given.
        assertEquals(saved, parse("").create(floor(63), saved).m_20240_(new CompoundTag()));
        assertNull(parse(",entity:'minecraft:unknown'").create(floor(63), saved));
    }

    @Test void freezeMergesChecksClearanceAndFillsEnergy() {
        ServerLevel level = floor(63);
        assertEquals("{Health:5.0f}", parse(",nbt:'{Health:5f}'").freeze(level).toString());
        // The missing Health comes from a fresh entity's 10, and the key order shows the given nbt
        // merged over it.
        assertEquals("{Health:10.0f,CustomName:\"Crate\"}", parse(",nbt:'{CustomName:Crate}'").freeze(level).toString());
        refused(() -> parse(",entity:'minecraft:ravager',height:2").freeze(level));
        assertEquals(10000F, parse(",entity:'standin:battery_cart',fill_energy:true").freeze(level).m_128457_("Energy"));
    }

    @Test void boundsCentreOnTheSpot() {
        // Width 2 gives x 10 ± 1, length 4 gives z 10 ± 2, and height 3 rises from y 64 to 67.
        assertEquals("AABB[9.0, 64.0, 8.0] -> [11.0, 67.0, 12.0]", parse(",height:3").bounds(new Vec3(10, 64, 10)).toString());
    }

    @Test void canLandNeedsSupportAndRoom() throws Exception {
        ServerLevel level = floor(63);
        EntityAirdropPayload payload = parse("");
        // This payload's box here is x -1..1, y 64..69, z -2..2, resting on floor blocks x -1..0,
        // z -2..1.
        Vec3 spot = new Vec3(0, 64, 0);
        // This stone only touches the box side at x 1, and boxes that only touch do not intersect.
        level.blocks.put(new BlockPos(1, 64, 0), Level.STONE);
        level.blocks.put(new BlockPos(0, 80, 0), Level.STONE);
        assertTrue(payload.canLand(level, spot, null, true));
        assertTrue(payload.canLand(level, new Vec3(7, 64, 0), null, false));
        for (Level.Block block : List.of(Level.STONE, Level.WATER, Level.AIR)) {
            level.blocks.put(new BlockPos(0, 68, 1), block);
            // The block at y 68, z 1 is inside the box, and only air there lets the payload land.
            assertEquals(block == Level.AIR, payload.canLand(level, spot, null, false));
        }
        level.blocks.remove(new BlockPos(-1, 63, 1));
        // One missing block under the box is enough to refuse.
        assertFalse(payload.canLand(level, spot, null, false));
        level.blocks.put(new BlockPos(-1, 63, 1), Level.STONE);
        Entity pig = payload.create(level, TagParser.m_129359_("{Pos:[0d,64d,0d]}"));
        level.entities.add(pig);
        assertFalse(payload.canLand(level, spot, null, false));
        assertTrue(payload.canLand(level, spot, pig, false));
        ServerLevel high = floor(255);
        assertTrue(payload.canLand(high, new Vec3(0, 256, 0), null, false));
        // At 64 under the 320 build limit, this spot lands with false but not with true.
        assertFalse(payload.canLand(high, new Vec3(0, 256, 0), null, true));
    }
}
