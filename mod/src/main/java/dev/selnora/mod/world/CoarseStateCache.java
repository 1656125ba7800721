/*
 * Writes the coarse generation state to a gzip-compressed binary file and reads it back. load
 * returns null whenever the header does not match. The header holds a magic number, a format
 * version, the length-prefixed signature bytes and the world size, and load checks them in that
 * order, stopping at the first mismatch. The body is a fixed sequence of fields, so save and load
 * must list them in the same order with the same encodings; changing one side alone misreads every
 * field after it. Nullable arrays, grids and lists share one convention: a leading count or width
 * of -1 marks null.
 */
package dev.selnora.mod.world;

import dev.selnora.core.coarse.GenState;
import dev.selnora.core.coarse.Rivers;
import dev.selnora.core.coarse.landforms.Points;
import dev.selnora.core.util.Grid;
import dev.selnora.core.util.IntGrid;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * On-disk cache of the coarse {@link GenState}. Only the fields that fine tile
 * generation and {@link WorldGenData} read are stored, bit-exact and with nulls kept,
 * so a reloaded state gives the same tiles as the one that was saved.
 */
public final class CoarseStateCache {

    private static final int MAGIC = 0x534C4E43; // "SLNC"
    /**
     * load returns null for any file whose version differs, so changing this value makes older
     * files count as missing rather than being misread.
     */
    private static final int VERSION = 1;

    private CoarseStateCache() {}

    /** Returns the cached state, or null when the file is missing or was written for another signature or size. */
    public static GenState load(Path file, byte[] signature, int size) throws IOException {
        // A missing file is a cache miss. A file that exists but is truncated or not gzip still
        // throws IOException.
        if (!Files.isRegularFile(file)) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file))))) {
            // The || short-circuits, so the version is read only when the magic number matches.
            if (in.readInt() != MAGIC || in.readInt() != VERSION) return null;
            byte[] stored = new byte[in.readInt()];
            in.readFully(stored);
            // The signature is compared byte by byte and including its length; only after it
            // matches is the size read and compared.
            if (!Arrays.equals(stored, signature) || in.readInt() != size) return null;

            // From here on, each read mirrors save's writes one for one, in the same order.
            GenState s = new GenState();
            s.seaLevel = in.readDouble();
            s.heightRange = readDoubles(in);
            s.riverFlowMax = in.readDouble();
            s.height = readGrid(in);
            s.marginActivity = readGrid(in);
            s.lakeLevel = readFloats(in);
            s.realLake = readFloats(in);
            s.shoreDist = readFloats(in);
            s.lakeDist = readFloats(in);
            s.mcTemperature = readGrid(in);
            s.mcHumidity = readGrid(in);
            s.mcContinentalness = readGrid(in);
            s.mcErosion = readGrid(in);
            s.mcWeirdness = readGrid(in);
            s.landformId = readIntGrid(in);
            s.landformStrength = readGrid(in);
            s.landformDir = readGrid(in);
            s.riverPaths = readRivers(in);
            s.landformPoints = readPoints(in);
            return s;
        }
    }

    public static void save(Path file, byte[] signature, int size, GenState s) throws IOException {
        // A bare file name has no parent directory, hence the null check before creating
        // directories.
        if (file.getParent() != null) Files.createDirectories(file.getParent());
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(file))))) {
            out.writeInt(MAGIC);
            out.writeInt(VERSION);
            out.writeInt(signature.length);
            out.write(signature);
            // The header ends here; load checks these values before reading any field.
            out.writeInt(size);

            out.writeDouble(s.seaLevel);
            writeDoubles(out, s.heightRange);
            out.writeDouble(s.riverFlowMax);
            writeGrid(out, s.height);
            writeGrid(out, s.marginActivity);
            writeFloats(out, s.lakeLevel);
            writeFloats(out, s.realLake);
            writeFloats(out, s.shoreDist);
            writeFloats(out, s.lakeDist);
            writeGrid(out, s.mcTemperature);
            writeGrid(out, s.mcHumidity);
            writeGrid(out, s.mcContinentalness);
            writeGrid(out, s.mcErosion);
            writeGrid(out, s.mcWeirdness);
            writeIntGrid(out, s.landformId);
            writeGrid(out, s.landformStrength);
            writeGrid(out, s.landformDir);
            writeRivers(out, s.riverPaths);
            writePoints(out, s.landformPoints);
        }
    }

    // ---- arrays and grids; a length of -1 stands for null ----

    private static void writeDoubles(DataOutputStream out, double[] a) throws IOException {
        // -1 marks null, so an empty array with length 0 stays distinct from a missing one after
        // reloading.
        out.writeInt(a == null ? -1 : a.length);
        if (a != null) for (double v : a) out.writeDouble(v);
    }

    private static double[] readDoubles(DataInputStream in) throws IOException {
        int n = in.readInt();
        // Any negative length is read back as null, not only -1.
        if (n < 0) return null;
        double[] a = new double[n];
        for (int i = 0; i < n; i++) a[i] = in.readDouble();
        return a;
    }

    private static void writeFloats(DataOutputStream out, float[] a) throws IOException {
        out.writeInt(a == null ? -1 : a.length);
        if (a != null) for (float v : a) out.writeFloat(v);
    }

    private static float[] readFloats(DataInputStream in) throws IOException {
        int n = in.readInt();
        if (n < 0) return null;
        float[] a = new float[n];
        for (int i = 0; i < n; i++) a[i] = in.readFloat();
        return a;
    }

    /**
     * A grid writes its width, its height, then every value of data in array order. A null grid
     * writes only -1, with no height.
     */
    private static void writeGrid(DataOutputStream out, Grid g) throws IOException {
        out.writeInt(g == null ? -1 : g.width);
        if (g == null) return;
        out.writeInt(g.height);
        for (float v : g.data) out.writeFloat(v);
    }

    private static Grid readGrid(DataInputStream in) throws IOException {
        int w = in.readInt();
        if (w < 0) return null;
        // The loop length comes from the new grid's data array, so it matches what save wrote only
        // when Grid sizes data from width and height alone.
        Grid g = new Grid(w, in.readInt());
        for (int i = 0; i < g.data.length; i++) g.data[i] = in.readFloat();
        return g;
    }

    private static void writeIntGrid(DataOutputStream out, IntGrid g) throws IOException {
        out.writeInt(g == null ? -1 : g.width);
        if (g == null) return;
        out.writeInt(g.height);
        for (int v : g.data) out.writeInt(v);
    }

    private static IntGrid readIntGrid(DataInputStream in) throws IOException {
        int w = in.readInt();
        if (w < 0) return null;
        IntGrid g = new IntGrid(w, in.readInt());
        for (int i = 0; i < g.data.length; i++) g.data[i] = in.readInt();
        return g;
    }

    // ---- rivers and landform points ----

    private static void writeRivers(DataOutputStream out, List<Rivers.RiverPath> paths) throws IOException {
        // Each path writes four flags, downChain, and its point count; each point then writes 14
        // doubles and the junction flag.
        out.writeInt(paths == null ? -1 : paths.size());
        if (paths == null) return;
        for (Rivers.RiverPath p : paths) {
            out.writeBoolean(p.source);
            out.writeBoolean(p.mouth);
            out.writeBoolean(p.underground);
            out.writeBoolean(p.branch);
            out.writeInt(p.downChain);
            out.writeInt(p.points.size());
            for (Rivers.RiverPoint q : p.points) {
                // This array order is the order on disk. readRivers passes the first four doubles
                // to the RiverPoint constructor and sets the other ten fields one by one in this
                // same order.
                for (double v : new double[] { q.x, q.y, q.flow, q.surf, q.bed, q.fallW, q.fallDrop, q.fallSide,
                        q.fallTop, q.fallBottom, q.under, q.tubeSurf, q.tubeW, q.plungeDropBlocks }) {
                    out.writeDouble(v);
                }
                out.writeBoolean(q.junction);
            }
        }
    }

    private static List<Rivers.RiverPath> readRivers(DataInputStream in) throws IOException {
        int n = in.readInt();
        if (n < 0) return null;
        List<Rivers.RiverPath> paths = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            // Declarations are evaluated left to right, so the flags come back in write order:
            // source, mouth, underground, branch.
            boolean source = in.readBoolean(), mouth = in.readBoolean();
            boolean underground = in.readBoolean(), branch = in.readBoolean();
            int downChain = in.readInt();
            int m = in.readInt();
            List<Rivers.RiverPoint> pts = new ArrayList<>(m);
            for (int k = 0; k < m; k++) {
                // Arguments are evaluated left to right, so these four reads take the first four
                // doubles in the order they were written.
                Rivers.RiverPoint q = new Rivers.RiverPoint(in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble());
                q.bed = in.readDouble();
                q.fallW = in.readDouble();
                q.fallDrop = in.readDouble();
                q.fallSide = in.readDouble();
                q.fallTop = in.readDouble();
                q.fallBottom = in.readDouble();
                q.under = in.readDouble();
                q.tubeSurf = in.readDouble();
                q.tubeW = in.readDouble();
                q.plungeDropBlocks = in.readDouble();
                q.junction = in.readBoolean();
                pts.add(q);
            }
            // downChain is not a constructor argument, so it is restored after construction.
            Rivers.RiverPath p = new Rivers.RiverPath(pts, source, mouth, underground, branch);
            p.downChain = downChain;
            paths.add(p);
        }
        return paths;
    }

    private static void writePoints(DataOutputStream out, List<Points.LandformPoint> points) throws IOException {
        out.writeInt(points == null ? -1 : points.size());
        if (points == null) return;
        for (Points.LandformPoint p : points) {
            out.writeDouble(p.x());
            out.writeDouble(p.y());
            out.writeDouble(p.r());
            out.writeDouble(p.scale());
            // writeUTF stores a two-byte length followed by modified UTF-8, so a key whose
            // encoding exceeds 65535 bytes throws UTFDataFormatException.
            out.writeUTF(p.key());
            out.writeInt(p.id());
        }
    }

    private static List<Points.LandformPoint> readPoints(DataInputStream in) throws IOException {
        int n = in.readInt();
        if (n < 0) return null;
        List<Points.LandformPoint> points = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            // Arguments are evaluated left to right, matching the write order: x, y, r, scale,
            // key, id.
            points.add(new Points.LandformPoint(in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble(),
                in.readUTF(), in.readInt()));
        }
        return points;
    }
}
