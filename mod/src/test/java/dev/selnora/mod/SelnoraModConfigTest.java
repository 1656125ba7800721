/*
 * Checks that the mod config is written with defaults when absent, reads saved values back, and
 * falls back field by field on bad input. Each test points the selnora.gameDir property at a
 * temporary directory and clears the cached config, so every get() reads config/selnora-mod.json
 * from that directory. After each test the property and the cache are reset.
 */
package dev.selnora.mod;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SelnoraModConfigTest {

    @TempDir
    Path gameDir;
    private String oldGameDir;

    @BeforeEach
    void pointAtTempDir() throws Exception {
        // setProperty returns the previous value, or null if it was unset, so restore can put the
        // property back or clear it.
        oldGameDir = System.setProperty("selnora.gameDir", gameDir.toString());
        reload();
    }

    @AfterEach
    void restore() throws Exception {
        if (oldGameDir == null) System.clearProperty("selnora.gameDir");
        else System.setProperty("selnora.gameDir", oldGameDir);
        reload();
    }

    /** Drops the cached instance, so the next get() loads the file again. */
    private static void reload() throws Exception {
        // Nulls the static instance field by reflection; without this, get() would keep returning
        // the config loaded under the previous directory.
        Field f = SelnoraModConfig.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private SelnoraModConfig load(String json) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/selnora-mod.json"), json);
        reload();
        return SelnoraModConfig.get();
    }

    @Test
    void absentFileIsWrittenWithDefaultsAndSavedValuesReadBack() throws Exception {
        // The first get() on an empty directory creates the file, and the reload then reads the
        // defaults back from it.
        SelnoraModConfig.get();
        assertTrue(Files.exists(gameDir.resolve("config/selnora-mod.json")));
        reload();
        SelnoraModConfig c = SelnoraModConfig.get();
        assertFalse(c.vanillaCarvers || c.vanillaWaterSprings);
        assertTrue(c.waterFlow && c.flowStopsFreezing);
        assertEquals(1.0, c.flowStrength);

        c.vanillaCarvers = c.vanillaWaterSprings = true;
        c.waterFlow = c.flowStopsFreezing = false;
        c.flowStrength = 2.5;
        c.save();
        reload();
        c = SelnoraModConfig.get();
        assertTrue(c.vanillaCarvers && c.vanillaWaterSprings);
        assertFalse(c.waterFlow || c.flowStopsFreezing);
        assertEquals(2.5, c.flowStrength);
    }

    @Test
    void strengthIsClampedAndMistypedOrUnreadableValuesKeepTheirDefaults() throws Exception {
        // A strength of 9 is clamped to 4.0, while a string given for one boolean and a number
        // given for another leave both at their defaults.
        SelnoraModConfig c = load("{\"flowStrength\": 9, \"waterFlow\": \"no\", \"vanillaCarvers\": 1}");
        assertEquals(4.0, c.flowStrength);
        assertTrue(c.waterFlow);
        assertFalse(c.vanillaCarvers);
        // A strength of -1 clamps to 0.0, a quoted number keeps 1.0, and an unparsable file keeps
        // the defaults without being overwritten.
        assertEquals(0.0, load("{\"flowStrength\": -1}").flowStrength);
        assertEquals(1.0, load("{\"flowStrength\": \"2\"}").flowStrength);
        assertEquals(1.0, load("{ not json").flowStrength);
        assertEquals("{ not json", Files.readString(gameDir.resolve("config/selnora-mod.json")));
    }
}
