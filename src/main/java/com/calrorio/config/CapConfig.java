/*
 * Holds the mod's settings as one mutable static model that Gson maps to and from a pretty-printed
 * JSON file in the platform's config folder. Until load runs, CFG holds the built-in defaults.
 * Each load replaces the whole object rather than updating its fields. Other code reads
 * CapConfig.CFG directly, and save writes whatever CFG holds at the time of the call.
 */
package com.calrorio.config;

import com.calrorio.CobbleLvlCapCommon;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Configuration du mod, en JSON dans config/cobblelvlcap.json.
 */
public final class CapConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * Public and non-final because load swaps in a new model; a reference to the model kept from
     * before a load still shows the old values.
     */
    public static CapModel CFG = new CapModel();

    private CapConfig() {}

    private static Path file() {
        return CobbleLvlCapCommon.getPlatform().getConfigDir().resolve("cobblelvlcap.json");
    }

    /** Writes the defaults when the file is missing, then reads it; an unreadable file keeps the current values. */
    public static void load() {
        Path file = file();
        // A missing file first gets the defaults written, then falls through to the read below,
        // which parses the file that was just written.
        if (!Files.exists(file)) {
            CFG = new CapModel();
            save();
        }
        try {
            // Gson builds a CapModel through its no-argument constructor, so keys absent from the
            // file keep the initializer defaults, including those inside the nested objects.
            CapModel read = GSON.fromJson(Files.readString(file), CapModel.class);
            // A null result from Gson leaves the current CFG in place.
            if (read != null) CFG = read;
        } catch (IOException | JsonParseException e) {
            // Read and parse failures are only printed to standard error and not rethrown.
            System.err.println("[CobbleLvlCap] Could not read " + file + ": " + e.getMessage());
        }
    }

    public static void save() {
        Path file = file();
        try {
            // Creates the config folder first, because writeString fails when the parent directory
            // does not exist.
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(CFG));
        } catch (IOException e) {
            // Wrapped as unchecked, so a failed write propagates out of save, and out of load when
            // the file was missing.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Field names are the JSON keys, and each initializer is the default for a key that the file
     * leaves out.
     */
    public static class CapModel {
        public String language = "en_us";
        public int defaultCap = 20;
        /**
         * Booleans without an initializer default to false.
         */
        public boolean useLuckPerms;
        public boolean allowCommandBypass = true;
        public boolean allowOpGamemodeBypass = true;
        public boolean enableExperienceCap = true;
        public boolean enableTradeCap = true;
        public boolean denyPcToPartyAboveCap = true;
        public boolean denyBattleAboveCap = true;
        public boolean usePartyHighestAsCaptureCap;
        public boolean denyCaptureAboveCap;
        public Map<String, Integer> byTag = new LinkedHashMap<>();
        public Exclusions captureExclusions = new Exclusions();
        public Messages messages = new Messages();

        public static class Exclusions {
            public boolean excludeShinies;
            public boolean excludeLegendaries;
            public List<String> excludedSpecies = new ArrayList<>();
        }

        /**
         * The braces mark named placeholders such as {cap}, {count}, {level} and {player}; this
         * class stores the texts with the braces as written.
         */
        public static class Messages {
            public String configReloaded = "CobbleLvlCap configuration reloaded.";
            public String notPlayer = "Only a player can use this command.";
            public String battleCanceledAllOverCap = "Battle cancelled: all your Pokémon are above your level cap ({cap}).";
            public String battlePokemonDisabled = "{count} Pokémon above your level cap ({cap}) cannot fight.";
            public String captureNotAllowed = "No Pokémon above your level cap ({cap}).";
            public String redirectedToPc = "Level {level} is above your cap ({cap}): sent to your PC.";
            public String pcFullKeepParty = "Your PC is full: the Pokémon stays in your party.";
            public String pcFullUnavailable = "Your PC is full: no Pokémon above your cap ({cap}) can be received.";
            public String tradeCancelled = "Trade cancelled: you would receive a Pokémon above your cap ({cap}).";
            public String swapCancelled = "This Pokémon is above your cap ({cap}) and cannot join your party.";
            public String maxCaptureLevelInfo = "Maximum capture level of {player}: {cap}";
        }
    }
}
