package net.minecraft.nbt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Minecraft's SNBT reader: Gson's lenient reading takes its unquoted keys and words and single quotes. */
public final class TagParser {
    public static CompoundTag m_129359_(String text) throws CommandSyntaxException {
        try {
            if (JsonParser.parseString(text) instanceof JsonObject json) return (CompoundTag) tag(json);
        } catch (RuntimeException error) { throw new CommandSyntaxException(error.getMessage()); }
        throw new CommandSyntaxException("Expected a compound {...}");
    }

    private static Tag tag(JsonElement json) {
        if (json instanceof JsonObject object) {
            CompoundTag tag = new CompoundTag();
            object.entrySet().forEach(member -> tag.m_128365_(member.getKey(), tag(member.getValue())));
            return tag;
        }
        if (json instanceof JsonArray array) {
            ListTag list = new ListTag();
            array.forEach(element -> list.add(tag(element)));
            return list;
        }
        if (json.getAsJsonPrimitive().isBoolean()) return new Tag.Value(1, (byte) (json.getAsBoolean() ? 1 : 0));
        // A word that reads as a number, with the game's suffix for its kind, is a number; any other word is a string.
        String text = json.getAsString(), digits = text.replaceFirst("[bfdBFD]$", "");
        if (digits.matches("-?[0-9.]+([eE][-+]?[0-9]+)?")) try {
            return switch (text.substring(digits.length()).toLowerCase()) {
                case "b" -> new Tag.Value(1, Byte.valueOf(digits));
                case "f" -> new Tag.Value(5, Float.valueOf(digits));
                default -> text.matches("-?[0-9]+") ? new Tag.Value(3, Integer.valueOf(text)) : new Tag.Value(6, Double.valueOf(digits));
            };
        } catch (NumberFormatException word) { /* such as 1.2.3 or 300b: a string */ }
        return new Tag.Value(8, text);
    }
}
