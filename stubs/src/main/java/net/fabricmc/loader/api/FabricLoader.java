// Stand-in for Fabric Loader: the game directory, and the mods whose fabric.mod.json is on the class path.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();
    private static final Pattern MOD_ID = Pattern.compile("\"id\"\\s*:\\s*\"([^\"]+)\"");

    private volatile Set<String> modIds;

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The directory named by the system property {@code selnora.gameDir}, else the working directory. */
    public Path getGameDir() {
        // Fabric Loader gets the game directory from the launch; this stub reads a system property
        // or falls back to the working directory.
        String dir = System.getProperty("selnora.gameDir");
        return Path.of(dir != null ? dir : "").toAbsolutePath();
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    /**
     * Only mods whose fabric.mod.json is on the class path count here, so ids Fabric Loader
     * provides itself, such as minecraft or java, are never loaded.
     */
    public boolean isModLoaded(String id) {
        Set<String> ids = modIds;
        if (ids == null) {
            modIds = ids = scanModIds();
        }
        return ids.contains(id);
    }

    private static Set<String> scanModIds() {
        Set<String> ids = new HashSet<>();
        try {
            Enumeration<URL> files = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                try (InputStream in = files.nextElement().openStream()) {
                    Matcher m = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) {
                        ids.add(m.group(1));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Set.copyOf(ids);
    }
}
