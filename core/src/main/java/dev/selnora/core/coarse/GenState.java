package dev.selnora.core.coarse;

import dev.selnora.core.coarse.landforms.Points;
import dev.selnora.core.coarse.stages.HydrologyStage;
import dev.selnora.core.util.Grid;
import dev.selnora.core.util.IntGrid;

import java.util.List;

/** Intermediate products written across stages. Most are null until their stage runs. */
public final class GenState {
    // Voronoi / tectonics
    public int voronoiCount;
    /**
     * Flat interleaved pairs, so seed k sits at indices 2k and 2k+1 and the count is half the
     * length.
     */
    public double[] seeds;                 // Voronoi seeds [x0,y0, x1,y1, ...]
    public Delaunay delaunay;              // dual graph (adjacency)
    public IntGrid cellRegion;             // region index per cell
    public int[][] adjacency;              // Voronoi tile adjacency
    public int plateCount;
    /**
     * Indexed by region, not by pixel; plateGrid holds the per-pixel plate.
     */
    public int[] plateOf;                  // plate index per region
    public Plate[] plates;                 // plate records (vector, oceanic)
    public IntGrid plateGrid;              // plate per pixel
    public Grid uplift;                    // convergent activity along margins
    public Grid plateBaseElev;             // base elevation from the plates
    /**
     * Written by the base-height stage and then changed in place by erosion and later passes, so
     * readers see whatever the last stage left.
     */
    public Grid height;                    // total height; the erosion stage evolves it in place
    public Grid heightPristine;            // base-stage height, untouched; erosion restarts from it

    // Sea level + land mask
    public double seaLevel;
    public byte[] landMask;                // 1 = land
    /**
     * Read by RiverProfiles.options for the max height; when null, the top is taken as sea level +
     * 1.
     */
    public double[] heightRange;           // {minH, maxH}, drives the height scale

    // Margin activity
    public Grid marginActivity;

    // Climate
    public Grid airU, airV;                 // air-current vector
    public Grid oceanU, oceanV;             // ocean-current vector
    public Grid oceanTempAnom;              // current temperature anomalies
    public float[] distToOcean;             // per-pixel distance-to-ocean
    public float[] shoreDist;               // per-pixel land-distance-to-shore
    public Grid temperature, humidityBase, rainfall, humidity;

    // Hydrology: fill + flow directions + river mask
    public Grid filled;  public Grid filled0;
    /**
     * Rivers.downstream treats any negative value as having no downstream cell, so other values
     * must index Grid.D8.
     */
    public byte[] flowDir;          // D8 direction index per cell; negative = no downstream cell
    public byte[] dinfN0, dinfN1;   // Dinf: the two neighbors sharing the steepest facet
    /**
     * The rest of the flow, 1 minus this weight, goes to N1.
     */
    public float[] dinfW0;          // Dinf: proportion of flow to N0 (0..1)
    public float[] flowVX, flowVY;  // downhill flow vector
    public Grid flowAcc;
    public byte[] riverMask, lakeMask;
    public HydrologyStage.Waterways waterways;  // full waterway network

    /// Traced river paths, linked through their downChain indices.
    public List<Rivers.RiverPath> riverPaths;

    /// Flow seed shared by the erosion stages.
    public float[] riverFlowSeed;

    /// Height snapshots taken before the delta and mushroom passes.
    public Grid heightPreDelta;
    /**
     * Snapshots are taken before the delta and mushroom passes, so later passes can compare
     * against the earlier heights.
     */
    public Grid heightPreMushroom;

    /// Distance fields from water and river flow values.
    public float[] freshwaterDist;     // distance to fresh water (rivers and lakes)
    public float[] lakeDist;           // distance to lakes alone
    public float[] riverFlow;          // flow at a river cell
    /**
     * Used as a divisor for normalised flow; RiverProfiles floors it at 1e-6, so zero does not
     * divide by zero.
     */
    public double riverFlowMax;        // biggest river flow; scales river width
    public float[] lakeLevel;          // lake surface by cell
    /**
     * Unlike lakeLevel, this holds natural lake surfaces only.
     */
    public float[] realLake;           // natural lake surfaces only

    /// Rock type per cell across the map.
    public byte[] lithology;
    public float[] carbonate;           // carbonate (limestone) support per cell
    public float[] glacial;             // glaciation 0..1

    // Karst rivers
    public int karstReaches;            // main-river reaches that got a cave
    public int karstTributaries;        // tributaries that drain into karst reaches
    public Grid mcTemperature, mcHumidity, mcContinentalness;
    public Grid mcErosion, mcDepth, mcWeirdness;

    // Landforms
    public IntGrid landformId;
    public Grid landformStrength, landformDir;
    public List<Points.LandformPoint> landformPoints;
}
