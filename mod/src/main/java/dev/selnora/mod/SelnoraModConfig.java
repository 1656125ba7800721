/*
 * Holds the mod's toggles in one shared instance, backed by selnora-mod.json in the Fabric config
 * directory. get() loads that instance once, load() starts from defaults and overrides each key
 * only when its JSON value has the expected type, and save() rewrites the whole file from the
 * current fields. Callers change the public fields and then call save().
 */
package dev.selnora.mod;

import dev.selnora.core.util.Json;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Persisted settings for the mod's own toggles, in {@code config/selnora-mod.json}.
 * Missing file is written with defaults; unreadable values fall back to defaults.
 */
public final class SelnoraModConfig {

    /** Whether vanilla carvers run. */
    public boolean vanillaCarvers = false;

    /** Keep vanilla's water springs; when off they are replaced by the underground spring feature. */
    public boolean vanillaWaterSprings = false;

    /** River currents on/off. */
    public boolean waterFlow = true;

    /** Current strength factor, clamped to [0, 4] on load. */
    public double flowStrength = 1.0;

    public boolean flowStopsFreezing = true;

    private static volatile SelnoraModConfig instance;

    public static SelnoraModConfig get() {
        // Copies the volatile field to a local so the fast path reads it once; the second check
        // inside the lock stops two threads from both loading.
        var c = instance;
        if (c == null) {
            synchronized (SelnoraModConfig.class) {
                c = instance;
                if (c == null) {
                    instance = c = load();
                }
            }
        }
        return c;
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("selnora-mod.json");
    }

    private static SelnoraModConfig load() {
        var c = new SelnoraModConfig();
        var p = path();
        // An existing file is never rewritten here, even when it fails to parse, so a hand-edited
        // file survives a typo.
        if (Files.exists(p)) {
            try {
                // A top level that is not an object, such as an array, is skipped without a
                // message, leaving every default.
                if (Json.parse(Files.readString(p)) instanceof Map<?, ?> m) {
                    if (m.get("vanillaCarvers") instanceof Boolean b) {
                        c.vanillaCarvers = b;
                    }
                    if (m.get("vanillaWaterSprings") instanceof Boolean b) {
                        c.vanillaWaterSprings = b;
                    }
                    if (m.get("waterFlow") instanceof Boolean b) {
                        c.waterFlow = b;
                    }
                    if (m.get("flowStrength") instanceof Number n) {
                        // Any JSON number is accepted and clamped: 7.5 becomes 4.0 and -1 becomes
                        // 0.0.
                        c.flowStrength = Math.max(0.0, Math.min(4.0, n.doubleValue()));
                    }
                    if (m.get("flowStopsFreezing") instanceof Boolean b) {
                        c.flowStopsFreezing = b;
                    }
                }
            } catch (Exception e) {
                // Fields set before the exception keep their values; the rest stay at defaults.
                System.err.println("[selnora] bad " + p + " (using defaults): " + e);
            }
        } else {
            c.save();
        }
        return c;
    }

    public void save() {
        try {
            Files.createDirectories(path().getParent());
            // The JSON is built by hand in a fixed key order; flowStrength prints with Java's
            // double formatting, so the default writes 1.0.
            Files.writeString(path(), "{\n"
                    + "  \"vanillaCarvers\": " + vanillaCarvers + ",\n"
                    + "  \"vanillaWaterSprings\": " + vanillaWaterSprings + ",\n"
                    + "  \"waterFlow\": " + waterFlow + ",\n"
                    + "  \"flowStrength\": " + flowStrength + ",\n"
                    + "  \"flowStopsFreezing\": " + flowStopsFreezing + "\n}\n");
        } catch (Exception e) {
            System.err.println("[selnora] failed to write " + path() + ": " + e);
        }
    }
}
