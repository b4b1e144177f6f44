/*
 * Loads one language's key-to-text table from a classpath JSON resource into a static map for
 * formatted lookups; before init runs, every lookup returns its key.
 */
package com.calrorio.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Textes des interfaces, lus depuis assets/cobblelvlcap/lang/<langue>.json (en_us si la langue est inconnue).
 */
public final class Lang {

    private static Map<String, String> strings = Map.of();

    private Lang() {}

    public static void init(String language) {
        InputStream in = Lang.class.getResourceAsStream("/assets/cobblelvlcap/lang/" + language + ".json");
        // Falls back to en_us only when the requested file is absent.
        if (in == null) in = Lang.class.getResourceAsStream("/assets/cobblelvlcap/lang/en_us.json");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            strings = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String get(String key, Object... args) {
        // Unknown keys come back unchanged.
        String text = strings.getOrDefault(key, key);
        // Only with arguments does the text pass through String.format, so a lone % is harmless in
        // texts used without arguments.
        return args.length == 0 ? text : String.format(text, args);
    }
}
