package com.quanetix.airdrop.data;

import com.google.gson.JsonObject;

import java.util.Set;

/** Checks shared by the airdrop's JSON readers. */
public final class AirdropRules {
    private AirdropRules() {}

    /** Refuses a member that the reader does not name, so that a misspelt key is not ignored. */
    public static void fields(JsonObject json, Set<String> allowed, String path) {
        for (String key : json.keySet())
            if (!allowed.contains(key)) throw new IllegalArgumentException(path + "." + key + ": unknown field");
    }
}
