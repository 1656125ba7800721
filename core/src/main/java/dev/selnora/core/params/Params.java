/*
 * Turns a parsed configuration map into a tree of final, typed settings objects that callers read
 * either through public fields or by string key. fromJson and loadDefault pass the parsed root to
 * the Params constructor, which builds one nested object per section. Each section constructor
 * gives its map and key list to ParamsIO.verify, reads its values through ParamsIO.num, bool, str
 * or numArr2, and goes down into sub-sections through ParamsIO.obj. Every class answers the same
 * four ParamsNode calls: has for any of its keys, num and bool for numbers and booleans, and node
 * for sub-sections. Any other key throws IllegalArgumentException naming the dotted section path.
 */
package dev.selnora.core.params;

import dev.selnora.core.util.Json;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Read-only, typed view over the parsed terrain config map. Each section checks its
 * keys on construction and exposes its values as {@code final} fields, which can also
 * be looked up by name through {@link ParamsNode}.
 */
public final class Params implements ParamsNode {

    /**
     * Each section field is set once in the constructor from an object made with new, so it is
     * never null on a constructed Params. If a section fails to build, the exception leaves the
     * constructor and no Params object reaches the caller. The fields are declared in the same
     * order in which the constructor builds them.
     */
    public final World world;
    public final Voronoi voronoi;
    public final Plates plates;
    public final Tectonics tectonics;
    public final Height height;
    public final Air air;
    public final Ocean ocean;
    public final Climate climate;
    public final Rainfall rainfall;
    public final Hydrology hydrology;
    public final Erosion erosion;
    public final Moisture moisture;
    public final Geology geology;
    public final McClimate mcClimate;
    public final Landforms landforms;
    public final Karst karst;
    public final Fine fine;
    public final Viz viz;

    /**
     * Builds the eighteen sections in field order from the root map m. The names passed to verify,
     * the cases in has and the cases in node all name the same eighteen sections. Adding or
     * renaming a section therefore means changing all three, plus a field and a construction line.
     * If two sections are malformed, the one built first raises the exception the caller sees; a
     * bad world section hides a bad viz section.
     */
    public Params(Map<String, Object> m) {
        // The string params is the root of every dotted path in this file. Each nested section
        // adds one segment to its parent's path, so world becomes params.world and its limits
        // become params.world.heightLimits. The accessors' exception messages use the same paths.
        ParamsIO.verify(m, "params", "world", "voronoi", "plates", "tectonics", "height", "air", "ocean", "climate", "rainfall",
                "hydrology", "erosion", "moisture", "geology", "mcClimate", "landforms", "karst", "fine", "viz");
        // Map.get returns null when a key is absent. The raw value, present or not, goes to
        // ParamsIO.obj together with the path params.world, and the Map<String, Object> it returns
        // is the one World reads every world key from.
        this.world = new World(ParamsIO.obj(m.get("world"), "params.world"));
        this.voronoi = new Voronoi(ParamsIO.obj(m.get("voronoi"), "params.voronoi"));
        this.plates = new Plates(ParamsIO.obj(m.get("plates"), "params.plates"));
        this.tectonics = new Tectonics(ParamsIO.obj(m.get("tectonics"), "params.tectonics"));
        this.height = new Height(ParamsIO.obj(m.get("height"), "params.height"));
        this.air = new Air(ParamsIO.obj(m.get("air"), "params.air"));
        this.ocean = new Ocean(ParamsIO.obj(m.get("ocean"), "params.ocean"));
        this.climate = new Climate(ParamsIO.obj(m.get("climate"), "params.climate"));
        this.rainfall = new Rainfall(ParamsIO.obj(m.get("rainfall"), "params.rainfall"));
        this.hydrology = new Hydrology(ParamsIO.obj(m.get("hydrology"), "params.hydrology"));
        this.erosion = new Erosion(ParamsIO.obj(m.get("erosion"), "params.erosion"));
        this.moisture = new Moisture(ParamsIO.obj(m.get("moisture"), "params.moisture"));
        this.geology = new Geology(ParamsIO.obj(m.get("geology"), "params.geology"));
        this.mcClimate = new McClimate(ParamsIO.obj(m.get("mcClimate"), "params.mcClimate"));
        this.landforms = new Landforms(ParamsIO.obj(m.get("landforms"), "params.landforms"));
        this.karst = new Karst(ParamsIO.obj(m.get("karst"), "params.karst"));
        this.fine = new Fine(ParamsIO.obj(m.get("fine"), "params.fine"));
        // viz is built last, so a problem in it is reported only after every other section has
        // been read without error. Moving a line here changes which section's error a caller sees
        // first when several are bad.
        this.viz = new Viz(ParamsIO.obj(m.get("viz"), "params.viz"));
    }

    /**
     * Only the eighteen section names are keys at the root; every number and boolean sits at least
     * one level down, so has("size") is false here. A switch on a String throws
     * NullPointerException for null, so has(null) throws instead of returning false.
     */
    @Override
    public boolean has(String k) {
        return switch (k) {
            case "world", "voronoi", "plates", "tectonics", "height", "air", "ocean", "climate", "rainfall", "hydrology", "erosion", "moisture", "geology", "mcClimate", "landforms", "karst", "fine", "viz" -> true;
            default -> false;
        };
    }

    /**
     * The root holds no numbers, so this always throws. Callers reach a number through node first:
     * node("world").num("size") returns the same value as world.size, and any dotted path can be
     * walked the same way, one node call per segment.
     */
    @Override
    public double num(String k) {
        throw new IllegalArgumentException("no number '" + k + "' in params");
    }

    /**
     * Always throws for the same reason as num: the root holds only sections. A boolean such as
     * receiverDither is read as node("erosion").bool("receiverDither"), which returns the same
     * value as erosion.receiverDither.
     */
    @Override
    public boolean bool(String k) {
        throw new IllegalArgumentException("no boolean '" + k + "' in params");
    }

    /**
     * Returns the object stored in the matching field, not a copy, so node("ocean") == ocean
     * holds. Code that walks the tree by name and code that reads the fields see the same
     * instances and the same values.
     */
    @Override
    public ParamsNode node(String k) {
        return switch (k) {
            case "world" -> world;
            case "voronoi" -> voronoi;
            case "plates" -> plates;
            case "tectonics" -> tectonics;
            case "height" -> height;
            case "air" -> air;
            case "ocean" -> ocean;
            case "climate" -> climate;
            case "rainfall" -> rainfall;
            case "hydrology" -> hydrology;
            case "erosion" -> erosion;
            case "moisture" -> moisture;
            case "geology" -> geology;
            case "mcClimate" -> mcClimate;
            case "landforms" -> landforms;
            case "karst" -> karst;
            case "fine" -> fine;
            case "viz" -> viz;
            // Reached for any name outside the eighteen sections, including names that exist
            // deeper in the tree. node("heightLimits") throws here, and so does node("mushroom");
            // each must be asked of its own parent section.
            default -> throw new IllegalArgumentException("no node '" + k + "' in params");
        };
    }

    /**
     * Holds params.world: a seed string, three numbers and the nested heightLimits section. seed
     * has no ParamsNode accessor, so a caller that looks keys up by name cannot fetch it even
     * though has("seed") is true; only the seed field exposes it.
     */
    public static final class World implements ParamsNode {
        /**
         * Kept as the string from the config. Nothing in this class hashes it or converts it to a
         * number; any such use happens wherever the field is read.
         */
        public final String seed;
        /**
         * size, blocksPerCell and seaLevelTarget are plain doubles. A config value written as an
         * integer, such as 256, is read back as 256.0, and any rounding or cast to int is up to
         * the caller.
         */
        public final double size;
        public final double blocksPerCell;
        public final double seaLevelTarget;
        /**
         * Nested section with its own key check under params.world.heightLimits. It can also be
         * reached as node("heightLimits") on this World object, but not through the root.
         */
        public final HeightLimits heightLimits;

        /**
         * Reads the four scalar keys first and builds heightLimits last. A bad scalar in world is
         * therefore reported before any problem inside heightLimits is examined.
         */
        World(Map<String, Object> m) {
            // The five names given to verify are exactly the five that has accepts. seed and
            // heightLimits are in both lists although num serves neither: one is a string and the
            // other a sub-section.
            ParamsIO.verify(m, "params.world", "seed", "size", "blocksPerCell", "seaLevelTarget", "heightLimits");
            // ParamsIO.str gives the only String value in this section, read under the path
            // params.world.
            this.seed = ParamsIO.str(m, "seed", "params.world");
            this.size = ParamsIO.num(m, "size", "params.world");
            this.blocksPerCell = ParamsIO.num(m, "blocksPerCell", "params.world");
            this.seaLevelTarget = ParamsIO.num(m, "seaLevelTarget", "params.world");
            // The raw heightLimits value goes through ParamsIO.obj before HeightLimits reads it,
            // with the longer path params.world.heightLimits naming the nested section for that
            // conversion.
            this.heightLimits = new HeightLimits(ParamsIO.obj(m.get("heightLimits"), "params.world.heightLimits"));
        }

        /**
         * True for all five world keys, including seed and heightLimits, which num rejects. has
         * says only that a key belongs to the section, not whether num, bool or node serves it.
         */
        @Override
        public boolean has(String k) {
            return switch (k) {
                case "seed", "size", "blocksPerCell", "seaLevelTarget", "heightLimits" -> true;
                default -> false;
            };
        }

        /**
         * Serves the three numeric keys. Asking for seed or heightLimits reaches the default and
         * throws, even though has reports both as present.
         */
        @Override
        public double num(String k) {
            return switch (k) {
                case "size" -> size;
                case "blocksPerCell" -> blocksPerCell;
                case "seaLevelTarget" -> seaLevelTarget;
                default -> throw new IllegalArgumentException("no number '" + k + "' in params.world");
            };
        }

        /**
         * World holds no boolean settings, so every key throws here, including the five keys has
         * accepts.
         */
        @Override
        public boolean bool(String k) {
            throw new IllegalArgumentException("no boolean '" + k + "' in params.world");
        }

        /**
         * heightLimits is the only sub-section of world. Any other name throws, including the
         * scalar keys and seed.
         */
        @Override
        public ParamsNode node(String k) {
            return switch (k) {
                case "heightLimits" -> heightLimits;
                default -> throw new IllegalArgumentException("no node '" + k + "' in params.world");
            };
        }

        /**
         * Leaf section params.world.heightLimits with three numbers. It has no sub-sections and no
         * booleans, so of the four ParamsNode calls only has and num can succeed.
         */
        public static final class HeightLimits implements ParamsNode {
            /**
             * minY, seaLevel and maxY are read one by one. This class compares none of them, so it
             * takes their order exactly as written in the config.
             */
            public final double minY;
            public final double seaLevel;
            public final double maxY;

            /**
             * Passes the three keys to verify under params.world.heightLimits, then reads each as
             * a double in field order.
             */
            HeightLimits(Map<String, Object> m) {
                ParamsIO.verify(m, "params.world.heightLimits", "minY", "seaLevel", "maxY");
                this.minY = ParamsIO.num(m, "minY", "params.world.heightLimits");
                this.seaLevel = ParamsIO.num(m, "seaLevel", "params.world.heightLimits");
                this.maxY = ParamsIO.num(m, "maxY", "params.world.heightLimits");
            }


            /**
             * True for exactly the three keys the constructor reads. World-level names such as
             * size return false here.
             */
            @Override
            public boolean has(String k) {
                return switch (k) {
                    case "minY", "seaLevel", "maxY" -> true;
                    default -> false;
                };
            }

            /**
             * num("seaLevel") returns the seaLevel field, and likewise for minY and maxY. Any
             * other key throws, including world-level names such as seaLevelTarget.
             */
            @Override
            public double num(String k) {
                return switch (k) {
                    case "minY" -> minY;
                    case "seaLevel" -> seaLevel;
                    case "maxY" -> maxY;
                    default -> throw new IllegalArgumentException("no number '" + k + "' in params.world.heightLimits");
                };
            }

            /**
             * No booleans in this section, so every key throws.
             */
            @Override
            public boolean bool(String k) {
                throw new IllegalArgumentException("no boolean '" + k + "' in params.world.heightLimits");
            }

            /**
             * HeightLimits is a leaf, so every node lookup throws.
             */
            @Override
            public ParamsNode node(String k) {
                throw new IllegalArgumentException("no node '" + k + "' in params.world.heightLimits");
            }
        }
    }

    /**
     * Two-number section params.voronoi. regionCount is kept as a double like every number in this
     * file, so a configured 4000 comes back as 4000.0 and any cast to int is up to the caller.
     */
    public static final class Voronoi implements ParamsNode {
        public final double regionCount;
        public final double relax;

        /**
         * Gives regionCount and relax to verify, then reads both as doubles in that order under
         * params.voronoi.
         */
        Voronoi(Map<String, Object> m) {
            ParamsIO.verify(m, "params.voronoi", "regionCount", "relax");
            this.regionCount = ParamsIO.num(m, "regionCount", "params.voronoi");
            this.relax = ParamsIO.num(m, "relax", "params.voronoi");
        }


        /**
         * True only for regionCount and relax. Both are numeric, so here a true answer does mean
         * num will succeed.
         */
        @Override
        public boolean has(String k) {
            return switch (k) {
                case "regionCount", "relax" -> true;
                default -> false;
            };
        }

        /**
         * Covers every key has accepts. A misspelled key such as regioncount falls to the default,
         * because string cases match exactly, including letter case.
         */
        @Override
        public double num(String k) {
            return switch (k) {
                case "regionCount" -> regionCount;
                case "relax" -> relax;
                default -> throw new IllegalArgumentException("no number '" + k + "' in params.voronoi");
            };
        }

        /**
         * Voronoi has no booleans, so every key throws.
         */
        @Override
        public boolean bool(String k) {
            throw new IllegalArgumentException("no boolean '" + k + "' in params.voronoi");
        }

        /**
         * Voronoi has no sub-sections, so node always throws.
         */
        @Override
        public ParamsNode node(String k) {
            throw new IllegalArgumentException("no node '" + k + "' in params.voronoi");
        }
    }

    /**
     * Ten-number section params.plates. Values that look like counts or iteration numbers, such as
     * plateCount and boundarySmoothIters, are doubles like the rest. This class does not check
     * that they are whole or positive.
     */
    public static final class Plates implements ParamsNode {
        public final double plateCount;
        public final double oceanicFraction;
        public final double growthRandomness;
        public final double maxSpeed;
        public final double boundarySmooth;
        public final double boundarySmoothIters;
        public final double boundarySegmentLen;
        public final double boundaryWarpAmp;
        public final double boundaryWarpFreq;
        public final double boundaryWarpOctaves;

        /**
         * Gives all ten keys to verify, then reads them in field order. Any exception from verify
         * or from a num call stops this constructor, and with it the enclosing Params.
         */
        Plates(Map<String, Object> m) {
            ParamsIO.verify(m, "params.plates", "plateCount", "oceanicFraction", "growthRandomness", "maxSpeed", "boundarySmooth", "boundarySmoothIters", "boundarySegmentLen", "boundaryWarpAmp", "boundaryWarpFreq", "boundaryWarpOctaves");
            this.plateCount = ParamsIO.num(m, "plateCount", "params.plates");
            this.oceanicFraction = ParamsIO.num(m, "oceanicFraction", "params.plates");
            this.growthRandomness = ParamsIO.num(m, "growthRandomness", "params.plates");
            this.maxSpeed = ParamsIO.num(m, "maxSpeed", "params.plates");
            this.boundarySmooth = ParamsIO.num(m, "boundarySmooth", "params.plates");
            this.boundarySmoothIters = ParamsIO.num(m, "boundarySmoothIters", "params.plates");
            this.boundarySegmentLen = ParamsIO.num(m, "boundarySegmentLen", "params.plates");
            this.boundaryWarpAmp = ParamsIO.num(m, "boundaryWarpAmp", "params.plates");
            this.boundaryWarpFreq = ParamsIO.num(m, "boundaryWarpFreq", "params.plates");
            this.boundaryWarpOctaves = ParamsIO.num(m, "boundaryWarpOctaves", "params.plates");
        }


        /**
         * Every key accepted here is numeric, so for Plates has(k) being true means num(k)
         * succeeds.
         */
        @Override
        public boolean has(String k) {
            return switch (k) {
                case "plateCount", "oceanicFraction", "growthRandomness", "maxSpeed", "boundarySmooth", "boundarySmoothIters", "boundarySegmentLen", "boundaryWarpAmp", "boundaryWarpFreq", "boundaryWarpOctaves" -> true;
                default -> false;
            };
        }

        /**
         * One case per field, in field order. The default names params.plates in its message,
         * which identifies the section even when the call came through a chain of node lookups.
         */
        @Override
        public double num(String k) {
            return switch (k) {
                case "plateCount" -> plateCount;
                case "oceanicFraction" -> oceanicFraction;
                case "growthRandomness" -> growthRandomness;
                case "maxSpeed" -> maxSpeed;
                case "boundarySmooth" -> boundarySmooth;
                case "boundarySmoothIters" -> boundarySmoothIters;
                case "boundarySegmentLen" -> boundarySegmentLen;
                case "boundaryWarpAmp" -> boundaryWarpAmp;
                case "boundaryWarpFreq" -> boundaryWarpFreq;
                case "boundaryWarpOctaves" -> boundaryWarpOctaves;
                default -> throw new IllegalArgumentException("no number '" + k + "' in params.plates");
            };
        }

        /**
         * Plates has no booleans, so every key throws.
         */
        @Override
        public boolean bool(String k) {
            throw new IllegalArgumentException("no boolean '" + k + "' in params.plates");
        }

        /**
         * Plates has no sub-sections, so node always throws.
         */
        @Override
        public ParamsNode node(String k) {
            throw new IllegalArgumentException("no node '" + k + "' in params.plates");
        }
    }

    /**
     * Eleven-number section params.tectonics with no booleans and no sub-sections. Every key has
     * accepts can be read with num.
     */
    public static final class Tectonics implements ParamsNode {
        public final double upliftStrength;
        public final double trenchStrength;
        public final double riftStrength;
        public final double continentalBase;
        public final double oceanicBase;
        public final double peakWidth;
        public final double tailWidth;
        public final double tailWeight;
        public final double rangeVariation;
        public final double rangeNoiseScale;
        public final double shelfSmooth;

        /**
         * Gives the eleven keys to verify under params.tectonics before any value is read. The
         * reads then follow the field order.
         */
        Tectonics(Map<String, Object> m) {
            ParamsIO.verify(m, "params.tectonics", "upliftStrength", "trenchStrength", "riftStrength", "continentalBase", "oceanicBase", "peakWidth", "tailWidth", "tailWeight", "rangeVariation", "rangeNoiseScale", "shelfSmooth");
            this.upliftStrength = ParamsIO.num(m, "upliftStrength", "params.tectonics");
            this.trenchStrength = ParamsIO.num(m, "trenchStrength", "params.tectonics");
            this.riftStrength = ParamsIO.num(m, "riftStrength", "params.tectonics");
            this.continentalBase = ParamsIO.num(m, "continentalBase", "params.tectonics");
            this.oceanicBase = ParamsIO.num(m, "oceanicBase", "params.tectonics");
            this.peakWidth = ParamsIO.num(m, "peakWidth", "params.tectonics");
            this.tailWidth = ParamsIO.num(m, "tailWidth", "params.tectonics");
            this.tailWeight = ParamsIO.num(m, "tailWeight", "params.tectonics");
            this.rangeVariation = ParamsIO.num(m, "rangeVariation", "params.tectonics");
            this.rangeNoiseScale = ParamsIO.num(m, "rangeNoiseScale", "params.tectonics");
            this.shelfSmooth = ParamsIO.num(m, "shelfSmooth", "params.tectonics");
        }


        /**
         * True for the eleven tectonics keys only. Keys from other sections return false, even
         * when the name appears elsewhere in the tree.
         */
        @Override
        public boolean has(String k) {
            return switch (k) {
                case "upliftStrength", "trenchStrength", "riftStrength", "continentalBase", "oceanicBase", "peakWidth", "tailWidth", "tailWeight", "rangeVariation", "rangeNoiseScale", "shelfSmooth" -> true;
                default -> false;
            };
        }

        /**
         * num("shelfSmooth") returns the shelfSmooth field. A key from another section, such as
         * noiseScale, throws here; Height and Geology each define their own noiseScale.
         */
        @Override
        public double num(String k) {
            return switch (k) {
                case "upliftStrength" -> upliftStrength;
                case "trenchStrength" -> trenchStrength;
                case "riftStrength" -> riftStrength;
                case "continentalBase" -> continentalBase;
                case "oceanicBase" -> oceanicBase;
                case "peakWidth" -> peakWidth;
                case "tailWidth" -> tailWidth;
                case "tailWeight" -> tailWeight;
                case "rangeVariation" -> rangeVariation;
                case "rangeNoiseScale" -> rangeNoiseScale;
                case "shelfSmooth" -> shelfSmooth;
                default -> throw new IllegalArgumentException("no number '" + k + "' in params.tectonics");
            };
        }

        /**
         * Tectonics holds no booleans, so every key throws.
         */
        @Override
        public boolean bool(String k) {
            throw new IllegalArgumentException("no boolean '" + k + "' in params.tectonics");
        }

        /**
         * Tectonics is a leaf, so every node lookup throws.
         */
        @Override
        public ParamsNode node(String k) {
            throw new IllegalArgumentException("no node '" + k + "' in params.tectonics");
        }
    }

    /**
     * Eighteen-number section params.height. Its noiseScale is a separate value from
     * Geology.noiseScale and its warpAmp is separate from the dune leaves' warpAmp; each comes
     * from its own map and may differ.
     */
    public static final class Height implements ParamsNode {
        public final double noiseScale;
        public final double noiseAmp;
        public final double noiseSeaFade;
        public final double warpAmp;
        public final double octaves;
        public final double ridgeMix;
        public final double reliefAmp;
        public final double reliefScale;
        public final double smooth;
        public final double shoreSmooth;
        public final double shoreCliffs;
        public final double shoreBand;
        public final double shoreActiveBias;
        public final double edgeFalloff;
        public final double edgeRadius;
        public final double edgeWidth;
        public final double edgeRound;
        public final double edgeDeep;

        /**
         * One verify call with all eighteen names, then eighteen reads in field order. Both lists
         * match the cases in has one for one.
         */
        Height(Map<String, Object> m) {
            ParamsIO.verify(m, "params.height", "noiseScale", "noiseAmp", "noiseSeaFade", "warpAmp", "octaves", "ridgeMix", "reliefAmp", "reliefScale", "smooth", "shoreSmooth", "shoreCliffs", "shoreBand", "shoreActiveBias", "edgeFalloff", "edgeRadius", "edgeWidth", "edgeRound", "edgeDeep");
            this.noiseScale = ParamsIO.num(m, "noiseScale", "params.height");
            this.noiseAmp = ParamsIO.num(m, "noiseAmp", "params.height");
            this.noiseSeaFade = ParamsIO.num(m, "noiseSeaFade", "params.height");
            this.warpAmp = ParamsIO.num(m, "warpAmp", "params.height");
            this.octaves = ParamsIO.num(m, "octaves", "params.height");
            this.ridgeMix = ParamsIO.num(m, "ridgeMix", "params.height");
            this.reliefAmp = ParamsIO.num(m, "reliefAmp", "params.height");
            this.reliefScale = ParamsIO.num(m, "reliefScale", "params.height");
            this.smooth = ParamsIO.num(m, "smooth", "params.height");
            this.shoreSmooth = ParamsIO.num(m, "shoreSmooth", "params.height");
            this.shoreCliffs = ParamsIO.num(m, "shoreCliffs", "params.height");
            this.shoreBand = ParamsIO.num(m, "shoreBand", "params.height");
            this.shoreActiveBias = ParamsIO.num(m, "shoreActiveBias", "params.height");
            this.edgeFalloff = ParamsIO.num(m, "edgeFalloff", "params.height");
            this.edgeRadius = ParamsIO.num(m, "edgeRadius", "params.height");
            this.edgeWidth = ParamsIO.num(m, "edgeWidth", "params.height");
            this.edgeRound = ParamsIO.num(m, "edgeRound", "params.height");
            this.edgeDeep = ParamsIO.num(m, "edgeDeep", "params.height");
        }


        /**
         * True for the eighteen height keys. All are numeric, so num serves every key accepted
         * here.
         */
        @Override
        public boolean has(String k) {
            return switch (k) {
                case "noiseScale", "noiseAmp", "noiseSeaFade", "warpAmp", "octaves", "ridgeMix", "reliefAmp", "reliefScale", "smooth", "shoreSmooth", "shoreCliffs", "shoreBand", "shoreActiveBias", "edgeFalloff", "edgeRadius", "edgeWidth", "edgeRound", "edgeDeep" -> true;
                default -> false;
            };
        }

        /**
         * Covers every key has accepts. octaves, like other count-like values, is returned as a
         * double, so num("octaves") for a configured 6 gives 6.0.
         */
        @Override
        public double num(String k) {
            return switch (k) {
                case "noiseScale" -> noiseScale;
                case "noiseAmp" -> noiseAmp;
                case "noiseSeaFade" -> noiseSeaFade;
                case "warpAmp" -> warpAmp;
                case "octaves" -> octaves;
                case "ridgeMix" -> ridgeMix;
                case "reliefAmp" -> reliefAmp;
                case "reliefScale" -> reliefScale;
                case "smooth" -> smooth;
                case "shoreSmooth" -> shoreSmooth;
                case "shoreCliffs" -> shoreCliffs;
                case "shoreBand" -> shoreBand;
                case "shoreActiveBias" -> shoreActiveBias;
                case "edgeFalloff" -> edgeFalloff;
                case "edgeRadius" -> edgeRadius;
                case "edgeWidth" -> edgeWidth;
                case "edgeRound" -> edgeRound;
                case "edgeDeep" -> edgeDeep;
                default -> throw new IllegalArgumentException("no number '" + k + "' in params.height");
            };
        }

        /**
         * Height holds no booleans, so every key throws.
         */
        @Override
        public boolean bool(String k) {
            throw new IllegalArgumentException("no boolean '" + k + "' in params.height");
        }

        /**
         * Height has no sub-sections, so node always throws.
         */
        @Override
        public ParamsNode node(String k) {
            throw new IllegalArgumentException("no node '" + k + "' in params.height");
        }
    }

    /**
     * Five-number section params.air. Its iterations key belongs to this section only; Ocean reads
     * its own iterations from params.ocean.
     */
    public static final class Air implements ParamsNode {
        public final double bands;
        public final double baseStrength;
        public final double noisePerturb;
        public final double terrainDeflect;
        public final double iterations;

        /**
         * Gives the five keys to verify under params.air, then reads them as doubles in field
         * order.
         */
        Air(Map<String, Object> m) {
            ParamsIO.verify(m, "params.air", "bands", "baseStrength", "noisePerturb", "terrainDeflect", "iterations");
            this.bands = ParamsIO.num(m, "bands", "params.air");
            this.baseStrength = ParamsIO.num(m, "baseStrength", "params.air");
            this.noisePerturb = ParamsIO.num(m, "noisePerturb", "params.air");
            this.terrainDeflect = ParamsIO.num(m, "terrainDeflect", "params.air");
            this.iterations = ParamsIO.num(m, "iterations", "params.air");
        }


        /**
         * True for the five air keys, all numeric.
         */
        @Override
        public boolean has(String k) {
            return switch (k) {
                case "bands", "baseStrength", "noisePerturb", "terrainDeflect", "iterations" -> true;
                default -> false;
            };
        }

        /**
         * For example num("iterations") returns air's value, never ocean's; the two sections share
         * the key name but not the data.
         */
        @Override
        public double num(String k) {
            return switch (k) {
                case "bands" -> bands;
                case "baseStrength" -> baseStrength;
                case "noisePerturb" -> noisePerturb;
                case "terrainDeflect" -> terrainDeflect;
                case "iterations" -> iterations;
                default -> throw new IllegalArgumentException("no number '" + k + "' in params.air");
            };
        }

        /**
         * Air holds no booleans, so every key throws.
         */
        @Override
        public boolean bool(String k) {
            throw new IllegalArgumentException("no boolean '" + k + "' in params.air");
        }

        /**
         * Air has no sub-sections, so node always throws.
         */
        @Override
        public ParamsNode node(String k) {
            throw new IllegalArgumentException("no node '" + k + "' in params.air");
        }
    }

    public static final class Ocean implements ParamsNode {
        public final double windCoupling;
        public final double coriolis;
        public final double coastDeflect;
        public final double iterations;
        public final double tempTransport;

        /**
         * Gives the five keys to verify, then reads them as doubles. iterations here is
         * independent of params.air.iterations.
         */
        Ocean(Map<String, Object> m) {
            ParamsIO.verify(m, "params.ocean", "windCoupling", "coriolis", "coastDeflect", "iterations", "tempTransport");
            this.windCoupling = ParamsIO.num(m, "windCoupling", "params.ocean");
            this.coriolis = ParamsIO.num(m, "coriolis", "params.ocean");
            this.coastDeflect = ParamsIO.num(m, "coastDeflect", "params.ocean");
            this.iterations = ParamsIO.num(m, "iterations", "params.ocean");
            this.tempTransport = ParamsIO.num(m, "tempTransport", "params.ocean");
        }

        /**
         * The stacked case labels fall through to a single return true. Any other key, including
         * Air's names such as bands, returns false.
         */
        public boolean has(String key) {
            switch (key) {
                case "windCoupling": case "coriolis": case "coastDeflect": case "iterations": case "tempTransport":
                    return true;
                default:
                    return false;
            }
        }
        /**
         * Each case returns at once, so no case falls into the next. The default throws for every
         * key outside the five.
         */
        public double num(String key) {
            switch (key) {
                case "windCoupling": return this.windCoupling;
                case "coriolis": return this.coriolis;
                case "coastDeflect": return this.coastDeflect;
                case "iterations": return this.iterations;
                case "tempTransport": return this.tempTransport;
                default: throw new IllegalArgumentException("no number '" + key + "' in params.ocean");
            }
        }
        /**
         * Ocean has no booleans, so bool always throws.
         */
        public boolean bool(String key) { throw new IllegalArgumentException("no boolean '" + key + "' in params.ocean"); }
        /**
         * Ocean has no sub-sections, so node always throws.
         */
        public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.ocean"); }
    }

    /**
     * Twenty-one-number section params.hydrology with no booleans and no sub-sections. Every key
     * has accepts is numeric, so num serves them all.
     */
    public static final class Hydrology implements ParamsNode {
        public final double riverThreshold;
        public final double riverMinLength;
        public final double lakeFillEpsilon;
        public final double lakeMinDepth;
        public final double lakeMinArea;
        public final double seaMinArea;
        public final double waterfallSlope;
        public final double waterfallMinDrop;
        public final double waterfallStepSpan;
        public final double waterfallCurtainBias;
        public final double waterfallInfluence;
        public final double plungeDepth;
        public final double plungeFullDrop;
        public final double profileRelaxVerts;
        public final double streamStep;
        public final double captureRadius;
        public final double streamSmoothIterations;
        public final double streamSmoothStrength;
        public final double streamWarp;
        public final double streamWarpScale;
        public final double rainWeight;

        /**
         * A single verify call lists all twenty-one keys; the reads that follow use the same names
         * in the same order as the fields.
         */
        Hydrology(Map<String, Object> m) {
            ParamsIO.verify(m, "params.hydrology", "riverThreshold", "riverMinLength", "lakeFillEpsilon", "lakeMinDepth", "lakeMinArea", "seaMinArea", "waterfallSlope", "waterfallMinDrop", "waterfallStepSpan", "waterfallCurtainBias", "waterfallInfluence", "plungeDepth", "plungeFullDrop", "profileRelaxVerts", "streamStep", "captureRadius", "streamSmoothIterations", "streamSmoothStrength", "streamWarp", "streamWarpScale", "rainWeight");
            this.riverThreshold = ParamsIO.num(m, "riverThreshold", "params.hydrology");
            this.riverMinLength = ParamsIO.num(m, "riverMinLength", "params.hydrology");
            this.lakeFillEpsilon = ParamsIO.num(m, "lakeFillEpsilon", "params.hydrology");
            this.lakeMinDepth = ParamsIO.num(m, "lakeMinDepth", "params.hydrology");
            this.lakeMinArea = ParamsIO.num(m, "lakeMinArea", "params.hydrology");
            this.seaMinArea = ParamsIO.num(m, "seaMinArea", "params.hydrology");
            this.waterfallSlope = ParamsIO.num(m, "waterfallSlope", "params.hydrology");
            this.waterfallMinDrop = ParamsIO.num(m, "waterfallMinDrop", "params.hydrology");
            this.waterfallStepSpan = ParamsIO.num(m, "waterfallStepSpan", "params.hydrology");
            this.waterfallCurtainBias = ParamsIO.num(m, "waterfallCurtainBias", "params.hydrology");
            this.waterfallInfluence = ParamsIO.num(m, "waterfallInfluence", "params.hydrology");
            this.plungeDepth = ParamsIO.num(m, "plungeDepth", "params.hydrology");
            this.plungeFullDrop = ParamsIO.num(m, "plungeFullDrop", "params.hydrology");
            this.profileRelaxVerts = ParamsIO.num(m, "profileRelaxVerts", "params.hydrology");
            this.streamStep = ParamsIO.num(m, "streamStep", "params.hydrology");
            this.captureRadius = ParamsIO.num(m, "captureRadius", "params.hydrology");
            this.streamSmoothIterations = ParamsIO.num(m, "streamSmoothIterations", "params.hydrology");
            this.streamSmoothStrength = ParamsIO.num(m, "streamSmoothStrength", "params.hydrology");
            this.streamWarp = ParamsIO.num(m, "streamWarp", "params.hydrology");
            this.streamWarpScale = ParamsIO.num(m, "streamWarpScale", "params.hydrology");
            this.rainWeight = ParamsIO.num(m, "rainWeight", "params.hydrology");
        }

        /**
         * The fall-through case labels group all twenty-one keys into one true branch; anything
         * else returns false.
         */
        public boolean has(String key) {
            switch (key) {
                case "riverThreshold": case "riverMinLength": case "lakeFillEpsilon": case "lakeMinDepth": case "lakeMinArea": case "seaMinArea": case "waterfallSlope": case "waterfallMinDrop": case "waterfallStepSpan": case "waterfallCurtainBias": case "waterfallInfluence": case "plungeDepth": case "plungeFullDrop": case "profileRelaxVerts": case "streamStep": case "captureRadius": case "streamSmoothIterations": case "streamSmoothStrength": case "streamWarp": case "streamWarpScale": case "rainWeight":
                    return true;
                default:
                    return false;
            }
        }
        /**
         * Returns directly for each key. rainWeight, the last field, is also the last case, and
         * unknown keys reach the throwing default.
         */
        public double num(String key) {
            switch (key) {
                case "riverThreshold": return this.riverThreshold;
                case "riverMinLength": return this.riverMinLength;
                case "lakeFillEpsilon": return this.lakeFillEpsilon;
                case "lakeMinDepth": return this.lakeMinDepth;
                case "lakeMinArea": return this.lakeMinArea;
                case "seaMinArea": return this.seaMinArea;
                case "waterfallSlope": return this.waterfallSlope;
                case "waterfallMinDrop": return this.waterfallMinDrop;
                case "waterfallStepSpan": return this.waterfallStepSpan;
                case "waterfallCurtainBias": return this.waterfallCurtainBias;
                case "waterfallInfluence": return this.waterfallInfluence;
                case "plungeDepth": return this.plungeDepth;
                case "plungeFullDrop": return this.plungeFullDrop;
                case "profileRelaxVerts": return this.profileRelaxVerts;
                case "streamStep": return this.streamStep;
                case "captureRadius": return this.captureRadius;
                case "streamSmoothIterations": return this.streamSmoothIterations;
                case "streamSmoothStrength": return this.streamSmoothStrength;
                case "streamWarp": return this.streamWarp;
                case "streamWarpScale": return this.streamWarpScale;
                case "rainWeight": return this.rainWeight;
                default: throw new IllegalArgumentException("no number '" + key + "' in params.hydrology");
            }
        }
        /**
         * Hydrology holds no booleans, so every key throws.
         */
        public boolean bool(String key) { throw new IllegalArgumentException("no boolean '" + key + "' in params.hydrology"); }
        /**
         * Hydrology has no sub-sections, so node always throws.
         */
        public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.hydrology"); }
    }

    /**
     * params.erosion holds eight numbers and one boolean, receiverDither. It is the first section
     * where has and num disagree: has accepts receiverDither, num rejects it, and bool serves it.
     */
    public static final class Erosion implements ParamsNode {
        public final double passes;
        public final double streamPowerM;
        public final double streamPowerN;
        public final double erodeRate;
        public final double depositRate;
        public final double capacity;
        public final double thermalTalus;
        public final double thermalRate;
        /**
         * The only boolean in this section. It is read with ParamsIO.bool rather than num and can
         * be reached by name only through bool("receiverDither").
         */
        public final boolean receiverDither;

        /**
         * Reads the eight numbers first and the boolean last, matching the field order and the
         * order of the verify list.
         */
        Erosion(Map<String, Object> m) {
            ParamsIO.verify(m, "params.erosion", "passes", "streamPowerM", "streamPowerN", "erodeRate", "depositRate", "capacity", "thermalTalus", "thermalRate", "receiverDither");
            this.passes = ParamsIO.num(m, "passes", "params.erosion");
            this.streamPowerM = ParamsIO.num(m, "streamPowerM", "params.erosion");
            this.streamPowerN = ParamsIO.num(m, "streamPowerN", "params.erosion");
            this.erodeRate = ParamsIO.num(m, "erodeRate", "params.erosion");
            this.depositRate = ParamsIO.num(m, "depositRate", "params.erosion");
            this.capacity = ParamsIO.num(m, "capacity", "params.erosion");
            this.thermalTalus = ParamsIO.num(m, "thermalTalus", "params.erosion");
            this.thermalRate = ParamsIO.num(m, "thermalRate", "params.erosion");
            this.receiverDither = ParamsIO.bool(m, "receiverDither", "params.erosion");
        }

        /**
         * Includes receiverDither, so a true answer here does not say whether num or bool applies
         * to the key.
         */
        public boolean has(String key) {
            switch (key) {
                case "passes": case "streamPowerM": case "streamPowerN": case "erodeRate": case "depositRate": case "capacity": case "thermalTalus": case "thermalRate": case "receiverDither":
                    return true;
                default:
                    return false;
            }
        }
        /**
         * receiverDither has no case here, so num("receiverDither") throws although has returns
         * true for it.
         */
        public double num(String key) {
            switch (key) {
                case "passes": return this.passes;
                case "streamPowerM": return this.streamPowerM;
                case "streamPowerN": return this.streamPowerN;
                case "erodeRate": return this.erodeRate;
                case "depositRate": return this.depositRate;
                case "capacity": return this.capacity;
                case "thermalTalus": return this.thermalTalus;
                case "thermalRate": return this.thermalRate;
                default: throw new IllegalArgumentException("no number '" + key + "' in params.erosion");
            }
        }
        /**
         * The one boolean case. Every numeric key, for example passes, throws here.
         */
        public boolean bool(String key) {
            switch (key) {
                case "receiverDither": return this.receiverDither;
                default: throw new IllegalArgumentException("no boolean '" + key + "' in params.erosion");
            }
        }
        /**
         * Erosion has no sub-sections, so node always throws.
         */
        public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.erosion"); }
    }

    /**
     * Two-number section params.moisture with no booleans and no sub-sections.
     */
    public static final class Moisture implements ParamsNode {
        public final double riverBonus;
        public final double falloff;

        /**
         * Gives riverBonus and falloff to verify, then reads both as doubles.
         */
        Moisture(Map<String, Object> m) {
            ParamsIO.verify(m, "params.moisture", "riverBonus", "falloff");
            this.riverBonus = ParamsIO.num(m, "riverBonus", "params.moisture");
            this.falloff = ParamsIO.num(m, "falloff", "params.moisture");
        }

        /**
         * True only for riverBonus and falloff.
         */
        public boolean has(String key) {
            switch (key) {
                case "riverBonus": case "falloff":
                    return true;
                default:
                    return false;
            }
        }
        /**
         * Both keys are numeric, so num covers everything has accepts.
         */
        public double num(String key) {
            switch (key) {
                case "riverBonus": return this.riverBonus;
                case "falloff": return this.falloff;
                default: throw new IllegalArgumentException("no number '" + key + "' in params.moisture");
            }
        }
        /**
         * Moisture holds no booleans, so every key throws.
         */
        public boolean bool(String key) { throw new IllegalArgumentException("no boolean '" + key + "' in params.moisture"); }
        /**
         * Moisture has no sub-sections, so node always throws.
         */
        public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.moisture"); }
    }

    /**
     * Eight-number section params.geology. Its noiseScale shares a name with Height's but is read
     * from the geology map and stored separately.
     */
    public static final class Geology implements ParamsNode {
        public final double noiseScale;
        public final double volcanicMargin;
        public final double crystallineUplift;
        public final double sedimentHeight;
        public final double carbonateWarm;
        public final double carbonateCover;
        public final double iceAgeCooling;
        public final double glacialTemp;

        /**
         * Gives the eight keys to verify under params.geology, then reads them in field order.
         */
        Geology(Map<String, Object> m) {
            ParamsIO.verify(m, "params.geology", "noiseScale", "volcanicMargin", "crystallineUplift", "sedimentHeight", "carbonateWarm", "carbonateCover", "iceAgeCooling", "glacialTemp");
            this.noiseScale = ParamsIO.num(m, "noiseScale", "params.geology");
            this.volcanicMargin = ParamsIO.num(m, "volcanicMargin", "params.geology");
            this.crystallineUplift = ParamsIO.num(m, "crystallineUplift", "params.geology");
            this.sedimentHeight = ParamsIO.num(m, "sedimentHeight", "params.geology");
            this.carbonateWarm = ParamsIO.num(m, "carbonateWarm", "params.geology");
            this.carbonateCover = ParamsIO.num(m, "carbonateCover", "params.geology");
            this.iceAgeCooling = ParamsIO.num(m, "iceAgeCooling", "params.geology");
            this.glacialTemp = ParamsIO.num(m, "glacialTemp", "params.geology");
        }

        /**
         * True for the eight geology keys, all numeric.
         */
        public boolean has(String key) {
            switch (key) {
                case "noiseScale": case "volcanicMargin": case "crystallineUplift": case "sedimentHeight": case "carbonateWarm": case "carbonateCover": case "iceAgeCooling": case "glacialTemp":
                    return true;
                default:
                    return false;
            }
        }
        /**
         * num("noiseScale") here returns geology's value; Height answers the same key from its own
         * field.
         */
        public double num(String key) {
            switch (key) {
                case "noiseScale": return this.noiseScale;
                case "volcanicMargin": return this.volcanicMargin;
                case "crystallineUplift": return this.crystallineUplift;
                case "sedimentHeight": return this.sedimentHeight;
                case "carbonateWarm": return this.carbonateWarm;
                case "carbonateCover": return this.carbonateCover;
                case "iceAgeCooling": return this.iceAgeCooling;
                case "glacialTemp": return this.glacialTemp;
                default: throw new IllegalArgumentException("no number '" + key + "' in params.geology");
            }
        }
        /**
         * Geology holds no booleans, so every key throws.
         */
        public boolean bool(String key) { throw new IllegalArgumentException("no boolean '" + key + "' in params.geology"); }
        /**
         * Geology has no sub-sections, so node always throws.
         */
        public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.geology"); }
    }

    /**
     * Thirteen-number section params.climate. It is separate from McClimate under
     * params.mcClimate; each reads its own map and neither refers to the other.
     */
    public static final class Climate implements ParamsNode {
        public final double equatorTemp;
        public final double poleTemp;
        public final double lapseRate;
        public final double continentality;
        public final double currentInfluence;
        public final double baseHumidity;
        public final double tempNoise;
        public final double tempNoiseScale;
        public final double tempNoiseOctaves;
        public final double humidityNoise;
        public final double humidityNoiseScale;
        public final double humidityNoiseOctaves;
        public final double humidityOffset;

        /**
         * Gives the thirteen keys to verify, then reads them in field order under params.climate.
         */
        Climate(Map<String, Object> m) {
            ParamsIO.verify(m, "params.climate", "equatorTemp", "poleTemp", "lapseRate", "continentality", "currentInfluence", "baseHumidity", "tempNoise", "tempNoiseScale", "tempNoiseOctaves", "humidityNoise", "humidityNoiseScale", "humidityNoiseOctaves", "humidityOffset");
            this.equatorTemp = ParamsIO.num(m, "equatorTemp", "params.climate");
            this.poleTemp = ParamsIO.num(m, "poleTemp", "params.climate");
            this.lapseRate = ParamsIO.num(m, "lapseRate", "params.climate");
            this.continentality = ParamsIO.num(m, "continentality", "params.climate");
            this.currentInfluence = ParamsIO.num(m, "currentInfluence", "params.climate");
            this.baseHumidity = ParamsIO.num(m, "baseHumidity", "params.climate");
            this.tempNoise = ParamsIO.num(m, "tempNoise", "params.climate");
            this.tempNoiseScale = ParamsIO.num(m, "tempNoiseScale", "params.climate");
            this.tempNoiseOctaves = ParamsIO.num(m, "tempNoiseOctaves", "params.climate");
            this.humidityNoise = ParamsIO.num(m, "humidityNoise", "params.climate");
            this.humidityNoiseScale = ParamsIO.num(m, "humidityNoiseScale", "params.climate");
            this.humidityNoiseOctaves = ParamsIO.num(m, "humidityNoiseOctaves", "params.climate");
            this.humidityOffset = ParamsIO.num(m, "humidityOffset", "params.climate");
        }

        /**
         * True for the thirteen climate keys. McClimate's keys such as tempMin return false here.
         */
        public boolean has(String key) {
            switch (key) {
                case "equatorTemp": case "poleTemp": case "lapseRate": case "continentality": case "currentInfluence": case "baseHumidity": case "tempNoise": case "tempNoiseScale": case "tempNoiseOctaves": case "humidityNoise": case "humidityNoiseScale": case "humidityNoiseOctaves": case "humidityOffset":
                    return true;
                default:
                    return false;
            }
        }
        /**
         * Covers all thirteen keys; no key in this section is boolean or a sub-section.
         */
        public double num(String key) {
            switch (key) {
                case "equatorTemp": return this.equatorTemp;
                case "poleTemp": return this.poleTemp;
                case "lapseRate": return this.lapseRate;
                case "continentality": return this.continentality;
                case "currentInfluence": return this.currentInfluence;
                case "baseHumidity": return this.baseHumidity;
                case "tempNoise": return this.tempNoise;
                case "tempNoiseScale": return this.tempNoiseScale;
                case "tempNoiseOctaves": return this.tempNoiseOctaves;
                case "humidityNoise": return this.humidityNoise;
                case "humidityNoiseScale": return this.humidityNoiseScale;
                case "humidityNoiseOctaves": return this.humidityNoiseOctaves;
                case "humidityOffset": return this.humidityOffset;
                default: throw new IllegalArgumentException("no number '" + key + "' in params.climate");
            }
        }
        /**
         * Climate holds no booleans, so every key throws.
         */
        public boolean bool(String key) { throw new IllegalArgumentException("no boolean '" + key + "' in params.climate"); }
        /**
         * Climate has no sub-sections, so node always throws.
         */
        public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.climate"); }
    }

    /**
     * Five-number section params.rainfall. steps, like other count-like values, comes back as a
     * double.
     */
    public static final class Rainfall implements ParamsNode {
        public final double pickup;
        public final double orographic;
        public final double baseRain;
        public final double steps;
        public final double humidityFeedback;

        /**
         * Gives the five keys to verify under params.rainfall, then reads each as a double.
         */
        Rainfall(Map<String, Object> m) {
            ParamsIO.verify(m, "params.rainfall", "pickup", "orographic", "baseRain", "steps", "humidityFeedback");
            this.pickup = ParamsIO.num(m, "pickup", "params.rainfall");
            this.orographic = ParamsIO.num(m, "orographic", "params.rainfall");
            this.baseRain = ParamsIO.num(m, "baseRain", "params.rainfall");
            this.steps = ParamsIO.num(m, "steps", "params.rainfall");
            this.humidityFeedback = ParamsIO.num(m, "humidityFeedback", "params.rainfall");
        }

        /**
         * True for the five rainfall keys.
         */
        public boolean has(String key) {
            switch (key) {
                case "pickup": case "orographic": case "baseRain": case "steps": case "humidityFeedback":
                    return true;
                default:
                    return false;
            }
        }
        /**
         * Covers every key has accepts, since all five are numeric.
         */
        public double num(String key) {
            switch (key) {
                case "pickup": return this.pickup;
                case "orographic": return this.orographic;
                case "baseRain": return this.baseRain;
                case "steps": return this.steps;
                case "humidityFeedback": return this.humidityFeedback;
                default: throw new IllegalArgumentException("no number '" + key + "' in params.rainfall");
            }
        }
        /**
         * Rainfall holds no booleans, so every key throws.
         */
        public boolean bool(String key) { throw new IllegalArgumentException("no boolean '" + key + "' in params.rainfall"); }
        /**
         * Rainfall has no sub-sections, so node always throws.
         */
        public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.rainfall"); }
    }

    // -----------------------------------------------------------------------
    // Climate parameters (mcClimate)
    // -----------------------------------------------------------------------

    public static final class McClimate implements ParamsNode {
        /**
         * params.mcClimate holds thirty-five numbers and two sub-sections, mushroom and curves.
         * The sub-sections appear among the scalars in the key list but are reached only through
         * node, never through num.
         */
        public final double tempMin;
        public final double tempMax;
        public final double humNoise;
        public final double humNoiseScale;
        public final double humNoiseOctaves;
        public final double humNoiseAmp;
        public final double contCoast;
        public final double contCoastWidth;
        public final double contInland;
        public final double contShelf;
        public final double contShelfReach;
        public final double contLandReach;
        public final double contOceanReach;
        public final double contEdgeBand;
        public final double contMinArea;
        public final double contNoise;
        public final double contNoiseScale;
        public final double contNoiseOctaves;
        public final double contNoiseShoreFade;
        /**
         * Sub-section with its own enabled flag and seven numbers, reachable as node("mushroom").
         */
        public final Mushroom mushroom;
        public final double erosionSlopeNorm;
        public final double erosionSmooth;
        public final double swampHeight;
        public final double swampHumidity;
        public final double windsweptCoverage;
        public final double windsweptScale;
        public final double weirdDraftScale;
        public final double weirdDraftOctaves;
        public final double weirdDraftAmp;
        public final double weirdDraftSnap;
        public final double weirdRiverReach;
        public final double weirdRiverBand;
        public final double weirdHeightGamma;
        public final double weirdSmooth;
        public final double weirdKeyBand;
        public final double weirdPeakSteep;
        /**
         * Sub-section of four double[][] tables. It reports them through has but exposes them only
         * as fields.
         */
        public final Curves curves;

        /**
         * Reads in field order, so mushroom is built between contNoiseShoreFade and
         * erosionSlopeNorm, and curves is built last. An error inside mushroom therefore shows up
         * before any problem in the scalars that follow it.
         */
        McClimate(Map<String, Object> m) {
            // The thirty-seven names here, scalars and sub-sections together, are the same set has
            // accepts.
            ParamsIO.verify(m, "params.mcClimate", "tempMin", "tempMax", "humNoise", "humNoiseScale", "humNoiseOctaves", "humNoiseAmp", "contCoast", "contCoastWidth", "contInland", "contShelf", "contShelfReach", "contLandReach", "contOceanReach", "contEdgeBand", "contMinArea", "contNoise", "contNoiseScale", "contNoiseOctaves", "contNoiseShoreFade", "mushroom", "erosionSlopeNorm", "erosionSmooth", "swampHeight", "swampHumidity", "windsweptCoverage", "windsweptScale", "weirdDraftScale", "weirdDraftOctaves", "weirdDraftAmp", "weirdDraftSnap", "weirdRiverReach", "weirdRiverBand", "weirdHeightGamma", "weirdSmooth", "weirdKeyBand", "weirdPeakSteep", "curves");
            this.tempMin = ParamsIO.num(m, "tempMin", "params.mcClimate");
            this.tempMax = ParamsIO.num(m, "tempMax", "params.mcClimate");
            this.humNoise = ParamsIO.num(m, "humNoise", "params.mcClimate");
            this.humNoiseScale = ParamsIO.num(m, "humNoiseScale", "params.mcClimate");
            this.humNoiseOctaves = ParamsIO.num(m, "humNoiseOctaves", "params.mcClimate");
            this.humNoiseAmp = ParamsIO.num(m, "humNoiseAmp", "params.mcClimate");
            this.contCoast = ParamsIO.num(m, "contCoast", "params.mcClimate");
            this.contCoastWidth = ParamsIO.num(m, "contCoastWidth", "params.mcClimate");
            this.contInland = ParamsIO.num(m, "contInland", "params.mcClimate");
            this.contShelf = ParamsIO.num(m, "contShelf", "params.mcClimate");
            this.contShelfReach = ParamsIO.num(m, "contShelfReach", "params.mcClimate");
            this.contLandReach = ParamsIO.num(m, "contLandReach", "params.mcClimate");
            this.contOceanReach = ParamsIO.num(m, "contOceanReach", "params.mcClimate");
            this.contEdgeBand = ParamsIO.num(m, "contEdgeBand", "params.mcClimate");
            this.contMinArea = ParamsIO.num(m, "contMinArea", "params.mcClimate");
            this.contNoise = ParamsIO.num(m, "contNoise", "params.mcClimate");
            this.contNoiseScale = ParamsIO.num(m, "contNoiseScale", "params.mcClimate");
            this.contNoiseOctaves = ParamsIO.num(m, "contNoiseOctaves", "params.mcClimate");
            this.contNoiseShoreFade = ParamsIO.num(m, "contNoiseShoreFade", "params.mcClimate");
            // The nested path params.mcClimate.mushroom is passed both to obj here and to every
            // read inside Mushroom.
            this.mushroom = new Mushroom(ParamsIO.obj(m.get("mushroom"), "params.mcClimate.mushroom"));
            this.erosionSlopeNorm = ParamsIO.num(m, "erosionSlopeNorm", "params.mcClimate");
            this.erosionSmooth = ParamsIO.num(m, "erosionSmooth", "params.mcClimate");
            this.swampHeight = ParamsIO.num(m, "swampHeight", "params.mcClimate");
            this.swampHumidity = ParamsIO.num(m, "swampHumidity", "params.mcClimate");
            this.windsweptCoverage = ParamsIO.num(m, "windsweptCoverage", "params.mcClimate");
            this.windsweptScale = ParamsIO.num(m, "windsweptScale", "params.mcClimate");
            this.weirdDraftScale = ParamsIO.num(m, "weirdDraftScale", "params.mcClimate");
            this.weirdDraftOctaves = ParamsIO.num(m, "weirdDraftOctaves", "params.mcClimate");
            this.weirdDraftAmp = ParamsIO.num(m, "weirdDraftAmp", "params.mcClimate");
            this.weirdDraftSnap = ParamsIO.num(m, "weirdDraftSnap", "params.mcClimate");
            this.weirdRiverReach = ParamsIO.num(m, "weirdRiverReach", "params.mcClimate");
            this.weirdRiverBand = ParamsIO.num(m, "weirdRiverBand", "params.mcClimate");
            this.weirdHeightGamma = ParamsIO.num(m, "weirdHeightGamma", "params.mcClimate");
            this.weirdSmooth = ParamsIO.num(m, "weirdSmooth", "params.mcClimate");
            this.weirdKeyBand = ParamsIO.num(m, "weirdKeyBand", "params.mcClimate");
            this.weirdPeakSteep = ParamsIO.num(m, "weirdPeakSteep", "params.mcClimate");
            // curves is built after every scalar in the section has been read. Its four tables are
            // the last values McClimate takes in.
            this.curves = new Curves(ParamsIO.obj(m.get("curves"), "params.mcClimate.curves"));
        }

        /**
         * True for mushroom and curves as well as the thirty-five numbers. Callers must use node
         * for those two names.
         */
        @Override
        public boolean has(String key) {
            return switch (key) {
                case "tempMin", "tempMax", "humNoise", "humNoiseScale", "humNoiseOctaves", "humNoiseAmp", "contCoast", "contCoastWidth", "contInland", "contShelf", "contShelfReach", "contLandReach", "contOceanReach", "contEdgeBand", "contMinArea", "contNoise", "contNoiseScale", "contNoiseOctaves", "contNoiseShoreFade", "mushroom", "erosionSlopeNorm", "erosionSmooth", "swampHeight", "swampHumidity", "windsweptCoverage", "windsweptScale", "weirdDraftScale", "weirdDraftOctaves", "weirdDraftAmp", "weirdDraftSnap", "weirdRiverReach", "weirdRiverBand", "weirdHeightGamma", "weirdSmooth", "weirdKeyBand", "weirdPeakSteep", "curves" -> true;
                default -> false;
            };
        }

        /**
         * Lists only the thirty-five numeric keys. mushroom and curves fall to the default and
         * throw.
         */
        @Override
        public double num(String key) {
            return switch (key) {
                case "tempMin" -> this.tempMin;
                case "tempMax" -> this.tempMax;
                case "humNoise" -> this.humNoise;
                case "humNoiseScale" -> this.humNoiseScale;
                case "humNoiseOctaves" -> this.humNoiseOctaves;
                case "humNoiseAmp" -> this.humNoiseAmp;
                case "contCoast" -> this.contCoast;
                case "contCoastWidth" -> this.contCoastWidth;
                case "contInland" -> this.contInland;
                case "contShelf" -> this.contShelf;
                case "contShelfReach" -> this.contShelfReach;
                case "contLandReach" -> this.contLandReach;
                case "contOceanReach" -> this.contOceanReach;
                case "contEdgeBand" -> this.contEdgeBand;
                case "contMinArea" -> this.contMinArea;
                case "contNoise" -> this.contNoise;
                case "contNoiseScale" -> this.contNoiseScale;
                case "contNoiseOctaves" -> this.contNoiseOctaves;
                case "contNoiseShoreFade" -> this.contNoiseShoreFade;
                case "erosionSlopeNorm" -> this.erosionSlopeNorm;
                case "erosionSmooth" -> this.erosionSmooth;
                case "swampHeight" -> this.swampHeight;
                case "swampHumidity" -> this.swampHumidity;
                case "windsweptCoverage" -> this.windsweptCoverage;
                case "windsweptScale" -> this.windsweptScale;
                case "weirdDraftScale" -> this.weirdDraftScale;
                case "weirdDraftOctaves" -> this.weirdDraftOctaves;
                case "weirdDraftAmp" -> this.weirdDraftAmp;
                case "weirdDraftSnap" -> this.weirdDraftSnap;
                case "weirdRiverReach" -> this.weirdRiverReach;
                case "weirdRiverBand" -> this.weirdRiverBand;
                case "weirdHeightGamma" -> this.weirdHeightGamma;
                case "weirdSmooth" -> this.weirdSmooth;
                case "weirdKeyBand" -> this.weirdKeyBand;
                case "weirdPeakSteep" -> this.weirdPeakSteep;
                default -> throw new IllegalArgumentException("no number '" + key + "' in params.mcClimate");
            };
        }

        /**
         * The one boolean under mcClimate lives in Mushroom, so it is read as
         * node("mushroom").bool("enabled"); here every key throws.
         */
        @Override
        public boolean bool(String key) {
            throw new IllegalArgumentException("no boolean '" + key + "' in params.mcClimate");
        }

        /**
         * Returns the mushroom or curves object built in the constructor. Any scalar key throws
         * here.
         */
        @Override
        public ParamsNode node(String key) {
            return switch (key) {
                case "mushroom" -> this.mushroom;
                case "curves" -> this.curves;
                default -> throw new IllegalArgumentException("no node '" + key + "' in params.mcClimate");
            };
        }

        /**
         * Leaf section params.mcClimate.mushroom: the boolean enabled and seven numbers. Its scale
         * and octaves keys are separate from similarly named keys elsewhere in the tree.
         */
        public static final class Mushroom implements ParamsNode {
            /**
             * Read with ParamsIO.bool and reached by bool("enabled"), never by num.
             */
            public final boolean enabled;
            public final double contThreshold;
            public final double borderMargin;
            public final double coverage;
            public final double scale;
            public final double octaves;
            public final double rise;
            public final double contValue;

            /**
             * Reads enabled first, then the seven numbers in field order, all under
             * params.mcClimate.mushroom.
             */
            Mushroom(Map<String, Object> m) {
                ParamsIO.verify(m, "params.mcClimate.mushroom", "enabled", "contThreshold", "borderMargin", "coverage", "scale", "octaves", "rise", "contValue");
                this.enabled = ParamsIO.bool(m, "enabled", "params.mcClimate.mushroom");
                this.contThreshold = ParamsIO.num(m, "contThreshold", "params.mcClimate.mushroom");
                this.borderMargin = ParamsIO.num(m, "borderMargin", "params.mcClimate.mushroom");
                this.coverage = ParamsIO.num(m, "coverage", "params.mcClimate.mushroom");
                this.scale = ParamsIO.num(m, "scale", "params.mcClimate.mushroom");
                this.octaves = ParamsIO.num(m, "octaves", "params.mcClimate.mushroom");
                this.rise = ParamsIO.num(m, "rise", "params.mcClimate.mushroom");
                this.contValue = ParamsIO.num(m, "contValue", "params.mcClimate.mushroom");
            }

            /**
             * True for enabled and the seven numbers, eight keys in all.
             */
            @Override
            public boolean has(String key) {
                return switch (key) {
                    case "enabled", "contThreshold", "borderMargin", "coverage", "scale", "octaves", "rise", "contValue" -> true;
                    default -> false;
                };
            }

            /**
             * enabled has no case here, so num("enabled") throws.
             */
            @Override
            public double num(String key) {
                return switch (key) {
                    case "contThreshold" -> this.contThreshold;
                    case "borderMargin" -> this.borderMargin;
                    case "coverage" -> this.coverage;
                    case "scale" -> this.scale;
                    case "octaves" -> this.octaves;
                    case "rise" -> this.rise;
                    case "contValue" -> this.contValue;
                    default -> throw new IllegalArgumentException("no number '" + key + "' in params.mcClimate.mushroom");
                };
            }

            /**
             * enabled is the only boolean; numeric keys such as coverage throw.
             */
            @Override
            public boolean bool(String key) {
                return switch (key) {
                    case "enabled" -> this.enabled;
                    default -> throw new IllegalArgumentException("no boolean '" + key + "' in params.mcClimate.mushroom");
                };
            }

            /**
             * Mushroom is a leaf, so every node lookup throws.
             */
            @Override
            public ParamsNode node(String key) {
                throw new IllegalArgumentException("no node '" + key + "' in params.mcClimate.mushroom");
            }
        }

        /**
         * Leaf section params.mcClimate.curves holding four two-dimensional number tables. has
         * reports all four keys, yet num, bool and node throw for every key, so the fields are the
         * only way to read the tables.
         */
        public static final class Curves implements ParamsNode {
            /**
             * final fixes only the array references. The numbers inside these arrays can still be
             * written by anyone holding the object, and every other reader would see such a write.
             */
            public final double[][] temperature;
            public final double[][] humidity;
            public final double[][] erosion;
            public final double[][] depth;

            /**
             * Reads each table with ParamsIO.numArr2 under params.mcClimate.curves, in field
             * order.
             */
            Curves(Map<String, Object> m) {
                ParamsIO.verify(m, "params.mcClimate.curves", "temperature", "humidity", "erosion", "depth");
                this.temperature = ParamsIO.numArr2(m, "temperature", "params.mcClimate.curves");
                this.humidity = ParamsIO.numArr2(m, "humidity", "params.mcClimate.curves");
                this.erosion = ParamsIO.numArr2(m, "erosion", "params.mcClimate.curves");
                this.depth = ParamsIO.numArr2(m, "depth", "params.mcClimate.curves");
            }

            /**
             * True for the four table keys even though none of the accessors below returns them.
             */
            @Override
            public boolean has(String key) {
                return switch (key) {
                    case "temperature", "humidity", "erosion", "depth" -> true;
                    default -> false;
                };
            }

            /**
             * There are no scalar numbers here; a table such as temperature cannot be fetched
             * through num.
             */
            @Override
            public double num(String key) {
                throw new IllegalArgumentException("no number '" + key + "' in params.mcClimate.curves");
            }

            /**
             * Curves holds no booleans, so every key throws.
             */
            @Override
            public boolean bool(String key) {
                throw new IllegalArgumentException("no boolean '" + key + "' in params.mcClimate.curves");
            }

            /**
             * The tables are not sub-sections, so node("depth") and the others all throw.
             */
            @Override
            public ParamsNode node(String key) {
                throw new IllegalArgumentException("no node '" + key + "' in params.mcClimate.curves");
            }
        }
    }

    // -----------------------------------------------------------------------
    // Landform selector configuration (landforms)
    // -----------------------------------------------------------------------

    public static final class Landforms implements ParamsNode {
        /**
         * params.landforms holds six numbers, the string force and the groups sub-section. force
         * is read with ParamsIO.str and, like World.seed, has no ParamsNode accessor, so only the
         * field exposes it.
         */
        public final double selectorScale;
        public final double selectorOctaves;
        public final double selectorAmp;
        public final double minScore;
        public final double blendMargin;
        public final double slopeNorm;
        /**
         * has("force") is true, but num, bool and node all throw for it.
         */
        public final String force;
        /**
         * Root of the landform tree; the nine group sections hang below it.
         */
        public final Groups groups;

        /**
         * Reads the six numbers, then force, then groups. An error anywhere in the large groups
         * tree therefore shows up only after the scalars and force have been read.
         */
        Landforms(Map<String, Object> m) {
            ParamsIO.verify(m, "params.landforms", "selectorScale", "selectorOctaves", "selectorAmp", "minScore", "blendMargin", "slopeNorm", "force", "groups");
            this.selectorScale = ParamsIO.num(m, "selectorScale", "params.landforms");
            this.selectorOctaves = ParamsIO.num(m, "selectorOctaves", "params.landforms");
            this.selectorAmp = ParamsIO.num(m, "selectorAmp", "params.landforms");
            this.minScore = ParamsIO.num(m, "minScore", "params.landforms");
            this.blendMargin = ParamsIO.num(m, "blendMargin", "params.landforms");
            this.slopeNorm = ParamsIO.num(m, "slopeNorm", "params.landforms");
            this.force = ParamsIO.str(m, "force", "params.landforms");
            // Builds the whole landform tree in one step, under paths that begin with
            // params.landforms.groups.
            this.groups = new Groups(ParamsIO.obj(m.get("groups"), "params.landforms.groups"));
        }

        /**
         * True for the six numbers, force and groups, eight keys in all.
         */
        @Override
        public boolean has(String key) {
            return switch (key) {
                case "selectorScale", "selectorOctaves", "selectorAmp", "minScore", "blendMargin", "slopeNorm", "force", "groups" -> true;
                default -> false;
            };
        }

        /**
         * Six numeric cases; force and groups throw here.
         */
        @Override
        public double num(String key) {
            return switch (key) {
                case "selectorScale" -> this.selectorScale;
                case "selectorOctaves" -> this.selectorOctaves;
                case "selectorAmp" -> this.selectorAmp;
                case "minScore" -> this.minScore;
                case "blendMargin" -> this.blendMargin;
                case "slopeNorm" -> this.slopeNorm;
                default -> throw new IllegalArgumentException("no number '" + key + "' in params.landforms");
            };
        }

        /**
         * No booleans at this level. Each landform's enabled flag is read from its own leaf.
         */
        @Override
        public boolean bool(String key) {
            throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms");
        }

        /**
         * groups is the only sub-section of landforms; every other name throws.
         */
        @Override
        public ParamsNode node(String key) {
            return switch (key) {
                case "groups" -> this.groups;
                default -> throw new IllegalArgumentException("no node '" + key + "' in params.landforms");
            };
        }

        /**
         * params.landforms.groups gathers nine groups, each holding named landform leaves. Every
         * leaf below answers bool("enabled"), num("weight") and num("randomness"), so code can
         * treat all leaves alike through those three keys and read the rest by name.
         */
        public static final class Groups implements ParamsNode {
            public final Elevated elevated;
            public final Hills hills;
            public final Mountains mountains;
            public final Coastal coastal;
            public final Fluvial fluvial;
            public final Glacial glacial;
            /**
             * This Karst is Groups.Karst, the landform group. Inside Groups the simple name
             * resolves to this member class, not to the top-level Params.Karst that holds
             * params.karst.
             */
            public final Karst karst;
            public final Exotic exotic;
            public final OceanFloor oceanFloor;

            /**
             * Builds the nine groups in field order. Each group path adds its own key to
             * params.landforms.groups.
             */
            Groups(Map<String, Object> m) {
                ParamsIO.verify(m, "params.landforms.groups", "elevated", "hills", "mountains", "coastal", "fluvial", "glacial", "karst", "exotic", "oceanFloor");
                this.elevated = new Elevated(ParamsIO.obj(m.get("elevated"), "params.landforms.groups.elevated"));
                this.hills = new Hills(ParamsIO.obj(m.get("hills"), "params.landforms.groups.hills"));
                this.mountains = new Mountains(ParamsIO.obj(m.get("mountains"), "params.landforms.groups.mountains"));
                this.coastal = new Coastal(ParamsIO.obj(m.get("coastal"), "params.landforms.groups.coastal"));
                this.fluvial = new Fluvial(ParamsIO.obj(m.get("fluvial"), "params.landforms.groups.fluvial"));
                this.glacial = new Glacial(ParamsIO.obj(m.get("glacial"), "params.landforms.groups.glacial"));
                // new Karst here builds Groups.Karst, because the member class hides Params.Karst
                // inside Groups; the two classes read different keys from different maps.
                this.karst = new Karst(ParamsIO.obj(m.get("karst"), "params.landforms.groups.karst"));
                this.exotic = new Exotic(ParamsIO.obj(m.get("exotic"), "params.landforms.groups.exotic"));
                this.oceanFloor = new OceanFloor(ParamsIO.obj(m.get("oceanFloor"), "params.landforms.groups.oceanFloor"));
            }

            /**
             * True for the nine group names only; leaf names such as plateau return false at this
             * level.
             */
            @Override
            public boolean has(String key) {
                return switch (key) {
                    case "elevated", "hills", "mountains", "coastal", "fluvial", "glacial", "karst", "exotic", "oceanFloor" -> true;
                    default -> false;
                };
            }

            /**
             * Groups holds only sub-sections, so num always throws.
             */
            @Override
            public double num(String key) {
                throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups");
            }

            /**
             * Groups holds only sub-sections, so bool always throws.
             */
            @Override
            public boolean bool(String key) {
                throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups");
            }

            /**
             * Returns the group object for key; for example node("karst") yields the Groups.Karst
             * instance, not the root's karst section.
             */
            @Override
            public ParamsNode node(String key) {
                return switch (key) {
                    case "elevated" -> this.elevated;
                    case "hills" -> this.hills;
                    case "mountains" -> this.mountains;
                    case "coastal" -> this.coastal;
                    case "fluvial" -> this.fluvial;
                    case "glacial" -> this.glacial;
                    case "karst" -> this.karst;
                    case "exotic" -> this.exotic;
                    case "oceanFloor" -> this.oceanFloor;
                    default -> throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups");
                };
            }

            /*
             * Each nested settings type reads its values from a parsed map and exposes them by name
             * through the ParamsNode accessors.
             */
            public static final class Elevated implements ParamsNode {
                /**
                 * Six landform leaves under params.landforms.groups.elevated, each built from its
                 * own sub-map.
                 */
                public final Plateau plateau;
                public final Terraces terraces;
                public final Mesa mesa;
                public final BadlandsRidges badlandsRidges;
                public final Hoodoos hoodoos;
                public final Tepui tepui;

                /**
                 * Builds the six leaves in field order after one verify call naming all of them.
                 */
                Elevated(Map<String, Object> m) {
                    ParamsIO.verify(m, "params.landforms.groups.elevated", "plateau", "terraces", "mesa", "badlandsRidges", "hoodoos", "tepui");
                    this.plateau = new Plateau(ParamsIO.obj(m.get("plateau"), "params.landforms.groups.elevated.plateau"));
                    this.terraces = new Terraces(ParamsIO.obj(m.get("terraces"), "params.landforms.groups.elevated.terraces"));
                    this.mesa = new Mesa(ParamsIO.obj(m.get("mesa"), "params.landforms.groups.elevated.mesa"));
                    this.badlandsRidges = new BadlandsRidges(ParamsIO.obj(m.get("badlandsRidges"), "params.landforms.groups.elevated.badlandsRidges"));
                    this.hoodoos = new Hoodoos(ParamsIO.obj(m.get("hoodoos"), "params.landforms.groups.elevated.hoodoos"));
                    this.tepui = new Tepui(ParamsIO.obj(m.get("tepui"), "params.landforms.groups.elevated.tepui"));
                }

                /**
                 * Colon-form switch: the stacked labels fall through to return true for the six
                 * leaf names.
                 */
                @Override public boolean has(String k) { switch(k) { case "plateau": case "terraces": case "mesa": case "badlandsRidges": case "hoodoos": case "tepui": return true; default: return false; } }
                /**
                 * Elevated holds only leaves, so num always throws.
                 */
                @Override public double num(String k) { throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.elevated"); }
                /**
                 * Elevated holds only leaves, so bool always throws.
                 */
                @Override public boolean bool(String k) { throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.elevated"); }
                /**
                 * Returns the leaf matching k. Leaf-level names such as weight throw here and must
                 * be asked of a leaf.
                 */
                @Override public ParamsNode node(String k) { switch(k) { case "plateau": return plateau; case "terraces": return terraces; case "mesa": return mesa; case "badlandsRidges": return badlandsRidges; case "hoodoos": return hoodoos; case "tepui": return tepui; default: throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.elevated"); } }

                /**
                 * Leaf with enabled plus five numbers. Terraces in the same group and
                 * RaisedTerraces under coastal read the same key names, but each reads its own
                 * map.
                 */
                public static final class Plateau implements ParamsNode {
                    /**
                     * Six final fields declared on one line; enabled is the only boolean among
                     * them.
                     */
                    public final boolean enabled; public final double weight; public final double stepBlocks; public final double riser; public final double flatten; public final double randomness;
                    /**
                     * Reads enabled first, then the five numbers, all under
                     * params.landforms.groups.elevated.plateau.
                     */
                    Plateau(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.elevated.plateau", "enabled", "weight", "stepBlocks", "riser", "flatten", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.elevated.plateau");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.elevated.plateau");
                        this.stepBlocks = ParamsIO.num(m, "stepBlocks", "params.landforms.groups.elevated.plateau");
                        this.riser = ParamsIO.num(m, "riser", "params.landforms.groups.elevated.plateau");
                        this.flatten = ParamsIO.num(m, "flatten", "params.landforms.groups.elevated.plateau");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.elevated.plateau");
                    }
                    /**
                     * True for the six keys the constructor reads.
                     */
                    @Override public boolean has(String k) { switch(k) { case "enabled": case "weight": case "stepBlocks": case "riser": case "flatten": case "randomness": return true; default: return false; } }
                    /**
                     * enabled has no case here, so num("enabled") throws although has accepts it.
                     */
                    @Override public double num(String k) { switch(k) { case "weight": return weight; case "stepBlocks": return stepBlocks; case "riser": return riser; case "flatten": return flatten; case "randomness": return randomness; default: throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.elevated.plateau"); } }
                    /**
                     * enabled is the only boolean; numeric keys throw here.
                     */
                    @Override public boolean bool(String k) { switch(k) { case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.elevated.plateau"); } }
                    /**
                     * Plateau is a leaf, so every node lookup throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.elevated.plateau"); }
                }

                /**
                 * Same six keys as Plateau, read from params.landforms.groups.elevated.terraces.
                 * The two classes are separate, so a change to one does not carry over to the
                 * other.
                 */
                public static final class Terraces implements ParamsNode {
                    public final boolean enabled; public final double weight; public final double stepBlocks; public final double riser; public final double flatten; public final double randomness;
                    /**
                     * Reads enabled, then weight, stepBlocks, riser, flatten and randomness,
                     * matching the field order.
                     */
                    Terraces(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.elevated.terraces", "enabled", "weight", "stepBlocks", "riser", "flatten", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.elevated.terraces");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.elevated.terraces");
                        this.stepBlocks = ParamsIO.num(m, "stepBlocks", "params.landforms.groups.elevated.terraces");
                        this.riser = ParamsIO.num(m, "riser", "params.landforms.groups.elevated.terraces");
                        this.flatten = ParamsIO.num(m, "flatten", "params.landforms.groups.elevated.terraces");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.elevated.terraces");
                    }
                    /**
                     * True for the six terraces keys.
                     */
                    @Override public boolean has(String k) { switch(k) { case "enabled": case "weight": case "stepBlocks": case "riser": case "flatten": case "randomness": return true; default: return false; } }
                    /**
                     * Five numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) { switch(k) { case "weight": return weight; case "stepBlocks": return stepBlocks; case "riser": return riser; case "flatten": return flatten; case "randomness": return randomness; default: throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.elevated.terraces"); } }
                    /**
                     * Returns enabled and throws for any other key.
                     */
                    @Override public boolean bool(String k) { switch(k) { case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.elevated.terraces"); } }
                    /**
                     * Terraces is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.elevated.terraces"); }
                }

                /**
                 * Leaf with enabled, weight, fineAmp, fineScale and randomness. JaggedPeaks under
                 * mountains has the same key set but is a separate class.
                 */
                public static final class Mesa implements ParamsNode {
                    public final boolean enabled; public final double weight; public final double fineAmp; public final double fineScale; public final double randomness;
                    /**
                     * Reads the five keys in field order under
                     * params.landforms.groups.elevated.mesa.
                     */
                    Mesa(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.elevated.mesa", "enabled", "weight", "fineAmp", "fineScale", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.elevated.mesa");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.elevated.mesa");
                        this.fineAmp = ParamsIO.num(m, "fineAmp", "params.landforms.groups.elevated.mesa");
                        this.fineScale = ParamsIO.num(m, "fineScale", "params.landforms.groups.elevated.mesa");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.elevated.mesa");
                    }
                    /**
                     * True for the five mesa keys.
                     */
                    @Override public boolean has(String k) { switch(k) { case "enabled": case "weight": case "fineAmp": case "fineScale": case "randomness": return true; default: return false; } }
                    /**
                     * Four numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) { switch(k) { case "weight": return weight; case "fineAmp": return fineAmp; case "fineScale": return fineScale; case "randomness": return randomness; default: throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.elevated.mesa"); } }
                    /**
                     * enabled is the only boolean in Mesa.
                     */
                    @Override public boolean bool(String k) { switch(k) { case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.elevated.mesa"); } }
                    /**
                     * Mesa is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.elevated.mesa"); }
                }

                /**
                 * Like Mesa but with wavelength where Mesa has fineScale.
                 */
                public static final class BadlandsRidges implements ParamsNode {
                    public final boolean enabled; public final double weight; public final double fineAmp; public final double wavelength; public final double randomness;
                    /**
                     * Reads enabled, weight, fineAmp, wavelength and randomness under
                     * params.landforms.groups.elevated.badlandsRidges.
                     */
                    BadlandsRidges(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.elevated.badlandsRidges", "enabled", "weight", "fineAmp", "wavelength", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.elevated.badlandsRidges");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.elevated.badlandsRidges");
                        this.fineAmp = ParamsIO.num(m, "fineAmp", "params.landforms.groups.elevated.badlandsRidges");
                        this.wavelength = ParamsIO.num(m, "wavelength", "params.landforms.groups.elevated.badlandsRidges");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.elevated.badlandsRidges");
                    }
                    /**
                     * True for the five badlandsRidges keys.
                     */
                    @Override public boolean has(String k) { switch(k) { case "enabled": case "weight": case "fineAmp": case "wavelength": case "randomness": return true; default: return false; } }
                    /**
                     * Four numeric cases; fineScale is not a key here and throws.
                     */
                    @Override public double num(String k) { switch(k) { case "weight": return weight; case "fineAmp": return fineAmp; case "wavelength": return wavelength; case "randomness": return randomness; default: throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.elevated.badlandsRidges"); } }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) { switch(k) { case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.elevated.badlandsRidges"); } }
                    /**
                     * BadlandsRidges is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.elevated.badlandsRidges"); }
                }

                /**
                 * enabled, weight and randomness plus three spike numbers. The same spike keys
                 * appear in IceSpikes, TowerKarst and StoneForest, each read separately.
                 */
                public static final class Hoodoos implements ParamsNode {
                    public final boolean enabled; public final double weight; public final double randomness; public final double spikeSpacing; public final double spikeRadius; public final double spikeHeight;
                    /**
                     * Reads randomness before the spike numbers, matching this class's field
                     * order.
                     */
                    Hoodoos(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.elevated.hoodoos", "enabled", "weight", "randomness", "spikeSpacing", "spikeRadius", "spikeHeight");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.elevated.hoodoos");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.elevated.hoodoos");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.elevated.hoodoos");
                        this.spikeSpacing = ParamsIO.num(m, "spikeSpacing", "params.landforms.groups.elevated.hoodoos");
                        this.spikeRadius = ParamsIO.num(m, "spikeRadius", "params.landforms.groups.elevated.hoodoos");
                        this.spikeHeight = ParamsIO.num(m, "spikeHeight", "params.landforms.groups.elevated.hoodoos");
                    }
                    /**
                     * True for the six hoodoos keys.
                     */
                    @Override public boolean has(String k) { switch(k) { case "enabled": case "weight": case "randomness": case "spikeSpacing": case "spikeRadius": case "spikeHeight": return true; default: return false; } }
                    /**
                     * Five numeric cases, including the three spike values.
                     */
                    @Override public double num(String k) { switch(k) { case "weight": return weight; case "randomness": return randomness; case "spikeSpacing": return spikeSpacing; case "spikeRadius": return spikeRadius; case "spikeHeight": return spikeHeight; default: throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.elevated.hoodoos"); } }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) { switch(k) { case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.elevated.hoodoos"); } }
                    /**
                     * Hoodoos is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.elevated.hoodoos"); }
                }

                /**
                 * Mesa's keys plus rarity, read from params.landforms.groups.elevated.tepui.
                 */
                public static final class Tepui implements ParamsNode {
                    public final boolean enabled; public final double weight; public final double rarity; public final double fineAmp; public final double fineScale; public final double randomness;
                    /**
                     * Reads rarity right after weight, then the fine values and randomness.
                     */
                    Tepui(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.elevated.tepui", "enabled", "weight", "rarity", "fineAmp", "fineScale", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.elevated.tepui");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.elevated.tepui");
                        this.rarity = ParamsIO.num(m, "rarity", "params.landforms.groups.elevated.tepui");
                        this.fineAmp = ParamsIO.num(m, "fineAmp", "params.landforms.groups.elevated.tepui");
                        this.fineScale = ParamsIO.num(m, "fineScale", "params.landforms.groups.elevated.tepui");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.elevated.tepui");
                    }
                    /**
                     * True for the six tepui keys.
                     */
                    @Override public boolean has(String k) { switch(k) { case "enabled": case "weight": case "rarity": case "fineAmp": case "fineScale": case "randomness": return true; default: return false; } }
                    /**
                     * Five numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) { switch(k) { case "weight": return weight; case "rarity": return rarity; case "fineAmp": return fineAmp; case "fineScale": return fineScale; case "randomness": return randomness; default: throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.elevated.tepui"); } }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) { switch(k) { case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.elevated.tepui"); } }
                    /**
                     * Tepui is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.elevated.tepui"); }
                }
            }

            // Hill landform settings: the nested Hills group and its five parameter blocks
            // (rolling hills, dune fields, coastal dunes, drumlins and loess).
            public static final class Hills implements ParamsNode {
                /**
                 * Five leaves under params.landforms.groups.hills, each held in a final field and
                 * returned by node.
                 */
                public final RollingHills rollingHills;
                public final DuneFields duneFields;
                public final CoastalDunes coastalDunes;
                public final Drumlins drumlins;
                public final Loess loess;

                /**
                 * A local prefix p keeps the group path in one place; p + ".duneFields", for
                 * example, gives params.landforms.groups.hills.duneFields.
                 */
                Hills(Map<String, Object> m) {
                    final String p = "params.landforms.groups.hills";
                    ParamsIO.verify(m, p, "rollingHills", "duneFields", "coastalDunes", "drumlins", "loess");
                    this.rollingHills = new RollingHills(ParamsIO.obj(m.get("rollingHills"), p + ".rollingHills"));
                    this.duneFields = new DuneFields(ParamsIO.obj(m.get("duneFields"), p + ".duneFields"));
                    this.coastalDunes = new CoastalDunes(ParamsIO.obj(m.get("coastalDunes"), p + ".coastalDunes"));
                    this.drumlins = new Drumlins(ParamsIO.obj(m.get("drumlins"), p + ".drumlins"));
                    this.loess = new Loess(ParamsIO.obj(m.get("loess"), p + ".loess"));
                }

                /**
                 * True for the five hill leaf names.
                 */
                @Override
                public boolean has(String key) {
                    return switch (key) {
                        case "rollingHills", "duneFields", "coastalDunes", "drumlins", "loess" -> true;
                        default -> false;
                    };
                }

                /**
                 * Hills holds only leaves, so num always throws.
                 */
                @Override
                public double num(String key) {
                    throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups.hills");
                }

                /**
                 * Hills holds only leaves, so bool always throws.
                 */
                @Override
                public boolean bool(String key) {
                    throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.hills");
                }

                /**
                 * Returns the leaf for key; weight and the other leaf keys throw at this level.
                 */
                @Override
                public ParamsNode node(String key) {
                    return switch (key) {
                        case "rollingHills" -> rollingHills;
                        case "duneFields" -> duneFields;
                        case "coastalDunes" -> coastalDunes;
                        case "drumlins" -> drumlins;
                        case "loess" -> loess;
                        default -> throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.hills");
                    };
                }

                /**
                 * Leaf with enabled and four numbers: weight, randomness, fineAmp and fineScale.
                 */
                public static final class RollingHills implements ParamsNode {
                    public final boolean enabled;
                    public final double weight;
                    public final double randomness;
                    public final double fineAmp;
                    public final double fineScale;

                    /**
                     * Its own prefix p is the parent prefix plus .rollingHills, written out in
                     * full rather than passed down from Hills.
                     */
                    RollingHills(Map<String, Object> m) {
                        final String p = "params.landforms.groups.hills.rollingHills";
                        ParamsIO.verify(m, p, "enabled", "weight", "randomness", "fineAmp", "fineScale");
                        this.enabled = ParamsIO.bool(m, "enabled", p);
                        this.weight = ParamsIO.num(m, "weight", p);
                        this.randomness = ParamsIO.num(m, "randomness", p);
                        this.fineAmp = ParamsIO.num(m, "fineAmp", p);
                        this.fineScale = ParamsIO.num(m, "fineScale", p);
                    }

                    /**
                     * True for the five rollingHills keys.
                     */
                    @Override
                    public boolean has(String key) {
                        return switch (key) {
                            case "enabled", "weight", "randomness", "fineAmp", "fineScale" -> true;
                            default -> false;
                        };
                    }

                    /**
                     * Four numeric cases; enabled throws here.
                     */
                    @Override
                    public double num(String key) {
                        return switch (key) {
                            case "weight" -> weight;
                            case "randomness" -> randomness;
                            case "fineAmp" -> fineAmp;
                            case "fineScale" -> fineScale;
                            default -> throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups.hills.rollingHills");
                        };
                    }

                    /**
                     * enabled is the only boolean.
                     */
                    @Override
                    public boolean bool(String key) {
                        return switch (key) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.hills.rollingHills");
                        };
                    }

                    /**
                     * RollingHills is a leaf, so node always throws.
                     */
                    @Override
                    public ParamsNode node(String key) {
                        throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.hills.rollingHills");
                    }
                }

                /**
                 * enabled plus seven numbers. CoastalDunes has the same set except maxHumidity.
                 */
                public static final class DuneFields implements ParamsNode {
                    public final boolean enabled;
                    public final double weight;
                    public final double maxHumidity;
                    public final double fineAmp;
                    public final double warpAmp;
                    public final double wavelength;
                    public final double freqCap;
                    public final double randomness;

                    /**
                     * Reads the eight keys in field order with the prefix
                     * params.landforms.groups.hills.duneFields.
                     */
                    DuneFields(Map<String, Object> m) {
                        final String p = "params.landforms.groups.hills.duneFields";
                        ParamsIO.verify(m, p, "enabled", "weight", "maxHumidity", "fineAmp", "warpAmp", "wavelength", "freqCap", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", p);
                        this.weight = ParamsIO.num(m, "weight", p);
                        this.maxHumidity = ParamsIO.num(m, "maxHumidity", p);
                        this.fineAmp = ParamsIO.num(m, "fineAmp", p);
                        this.warpAmp = ParamsIO.num(m, "warpAmp", p);
                        this.wavelength = ParamsIO.num(m, "wavelength", p);
                        this.freqCap = ParamsIO.num(m, "freqCap", p);
                        this.randomness = ParamsIO.num(m, "randomness", p);
                    }

                    /**
                     * True for the eight duneFields keys.
                     */
                    @Override
                    public boolean has(String key) {
                        return switch (key) {
                            case "enabled", "weight", "maxHumidity", "fineAmp", "warpAmp", "wavelength", "freqCap", "randomness" -> true;
                            default -> false;
                        };
                    }

                    /**
                     * Seven numeric cases, maxHumidity among them.
                     */
                    @Override
                    public double num(String key) {
                        return switch (key) {
                            case "weight" -> weight;
                            case "maxHumidity" -> maxHumidity;
                            case "fineAmp" -> fineAmp;
                            case "warpAmp" -> warpAmp;
                            case "wavelength" -> wavelength;
                            case "freqCap" -> freqCap;
                            case "randomness" -> randomness;
                            default -> throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups.hills.duneFields");
                        };
                    }

                    /**
                     * enabled is the only boolean.
                     */
                    @Override
                    public boolean bool(String key) {
                        return switch (key) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.hills.duneFields");
                        };
                    }

                    /**
                     * DuneFields is a leaf, so node always throws.
                     */
                    @Override
                    public ParamsNode node(String key) {
                        throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.hills.duneFields");
                    }
                }

                /**
                 * DuneFields' keys without maxHumidity, read from
                 * params.landforms.groups.hills.coastalDunes.
                 */
                public static final class CoastalDunes implements ParamsNode {
                    public final boolean enabled;
                    public final double weight;
                    public final double fineAmp;
                    public final double warpAmp;
                    public final double wavelength;
                    public final double freqCap;
                    public final double randomness;

                    /**
                     * Reads the seven keys in field order; has("maxHumidity") is false here even
                     * though DuneFields accepts it.
                     */
                    CoastalDunes(Map<String, Object> m) {
                        final String p = "params.landforms.groups.hills.coastalDunes";
                        ParamsIO.verify(m, p, "enabled", "weight", "fineAmp", "warpAmp", "wavelength", "freqCap", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", p);
                        this.weight = ParamsIO.num(m, "weight", p);
                        this.fineAmp = ParamsIO.num(m, "fineAmp", p);
                        this.warpAmp = ParamsIO.num(m, "warpAmp", p);
                        this.wavelength = ParamsIO.num(m, "wavelength", p);
                        this.freqCap = ParamsIO.num(m, "freqCap", p);
                        this.randomness = ParamsIO.num(m, "randomness", p);
                    }

                    /**
                     * True for the seven coastalDunes keys.
                     */
                    @Override
                    public boolean has(String key) {
                        return switch (key) {
                            case "enabled", "weight", "fineAmp", "warpAmp", "wavelength", "freqCap", "randomness" -> true;
                            default -> false;
                        };
                    }

                    /**
                     * Six numeric cases; maxHumidity falls to the default and throws.
                     */
                    @Override
                    public double num(String key) {
                        return switch (key) {
                            case "weight" -> weight;
                            case "fineAmp" -> fineAmp;
                            case "warpAmp" -> warpAmp;
                            case "wavelength" -> wavelength;
                            case "freqCap" -> freqCap;
                            case "randomness" -> randomness;
                            default -> throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups.hills.coastalDunes");
                        };
                    }

                    /**
                     * enabled is the only boolean.
                     */
                    @Override
                    public boolean bool(String key) {
                        return switch (key) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.hills.coastalDunes");
                        };
                    }

                    /**
                     * CoastalDunes is a leaf, so node always throws.
                     */
                    @Override
                    public ParamsNode node(String key) {
                        throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.hills.coastalDunes");
                    }
                }

                /**
                 * enabled plus six numbers, including heightBlocks and elongation; Yardangs under
                 * exotic also reads an elongation key, from its own map.
                 */
                public static final class Drumlins implements ParamsNode {
                    public final boolean enabled;
                    public final double weight;
                    public final double spikeSpacing;
                    public final double spikeRadius;
                    public final double heightBlocks;
                    public final double elongation;
                    public final double randomness;

                    /**
                     * Reads the seven keys in field order under
                     * params.landforms.groups.hills.drumlins.
                     */
                    Drumlins(Map<String, Object> m) {
                        final String p = "params.landforms.groups.hills.drumlins";
                        ParamsIO.verify(m, p, "enabled", "weight", "spikeSpacing", "spikeRadius", "heightBlocks", "elongation", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", p);
                        this.weight = ParamsIO.num(m, "weight", p);
                        this.spikeSpacing = ParamsIO.num(m, "spikeSpacing", p);
                        this.spikeRadius = ParamsIO.num(m, "spikeRadius", p);
                        this.heightBlocks = ParamsIO.num(m, "heightBlocks", p);
                        this.elongation = ParamsIO.num(m, "elongation", p);
                        this.randomness = ParamsIO.num(m, "randomness", p);
                    }

                    /**
                     * True for the seven drumlins keys.
                     */
                    @Override
                    public boolean has(String key) {
                        return switch (key) {
                            case "enabled", "weight", "spikeSpacing", "spikeRadius", "heightBlocks", "elongation", "randomness" -> true;
                            default -> false;
                        };
                    }

                    /**
                     * Six numeric cases; enabled throws here.
                     */
                    @Override
                    public double num(String key) {
                        return switch (key) {
                            case "weight" -> weight;
                            case "spikeSpacing" -> spikeSpacing;
                            case "spikeRadius" -> spikeRadius;
                            case "heightBlocks" -> heightBlocks;
                            case "elongation" -> elongation;
                            case "randomness" -> randomness;
                            default -> throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups.hills.drumlins");
                        };
                    }

                    /**
                     * enabled is the only boolean.
                     */
                    @Override
                    public boolean bool(String key) {
                        return switch (key) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.hills.drumlins");
                        };
                    }

                    /**
                     * Drumlins is a leaf, so node always throws.
                     */
                    @Override
                    public ParamsNode node(String key) {
                        throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.hills.drumlins");
                    }
                }

                /**
                 * enabled plus four numbers: weight, gullyDepth, gullyScale and randomness.
                 */
                public static final class Loess implements ParamsNode {
                    public final boolean enabled;
                    public final double weight;
                    public final double gullyDepth;
                    public final double gullyScale;
                    public final double randomness;

                    /**
                     * Reads the five keys in field order under
                     * params.landforms.groups.hills.loess.
                     */
                    Loess(Map<String, Object> m) {
                        final String p = "params.landforms.groups.hills.loess";
                        ParamsIO.verify(m, p, "enabled", "weight", "gullyDepth", "gullyScale", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", p);
                        this.weight = ParamsIO.num(m, "weight", p);
                        this.gullyDepth = ParamsIO.num(m, "gullyDepth", p);
                        this.gullyScale = ParamsIO.num(m, "gullyScale", p);
                        this.randomness = ParamsIO.num(m, "randomness", p);
                    }

                    /**
                     * True for the five loess keys.
                     */
                    @Override
                    public boolean has(String key) {
                        return switch (key) {
                            case "enabled", "weight", "gullyDepth", "gullyScale", "randomness" -> true;
                            default -> false;
                        };
                    }

                    /**
                     * Four numeric cases; enabled throws here.
                     */
                    @Override
                    public double num(String key) {
                        return switch (key) {
                            case "weight" -> weight;
                            case "gullyDepth" -> gullyDepth;
                            case "gullyScale" -> gullyScale;
                            case "randomness" -> randomness;
                            default -> throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups.hills.loess");
                        };
                    }

                    /**
                     * enabled is the only boolean.
                     */
                    @Override
                    public boolean bool(String key) {
                        return switch (key) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.hills.loess");
                        };
                    }

                    /**
                     * Loess is a leaf, so node always throws.
                     */
                    @Override
                    public ParamsNode node(String key) {
                        throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.hills.loess");
                    }
                }
            }

            /**
             * Six leaves under params.landforms.groups.mountains, built from their own sub-maps.
             */
            public static final class Mountains implements ParamsNode {
                public final JaggedPeaks jaggedPeaks;
                public final WeatheredRidges weatheredRidges;
                public final VolcanicField volcanicField;
                public final Caldera caldera;
                public final ShieldVolcano shieldVolcano;
                public final Geothermal geothermal;

                /**
                 * Gives the six leaf names to verify, then builds each leaf in field order.
                 */
                Mountains(Map<String, Object> m) {
                    ParamsIO.verify(m, "params.landforms.groups.mountains",
                            "jaggedPeaks", "weatheredRidges", "volcanicField", "caldera", "shieldVolcano", "geothermal");
                    this.jaggedPeaks = new JaggedPeaks(ParamsIO.obj(m.get("jaggedPeaks"), "params.landforms.groups.mountains.jaggedPeaks"));
                    this.weatheredRidges = new WeatheredRidges(ParamsIO.obj(m.get("weatheredRidges"), "params.landforms.groups.mountains.weatheredRidges"));
                    this.volcanicField = new VolcanicField(ParamsIO.obj(m.get("volcanicField"), "params.landforms.groups.mountains.volcanicField"));
                    this.caldera = new Caldera(ParamsIO.obj(m.get("caldera"), "params.landforms.groups.mountains.caldera"));
                    this.shieldVolcano = new ShieldVolcano(ParamsIO.obj(m.get("shieldVolcano"), "params.landforms.groups.mountains.shieldVolcano"));
                    this.geothermal = new Geothermal(ParamsIO.obj(m.get("geothermal"), "params.landforms.groups.mountains.geothermal"));
                }

                /**
                 * True for the six mountain leaf names.
                 */
                @Override public boolean has(String k) {
                    return switch (k) {
                        case "jaggedPeaks", "weatheredRidges", "volcanicField", "caldera", "shieldVolcano", "geothermal" -> true;
                        default -> false;
                    };
                }
                /**
                 * Mountains holds only leaves, so num and bool always throw.
                 */
                @Override public double num(String k) { throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.mountains"); }
                @Override public boolean bool(String k) { throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.mountains"); }
                /**
                 * Returns the leaf for k; leaf keys such as rarity throw at this level.
                 */
                @Override public ParamsNode node(String k) {
                    return switch (k) {
                        case "jaggedPeaks" -> jaggedPeaks;
                        case "weatheredRidges" -> weatheredRidges;
                        case "volcanicField" -> volcanicField;
                        case "caldera" -> caldera;
                        case "shieldVolcano" -> shieldVolcano;
                        case "geothermal" -> geothermal;
                        default -> throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.mountains");
                    };
                }

                /**
                 * Leaf with enabled, weight, fineAmp, fineScale and randomness, the same key set
                 * as Mesa.
                 */
                public static final class JaggedPeaks implements ParamsNode {
                    public final boolean enabled;
                    /**
                     * The comma declaration makes four separate final doubles, each assigned once
                     * in the constructor.
                     */
                    public final double weight, fineAmp, fineScale, randomness;

                    /**
                     * Reads the five keys in field order under
                     * params.landforms.groups.mountains.jaggedPeaks.
                     */
                    JaggedPeaks(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.mountains.jaggedPeaks", "enabled", "weight", "fineAmp", "fineScale", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.mountains.jaggedPeaks");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.mountains.jaggedPeaks");
                        this.fineAmp = ParamsIO.num(m, "fineAmp", "params.landforms.groups.mountains.jaggedPeaks");
                        this.fineScale = ParamsIO.num(m, "fineScale", "params.landforms.groups.mountains.jaggedPeaks");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.mountains.jaggedPeaks");
                    }

                    /**
                     * True for the five jaggedPeaks keys.
                     */
                    @Override public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "fineAmp", "fineScale", "randomness" -> true;
                            default -> false;
                        };
                    }
                    /**
                     * Four numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) {
                        return switch (k) {
                            case "weight" -> weight;
                            case "fineAmp" -> fineAmp;
                            case "fineScale" -> fineScale;
                            case "randomness" -> randomness;
                            default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.mountains.jaggedPeaks");
                        };
                    }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.mountains.jaggedPeaks");
                        };
                    }
                    /**
                     * JaggedPeaks is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.mountains.jaggedPeaks"); }
                }

                /**
                 * JaggedPeaks' keys plus smearBlocks.
                 */
                public static final class WeatheredRidges implements ParamsNode {
                    public final boolean enabled;
                    public final double weight, fineAmp, fineScale, smearBlocks, randomness;

                    /**
                     * Reads smearBlocks between fineScale and randomness, matching the field
                     * order.
                     */
                    WeatheredRidges(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.mountains.weatheredRidges", "enabled", "weight", "fineAmp", "fineScale", "smearBlocks", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.mountains.weatheredRidges");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.mountains.weatheredRidges");
                        this.fineAmp = ParamsIO.num(m, "fineAmp", "params.landforms.groups.mountains.weatheredRidges");
                        this.fineScale = ParamsIO.num(m, "fineScale", "params.landforms.groups.mountains.weatheredRidges");
                        this.smearBlocks = ParamsIO.num(m, "smearBlocks", "params.landforms.groups.mountains.weatheredRidges");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.mountains.weatheredRidges");
                    }

                    /**
                     * True for the six weatheredRidges keys.
                     */
                    @Override public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "fineAmp", "fineScale", "smearBlocks", "randomness" -> true;
                            default -> false;
                        };
                    }
                    /**
                     * Five numeric cases, smearBlocks among them.
                     */
                    @Override public double num(String k) {
                        return switch (k) {
                            case "weight" -> weight;
                            case "fineAmp" -> fineAmp;
                            case "fineScale" -> fineScale;
                            case "smearBlocks" -> smearBlocks;
                            case "randomness" -> randomness;
                            default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.mountains.weatheredRidges");
                        };
                    }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.mountains.weatheredRidges");
                        };
                    }
                    /**
                     * WeatheredRidges is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.mountains.weatheredRidges"); }
                }

                /**
                 * enabled plus seven numbers: rarity, point spacing and radius, coneBlocks and
                 * notchBlocks alongside weight and randomness.
                 */
                public static final class VolcanicField implements ParamsNode {
                    public final boolean enabled;
                    public final double weight, rarity, pointSpacing, pointRadius, coneBlocks, notchBlocks, randomness;

                    /**
                     * Reads the eight keys in field order under
                     * params.landforms.groups.mountains.volcanicField.
                     */
                    VolcanicField(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.mountains.volcanicField", "enabled", "weight", "rarity", "pointSpacing", "pointRadius", "coneBlocks", "notchBlocks", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.mountains.volcanicField");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.mountains.volcanicField");
                        this.rarity = ParamsIO.num(m, "rarity", "params.landforms.groups.mountains.volcanicField");
                        this.pointSpacing = ParamsIO.num(m, "pointSpacing", "params.landforms.groups.mountains.volcanicField");
                        this.pointRadius = ParamsIO.num(m, "pointRadius", "params.landforms.groups.mountains.volcanicField");
                        this.coneBlocks = ParamsIO.num(m, "coneBlocks", "params.landforms.groups.mountains.volcanicField");
                        this.notchBlocks = ParamsIO.num(m, "notchBlocks", "params.landforms.groups.mountains.volcanicField");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.mountains.volcanicField");
                    }

                    /**
                     * True for the eight volcanicField keys.
                     */
                    @Override public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "rarity", "pointSpacing", "pointRadius", "coneBlocks", "notchBlocks", "randomness" -> true;
                            default -> false;
                        };
                    }
                    /**
                     * Seven numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) {
                        return switch (k) {
                            case "weight" -> weight;
                            case "rarity" -> rarity;
                            case "pointSpacing" -> pointSpacing;
                            case "pointRadius" -> pointRadius;
                            case "coneBlocks" -> coneBlocks;
                            case "notchBlocks" -> notchBlocks;
                            case "randomness" -> randomness;
                            default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.mountains.volcanicField");
                        };
                    }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.mountains.volcanicField");
                        };
                    }
                    /**
                     * VolcanicField is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.mountains.volcanicField"); }
                }

                /**
                 * enabled plus eight numbers, including rimBlocks, bowlBlocks and lakeFill;
                 * MeteorCrater also reads a rimBlocks key, from its own map.
                 */
                public static final class Caldera implements ParamsNode {
                    public final boolean enabled;
                    public final double weight, rarity, pointSpacing, pointRadius, rimBlocks, bowlBlocks, lakeFill, randomness;

                    /**
                     * Reads the nine keys in field order under
                     * params.landforms.groups.mountains.caldera.
                     */
                    Caldera(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.mountains.caldera", "enabled", "weight", "rarity", "pointSpacing", "pointRadius", "rimBlocks", "bowlBlocks", "lakeFill", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.mountains.caldera");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.mountains.caldera");
                        this.rarity = ParamsIO.num(m, "rarity", "params.landforms.groups.mountains.caldera");
                        this.pointSpacing = ParamsIO.num(m, "pointSpacing", "params.landforms.groups.mountains.caldera");
                        this.pointRadius = ParamsIO.num(m, "pointRadius", "params.landforms.groups.mountains.caldera");
                        this.rimBlocks = ParamsIO.num(m, "rimBlocks", "params.landforms.groups.mountains.caldera");
                        this.bowlBlocks = ParamsIO.num(m, "bowlBlocks", "params.landforms.groups.mountains.caldera");
                        this.lakeFill = ParamsIO.num(m, "lakeFill", "params.landforms.groups.mountains.caldera");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.mountains.caldera");
                    }

                    /**
                     * True for the nine caldera keys.
                     */
                    @Override public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "rarity", "pointSpacing", "pointRadius", "rimBlocks", "bowlBlocks", "lakeFill", "randomness" -> true;
                            default -> false;
                        };
                    }
                    /**
                     * Eight numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) {
                        return switch (k) {
                            case "weight" -> weight;
                            case "rarity" -> rarity;
                            case "pointSpacing" -> pointSpacing;
                            case "pointRadius" -> pointRadius;
                            case "rimBlocks" -> rimBlocks;
                            case "bowlBlocks" -> bowlBlocks;
                            case "lakeFill" -> lakeFill;
                            case "randomness" -> randomness;
                            default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.mountains.caldera");
                        };
                    }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.mountains.caldera");
                        };
                    }
                    /**
                     * Caldera is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.mountains.caldera"); }
                }

                /**
                 * The smallest mountain leaf: enabled, weight, rarity and randomness.
                 */
                public static final class ShieldVolcano implements ParamsNode {
                    public final boolean enabled;
                    public final double weight, rarity, randomness;

                    /**
                     * Reads the four keys in field order under
                     * params.landforms.groups.mountains.shieldVolcano.
                     */
                    ShieldVolcano(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.mountains.shieldVolcano", "enabled", "weight", "rarity", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.mountains.shieldVolcano");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.mountains.shieldVolcano");
                        this.rarity = ParamsIO.num(m, "rarity", "params.landforms.groups.mountains.shieldVolcano");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.mountains.shieldVolcano");
                    }

                    /**
                     * True for the four shieldVolcano keys.
                     */
                    @Override public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "rarity", "randomness" -> true;
                            default -> false;
                        };
                    }
                    /**
                     * Three numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) {
                        return switch (k) {
                            case "weight" -> weight;
                            case "rarity" -> rarity;
                            case "randomness" -> randomness;
                            default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.mountains.shieldVolcano");
                        };
                    }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.mountains.shieldVolcano");
                        };
                    }
                    /**
                     * ShieldVolcano is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.mountains.shieldVolcano"); }
                }

                /**
                 * enabled plus weight, rarity, stepBlocks and randomness.
                 */
                public static final class Geothermal implements ParamsNode {
                    public final boolean enabled;
                    public final double weight, rarity, stepBlocks, randomness;

                    /**
                     * Reads the five keys in field order under
                     * params.landforms.groups.mountains.geothermal.
                     */
                    Geothermal(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.mountains.geothermal", "enabled", "weight", "rarity", "stepBlocks", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.mountains.geothermal");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.mountains.geothermal");
                        this.rarity = ParamsIO.num(m, "rarity", "params.landforms.groups.mountains.geothermal");
                        this.stepBlocks = ParamsIO.num(m, "stepBlocks", "params.landforms.groups.mountains.geothermal");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.mountains.geothermal");
                    }

                    /**
                     * True for the five geothermal keys.
                     */
                    @Override public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "rarity", "stepBlocks", "randomness" -> true;
                            default -> false;
                        };
                    }
                    /**
                     * Four numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) {
                        return switch (k) {
                            case "weight" -> weight;
                            case "rarity" -> rarity;
                            case "stepBlocks" -> stepBlocks;
                            case "randomness" -> randomness;
                            default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.mountains.geothermal");
                        };
                    }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.mountains.geothermal");
                        };
                    }
                    /**
                     * Geothermal is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.mountains.geothermal"); }
                }
            }

            // Coastal landform settings; each class reads and checks its own keys from a map
            // and exposes them through the ParamsNode accessors.
            public static final class Coastal implements ParamsNode {
                /**
                 * Nine leaves under params.landforms.groups.coastal.
                 */
                public final CliffCoast cliffCoast;
                public final SeaStacks seaStacks;
                public final Fjord fjord;
                public final Ria ria;
                public final BarrierIsland barrierIsland;
                public final TidalFlats tidalFlats;
                public final Atoll atoll;
                public final Skerries skerries;
                public final RaisedTerraces raisedTerraces;

                /**
                 * Builds the leaves in field order, starting with cliffCoast, which is not the
                 * order in which the leaf classes are declared below.
                 */
                Coastal(Map<String, Object> m) {
                    ParamsIO.verify(m, "params.landforms.groups.coastal",
                            "cliffCoast", "seaStacks", "fjord", "ria", "barrierIsland", "tidalFlats", "atoll", "skerries", "raisedTerraces");
                    this.cliffCoast = new CliffCoast(ParamsIO.obj(m.get("cliffCoast"), "params.landforms.groups.coastal.cliffCoast"));
                    this.seaStacks = new SeaStacks(ParamsIO.obj(m.get("seaStacks"), "params.landforms.groups.coastal.seaStacks"));
                    this.fjord = new Fjord(ParamsIO.obj(m.get("fjord"), "params.landforms.groups.coastal.fjord"));
                    this.ria = new Ria(ParamsIO.obj(m.get("ria"), "params.landforms.groups.coastal.ria"));
                    this.barrierIsland = new BarrierIsland(ParamsIO.obj(m.get("barrierIsland"), "params.landforms.groups.coastal.barrierIsland"));
                    this.tidalFlats = new TidalFlats(ParamsIO.obj(m.get("tidalFlats"), "params.landforms.groups.coastal.tidalFlats"));
                    this.atoll = new Atoll(ParamsIO.obj(m.get("atoll"), "params.landforms.groups.coastal.atoll"));
                    this.skerries = new Skerries(ParamsIO.obj(m.get("skerries"), "params.landforms.groups.coastal.skerries"));
                    this.raisedTerraces = new RaisedTerraces(ParamsIO.obj(m.get("raisedTerraces"), "params.landforms.groups.coastal.raisedTerraces"));
                }

                /**
                 * True for the nine coastal leaf names.
                 */
                @Override public boolean has(String k) {
                    return switch (k) {
                        case "cliffCoast", "seaStacks", "fjord", "ria", "barrierIsland", "tidalFlats", "atoll", "skerries", "raisedTerraces" -> true;
                        default -> false;
                    };
                }
                /**
                 * Coastal holds only leaves, so num and bool always throw.
                 */
                @Override public double num(String k) { throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.coastal"); }
                @Override public boolean bool(String k) { throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.coastal"); }
                /**
                 * Returns the leaf for k; leaf keys such as topBlocks throw at this level.
                 */
                @Override public ParamsNode node(String k) {
                    return switch (k) {
                        case "cliffCoast" -> cliffCoast;
                        case "seaStacks" -> seaStacks;
                        case "fjord" -> fjord;
                        case "ria" -> ria;
                        case "barrierIsland" -> barrierIsland;
                        case "tidalFlats" -> tidalFlats;
                        case "atoll" -> atoll;
                        case "skerries" -> skerries;
                        case "raisedTerraces" -> raisedTerraces;
                        default -> throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.coastal");
                    };
                }

                /**
                 * Fjord and Ria read the same five keys, drownWidth and drownDepth among them,
                 * from different maps.
                 */
                public static final class Fjord implements ParamsNode {
                    public final boolean enabled; public final double weight;
                    public final double drownWidth, drownDepth, randomness;
                    /**
                     * Fields are assigned without this., which changes nothing here because the
                     * only parameter, m, shares no field's name.
                     */
                    Fjord(Map<String,Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.coastal.fjord",
                                "enabled","weight","drownWidth","drownDepth","randomness");
                        enabled = ParamsIO.bool(m,"enabled","params.landforms.groups.coastal.fjord");
                        weight   = ParamsIO.num(m,"weight","params.landforms.groups.coastal.fjord");
                        drownWidth = ParamsIO.num(m,"drownWidth","params.landforms.groups.coastal.fjord");
                        drownDepth = ParamsIO.num(m,"drownDepth","params.landforms.groups.coastal.fjord");
                        randomness = ParamsIO.num(m,"randomness","params.landforms.groups.coastal.fjord");
                    }
                    /**
                     * True for the five fjord keys.
                     */
                    @Override public boolean has(String k) { return switch(k) {
                        case "enabled","weight","drownWidth","drownDepth","randomness" -> true; default -> false; }; }
                    /**
                     * Four numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) { return switch(k) {
                        case "weight" -> weight; case "drownWidth" -> drownWidth; case "drownDepth" -> drownDepth;
                        case "randomness" -> randomness;
                        default -> throw new IllegalArgumentException("no number '"+k+"' in params.landforms.groups.coastal.fjord"); }; }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) { return switch(k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '"+k+"' in params.landforms.groups.coastal.fjord"); }; }
                    /**
                     * Fjord is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '"+k+"' in params.landforms.groups.coastal.fjord"); }
                }
                /**
                 * Same keys as Fjord, read from params.landforms.groups.coastal.ria.
                 */
                public static final class Ria implements ParamsNode {
                    public final boolean enabled; public final double weight;
                    public final double drownWidth, drownDepth, randomness;
                    /**
                     * Reads the five keys in field order.
                     */
                    Ria(Map<String,Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.coastal.ria",
                                "enabled","weight","drownWidth","drownDepth","randomness");
                        enabled = ParamsIO.bool(m,"enabled","params.landforms.groups.coastal.ria");
                        weight   = ParamsIO.num(m,"weight","params.landforms.groups.coastal.ria");
                        drownWidth = ParamsIO.num(m,"drownWidth","params.landforms.groups.coastal.ria");
                        drownDepth = ParamsIO.num(m,"drownDepth","params.landforms.groups.coastal.ria");
                        randomness = ParamsIO.num(m,"randomness","params.landforms.groups.coastal.ria");
                    }
                    /**
                     * True for the five ria keys.
                     */
                    @Override public boolean has(String k) { return switch(k) {
                        case "enabled","weight","drownWidth","drownDepth","randomness" -> true; default -> false; }; }
                    /**
                     * Four numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) { return switch(k) {
                        case "weight" -> weight; case "drownWidth" -> drownWidth; case "drownDepth" -> drownDepth;
                        case "randomness" -> randomness;
                        default -> throw new IllegalArgumentException("no number '"+k+"' in params.landforms.groups.coastal.ria"); }; }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) { return switch(k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '"+k+"' in params.landforms.groups.coastal.ria"); }; }
                    /**
                     * Ria is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '"+k+"' in params.landforms.groups.coastal.ria"); }
                }
                /**
                 * enabled plus seven numbers, including lagoonDepth and motuBlocks.
                 */
                public static final class Atoll implements ParamsNode {
                    public final boolean enabled; public final double weight;
                    public final double rarity, pointSpacing, pointRadius;
                    public final double lagoonDepth, motuBlocks, randomness;
                    /**
                     * Reads the eight keys in field order under
                     * params.landforms.groups.coastal.atoll.
                     */
                    Atoll(Map<String,Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.coastal.atoll",
                                "enabled","weight","rarity","pointSpacing","pointRadius",
                                "lagoonDepth","motuBlocks","randomness");
                        enabled = ParamsIO.bool(m,"enabled","params.landforms.groups.coastal.atoll");
                        weight   = ParamsIO.num(m,"weight","params.landforms.groups.coastal.atoll");
                        rarity = ParamsIO.num(m,"rarity","params.landforms.groups.coastal.atoll");
                        pointSpacing = ParamsIO.num(m,"pointSpacing","params.landforms.groups.coastal.atoll");
                        pointRadius = ParamsIO.num(m,"pointRadius","params.landforms.groups.coastal.atoll");
                        lagoonDepth = ParamsIO.num(m,"lagoonDepth","params.landforms.groups.coastal.atoll");
                        motuBlocks = ParamsIO.num(m,"motuBlocks","params.landforms.groups.coastal.atoll");
                        randomness = ParamsIO.num(m,"randomness","params.landforms.groups.coastal.atoll");
                    }
                    /**
                     * True for the eight atoll keys.
                     */
                    @Override public boolean has(String k) { return switch(k) {
                        case "enabled","weight","rarity","pointSpacing","pointRadius","lagoonDepth","motuBlocks","randomness" -> true; default -> false; }; }
                    /**
                     * Seven numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) { return switch(k) {
                        case "weight" -> weight; case "rarity" -> rarity; case "pointSpacing" -> pointSpacing; case "pointRadius" -> pointRadius;
                        case "lagoonDepth" -> lagoonDepth; case "motuBlocks" -> motuBlocks; case "randomness" -> randomness;
                        default -> throw new IllegalArgumentException("no number '"+k+"' in params.landforms.groups.coastal.atoll"); }; }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) { return switch(k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '"+k+"' in params.landforms.groups.coastal.atoll"); }; }
                    /**
                     * Atoll is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '"+k+"' in params.landforms.groups.coastal.atoll"); }
                }
                /**
                 * enabled plus pointSpacing, pointRadius, topBlocks, weight and randomness.
                 */
                public static final class SeaStacks implements ParamsNode {
                    public final boolean enabled; public final double weight;
                    public final double pointSpacing, pointRadius, topBlocks, randomness;
                    /**
                     * Reads the six keys in field order under
                     * params.landforms.groups.coastal.seaStacks.
                     */
                    SeaStacks(Map<String,Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.coastal.seaStacks",
                                "enabled","weight","pointSpacing","pointRadius","topBlocks","randomness");
                        enabled = ParamsIO.bool(m,"enabled","params.landforms.groups.coastal.seaStacks");
                        weight   = ParamsIO.num(m,"weight","params.landforms.groups.coastal.seaStacks");
                        pointSpacing = ParamsIO.num(m,"pointSpacing","params.landforms.groups.coastal.seaStacks");
                        pointRadius = ParamsIO.num(m,"pointRadius","params.landforms.groups.coastal.seaStacks");
                        topBlocks = ParamsIO.num(m,"topBlocks","params.landforms.groups.coastal.seaStacks");
                        randomness = ParamsIO.num(m,"randomness","params.landforms.groups.coastal.seaStacks");
                    }
                    /**
                     * True for the six seaStacks keys.
                     */
                    @Override public boolean has(String k) { return switch(k) {
                        case "enabled","weight","pointSpacing","pointRadius","topBlocks","randomness" -> true; default -> false; }; }
                    /**
                     * Five numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) { return switch(k) {
                        case "weight" -> weight; case "pointSpacing" -> pointSpacing; case "pointRadius" -> pointRadius;
                        case "topBlocks" -> topBlocks; case "randomness" -> randomness;
                        default -> throw new IllegalArgumentException("no number '"+k+"' in params.landforms.groups.coastal.seaStacks"); }; }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) { return switch(k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '"+k+"' in params.landforms.groups.coastal.seaStacks"); }; }
                    /**
                     * SeaStacks is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '"+k+"' in params.landforms.groups.coastal.seaStacks"); }
                }
                /**
                 * Like SeaStacks but with spikeSpacing and spikeRadius where SeaStacks has
                 * pointSpacing and pointRadius.
                 */
                public static final class Skerries implements ParamsNode {
                    public final boolean enabled; public final double weight;
                    public final double spikeSpacing, spikeRadius, topBlocks, randomness;
                    /**
                     * Reads the six keys in field order under
                     * params.landforms.groups.coastal.skerries.
                     */
                    Skerries(Map<String,Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.coastal.skerries",
                                "enabled","weight","spikeSpacing","spikeRadius","topBlocks","randomness");
                        enabled = ParamsIO.bool(m,"enabled","params.landforms.groups.coastal.skerries");
                        weight   = ParamsIO.num(m,"weight","params.landforms.groups.coastal.skerries");
                        spikeSpacing = ParamsIO.num(m,"spikeSpacing","params.landforms.groups.coastal.skerries");
                        spikeRadius = ParamsIO.num(m,"spikeRadius","params.landforms.groups.coastal.skerries");
                        topBlocks = ParamsIO.num(m,"topBlocks","params.landforms.groups.coastal.skerries");
                        randomness = ParamsIO.num(m,"randomness","params.landforms.groups.coastal.skerries");
                    }
                    /**
                     * True for the six skerries keys; pointSpacing returns false here.
                     */
                    @Override public boolean has(String k) { return switch(k) {
                        case "enabled","weight","spikeSpacing","spikeRadius","topBlocks","randomness" -> true; default -> false; }; }
                    /**
                     * Five numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) { return switch(k) {
                        case "weight" -> weight; case "spikeSpacing" -> spikeSpacing; case "spikeRadius" -> spikeRadius;
                        case "topBlocks" -> topBlocks; case "randomness" -> randomness;
                        default -> throw new IllegalArgumentException("no number '"+k+"' in params.landforms.groups.coastal.skerries"); }; }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) { return switch(k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '"+k+"' in params.landforms.groups.coastal.skerries"); }; }
                    /**
                     * Skerries is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '"+k+"' in params.landforms.groups.coastal.skerries"); }
                }
                /**
                 * enabled plus barOffset, barWidth, barTop, weight and randomness.
                 */
                public static final class BarrierIsland implements ParamsNode {
                    public final boolean enabled; public final double weight;
                    public final double barOffset, barWidth, barTop, randomness;
                    /**
                     * Reads the six keys in field order under
                     * params.landforms.groups.coastal.barrierIsland.
                     */
                    BarrierIsland(Map<String,Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.coastal.barrierIsland",
                                "enabled","weight","barOffset","barWidth","barTop","randomness");
                        enabled = ParamsIO.bool(m,"enabled","params.landforms.groups.coastal.barrierIsland");
                        weight   = ParamsIO.num(m,"weight","params.landforms.groups.coastal.barrierIsland");
                        barOffset = ParamsIO.num(m,"barOffset","params.landforms.groups.coastal.barrierIsland");
                        barWidth = ParamsIO.num(m,"barWidth","params.landforms.groups.coastal.barrierIsland");
                        barTop = ParamsIO.num(m,"barTop","params.landforms.groups.coastal.barrierIsland");
                        randomness = ParamsIO.num(m,"randomness","params.landforms.groups.coastal.barrierIsland");
                    }
                    /**
                     * True for the six barrierIsland keys.
                     */
                    @Override public boolean has(String k) { return switch(k) {
                        case "enabled","weight","barOffset","barWidth","barTop","randomness" -> true; default -> false; }; }
                    /**
                     * Five numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) { return switch(k) {
                        case "weight" -> weight; case "barOffset" -> barOffset; case "barWidth" -> barWidth;
                        case "barTop" -> barTop; case "randomness" -> randomness;
                        default -> throw new IllegalArgumentException("no number '"+k+"' in params.landforms.groups.coastal.barrierIsland"); }; }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) { return switch(k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '"+k+"' in params.landforms.groups.coastal.barrierIsland"); }; }
                    /**
                     * BarrierIsland is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '"+k+"' in params.landforms.groups.coastal.barrierIsland"); }
                }
                /**
                 * Same six keys as Plateau and Terraces, read from
                 * params.landforms.groups.coastal.raisedTerraces.
                 */
                public static final class RaisedTerraces implements ParamsNode {
                    public final boolean enabled; public final double weight;
                    public final double stepBlocks, riser, flatten, randomness;
                    /**
                     * Reads the six keys in field order.
                     */
                    RaisedTerraces(Map<String,Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.coastal.raisedTerraces",
                                "enabled","weight","stepBlocks","riser","flatten","randomness");
                        enabled = ParamsIO.bool(m,"enabled","params.landforms.groups.coastal.raisedTerraces");
                        weight   = ParamsIO.num(m,"weight","params.landforms.groups.coastal.raisedTerraces");
                        stepBlocks = ParamsIO.num(m,"stepBlocks","params.landforms.groups.coastal.raisedTerraces");
                        riser = ParamsIO.num(m,"riser","params.landforms.groups.coastal.raisedTerraces");
                        flatten = ParamsIO.num(m,"flatten","params.landforms.groups.coastal.raisedTerraces");
                        randomness = ParamsIO.num(m,"randomness","params.landforms.groups.coastal.raisedTerraces");
                    }
                    /**
                     * True for the six raisedTerraces keys.
                     */
                    @Override public boolean has(String k) { return switch(k) {
                        case "enabled","weight","stepBlocks","riser","flatten","randomness" -> true; default -> false; }; }
                    /**
                     * Five numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) { return switch(k) {
                        case "weight" -> weight; case "stepBlocks" -> stepBlocks; case "riser" -> riser;
                        case "flatten" -> flatten; case "randomness" -> randomness;
                        default -> throw new IllegalArgumentException("no number '"+k+"' in params.landforms.groups.coastal.raisedTerraces"); }; }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) { return switch(k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '"+k+"' in params.landforms.groups.coastal.raisedTerraces"); }; }
                    /**
                     * RaisedTerraces is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '"+k+"' in params.landforms.groups.coastal.raisedTerraces"); }
                }
                /**
                 * enabled plus seven numbers, including cliffBoost, the platform values,
                 * cliffHeight and beachWidth.
                 */
                public static final class CliffCoast implements ParamsNode {
                    public final boolean enabled; public final double weight;
                    public final double cliffBoost, platformWidth, platformDepth;
                    public final double cliffHeight, beachWidth, randomness;
                    /**
                     * Reads the eight keys in field order under
                     * params.landforms.groups.coastal.cliffCoast.
                     */
                    CliffCoast(Map<String,Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.coastal.cliffCoast",
                                "enabled","weight","cliffBoost","platformWidth","platformDepth",
                                "cliffHeight","beachWidth","randomness");
                        enabled = ParamsIO.bool(m,"enabled","params.landforms.groups.coastal.cliffCoast");
                        weight   = ParamsIO.num(m,"weight","params.landforms.groups.coastal.cliffCoast");
                        cliffBoost = ParamsIO.num(m,"cliffBoost","params.landforms.groups.coastal.cliffCoast");
                        platformWidth = ParamsIO.num(m,"platformWidth","params.landforms.groups.coastal.cliffCoast");
                        platformDepth = ParamsIO.num(m,"platformDepth","params.landforms.groups.coastal.cliffCoast");
                        cliffHeight = ParamsIO.num(m,"cliffHeight","params.landforms.groups.coastal.cliffCoast");
                        beachWidth = ParamsIO.num(m,"beachWidth","params.landforms.groups.coastal.cliffCoast");
                        randomness = ParamsIO.num(m,"randomness","params.landforms.groups.coastal.cliffCoast");
                    }
                    /**
                     * True for the eight cliffCoast keys.
                     */
                    @Override public boolean has(String k) { return switch(k) {
                        case "enabled","weight","cliffBoost","platformWidth","platformDepth","cliffHeight","beachWidth","randomness" -> true; default -> false; }; }
                    /**
                     * Seven numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) { return switch(k) {
                        case "weight" -> weight; case "cliffBoost" -> cliffBoost; case "platformWidth" -> platformWidth;
                        case "platformDepth" -> platformDepth; case "cliffHeight" -> cliffHeight; case "beachWidth" -> beachWidth;
                        case "randomness" -> randomness;
                        default -> throw new IllegalArgumentException("no number '"+k+"' in params.landforms.groups.coastal.cliffCoast"); }; }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) { return switch(k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '"+k+"' in params.landforms.groups.coastal.cliffCoast"); }; }
                    /**
                     * CliffCoast is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '"+k+"' in params.landforms.groups.coastal.cliffCoast"); }
                }
                /**
                 * The smallest coastal leaf: enabled, weight, flatWidth and randomness.
                 */
                public static final class TidalFlats implements ParamsNode {
                    public final boolean enabled; public final double weight;
                    public final double flatWidth, randomness;
                    /**
                     * Reads the four keys in field order under
                     * params.landforms.groups.coastal.tidalFlats.
                     */
                    TidalFlats(Map<String,Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.coastal.tidalFlats",
                                "enabled","weight","flatWidth","randomness");
                        enabled = ParamsIO.bool(m,"enabled","params.landforms.groups.coastal.tidalFlats");
                        weight   = ParamsIO.num(m,"weight","params.landforms.groups.coastal.tidalFlats");
                        flatWidth = ParamsIO.num(m,"flatWidth","params.landforms.groups.coastal.tidalFlats");
                        randomness = ParamsIO.num(m,"randomness","params.landforms.groups.coastal.tidalFlats");
                    }
                    /**
                     * True for the four tidalFlats keys.
                     */
                    @Override public boolean has(String k) { return switch(k) {
                        case "enabled","weight","flatWidth","randomness" -> true; default -> false; }; }
                    /**
                     * Three numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) { return switch(k) {
                        case "weight" -> weight; case "flatWidth" -> flatWidth; case "randomness" -> randomness;
                        default -> throw new IllegalArgumentException("no number '"+k+"' in params.landforms.groups.coastal.tidalFlats"); }; }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) { return switch(k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '"+k+"' in params.landforms.groups.coastal.tidalFlats"); }; }
                    /**
                     * TidalFlats is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '"+k+"' in params.landforms.groups.coastal.tidalFlats"); }
                }
            }

            /**
             * Seven leaves under params.landforms.groups.fluvial.
             */
            public static final class Fluvial implements ParamsNode {
        /**
         * Six of the seven leaf fields are declared on this line and alluvialFan on the next; all
         * are final and set in the constructor.
         */
        public final Canyon canyon; public final BraidedRiver braidedRiver; public final Oxbows oxbows; public final Wetlands wetlands; public final SaltPan saltPan; public final Oasis oasis;
        public final AlluvialFan alluvialFan;

                /**
                 * Gives the seven leaf names to verify, then builds each leaf in field order.
                 */
                Fluvial(Map<String, Object> m) {
                    ParamsIO.verify(m, "params.landforms.groups.fluvial", "canyon", "braidedRiver", "oxbows", "wetlands", "saltPan", "oasis", "alluvialFan");
                    // Builds six leaves in one statement sequence, each from its own sub-map and
                    // path; alluvialFan follows on the next line.
                    canyon = new Canyon(ParamsIO.obj(m.get("canyon"), "params.landforms.groups.fluvial.canyon")); braidedRiver = new BraidedRiver(ParamsIO.obj(m.get("braidedRiver"), "params.landforms.groups.fluvial.braidedRiver")); oxbows = new Oxbows(ParamsIO.obj(m.get("oxbows"), "params.landforms.groups.fluvial.oxbows")); wetlands = new Wetlands(ParamsIO.obj(m.get("wetlands"), "params.landforms.groups.fluvial.wetlands")); saltPan = new SaltPan(ParamsIO.obj(m.get("saltPan"), "params.landforms.groups.fluvial.saltPan")); oasis = new Oasis(ParamsIO.obj(m.get("oasis"), "params.landforms.groups.fluvial.oasis"));
                    alluvialFan = new AlluvialFan(ParamsIO.obj(m.get("alluvialFan"), "params.landforms.groups.fluvial.alluvialFan"));
                }
                /**
                 * True for the seven fluvial leaf names.
                 */
                @Override public boolean has(String k) { return switch (k) { case "canyon", "braidedRiver", "oxbows", "wetlands", "saltPan", "oasis", "alluvialFan" -> true; default -> false; }; }
                /**
                 * Fluvial holds only leaves, so num always throws.
                 */
                @Override public double num(String k) { throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.fluvial"); }
                /**
                 * Fluvial holds only leaves, so bool always throws.
                 */
                @Override public boolean bool(String k) { throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.fluvial"); }
                /**
                 * Returns the leaf for k; leaf keys such as slotDepth throw at this level.
                 */
                @Override public ParamsNode node(String k) { return switch (k) { case "canyon" -> canyon; case "braidedRiver" -> braidedRiver; case "oxbows" -> oxbows; case "wetlands" -> wetlands; case "saltPan" -> saltPan; case "oasis" -> oasis; case "alluvialFan" -> alluvialFan; default -> throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.fluvial"); }; }

                /**
                 * enabled plus slotDepth, slotWidth, wallExp, weight and randomness.
                 */
                public static final class Canyon implements ParamsNode {
                    public final boolean enabled; public final double weight; public final double slotDepth; public final double slotWidth; public final double wallExp; public final double randomness;
                    /**
                     * Reads the six keys in field order under
                     * params.landforms.groups.fluvial.canyon.
                     */
                    Canyon(Map<String, Object> m) { ParamsIO.verify(m, "params.landforms.groups.fluvial.canyon", "enabled", "weight", "slotDepth", "slotWidth", "wallExp", "randomness"); enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.fluvial.canyon"); weight = ParamsIO.num(m, "weight", "params.landforms.groups.fluvial.canyon"); slotDepth = ParamsIO.num(m, "slotDepth", "params.landforms.groups.fluvial.canyon"); slotWidth = ParamsIO.num(m, "slotWidth", "params.landforms.groups.fluvial.canyon"); wallExp = ParamsIO.num(m, "wallExp", "params.landforms.groups.fluvial.canyon"); randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.fluvial.canyon"); }
                    /**
                     * True for the six canyon keys.
                     */
                    @Override public boolean has(String k) { return switch (k) { case "enabled", "weight", "slotDepth", "slotWidth", "wallExp", "randomness" -> true; default -> false; }; }
                    /**
                     * Five numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) { return switch (k) { case "weight" -> weight; case "slotDepth" -> slotDepth; case "slotWidth" -> slotWidth; case "wallExp" -> wallExp; case "randomness" -> randomness; default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.fluvial.canyon"); }; }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) { return switch (k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.fluvial.canyon"); }; }
                    /**
                     * Canyon is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.fluvial.canyon"); }
                }

                /**
                 * enabled plus braidWidth, threadDepth, threadScale, weight and randomness.
                 */
                public static final class BraidedRiver implements ParamsNode {
                    public final boolean enabled; public final double weight; public final double braidWidth;
                    public final double threadDepth;
                    public final double threadScale;
                    public final double randomness;
                    /**
                     * Reads the six keys in field order under
                     * params.landforms.groups.fluvial.braidedRiver.
                     */
                    BraidedRiver(Map<String, Object> m) { ParamsIO.verify(m, "params.landforms.groups.fluvial.braidedRiver", "enabled", "weight", "braidWidth", "threadDepth", "threadScale", "randomness"); enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.fluvial.braidedRiver"); weight = ParamsIO.num(m, "weight", "params.landforms.groups.fluvial.braidedRiver"); braidWidth = ParamsIO.num(m, "braidWidth", "params.landforms.groups.fluvial.braidedRiver"); threadDepth = ParamsIO.num(m, "threadDepth", "params.landforms.groups.fluvial.braidedRiver"); threadScale = ParamsIO.num(m, "threadScale", "params.landforms.groups.fluvial.braidedRiver"); randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.fluvial.braidedRiver"); }
                    /**
                     * True for the six braidedRiver keys.
                     */
                    @Override public boolean has(String k) { return switch (k) { case "enabled", "weight", "braidWidth", "threadDepth", "threadScale", "randomness" -> true; default -> false; }; }
                    /**
                     * Five numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) { return switch (k) { case "weight" -> weight; case "braidWidth" -> braidWidth; case "threadDepth" -> threadDepth; case "threadScale" -> threadScale; case "randomness" -> randomness; default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.fluvial.braidedRiver"); }; }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) { return switch (k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.fluvial.braidedRiver"); }; }
                    /**
                     * BraidedRiver is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.fluvial.braidedRiver"); }
                }

                /**
                 * enabled plus four pond numbers, weight and randomness.
                 */
                public static final class Oxbows implements ParamsNode {
                    public final boolean enabled; public final double weight;
                    public final double pondSpacing;
                    public final double pondRadius;
                    public final double pondDepth;
                    public final double pondChance;
                    public final double randomness;
                    /**
                     * Reads the seven keys in field order under
                     * params.landforms.groups.fluvial.oxbows.
                     */
                    Oxbows(Map<String, Object> m) { ParamsIO.verify(m, "params.landforms.groups.fluvial.oxbows", "enabled", "weight", "pondSpacing", "pondRadius", "pondDepth", "pondChance", "randomness"); enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.fluvial.oxbows"); weight = ParamsIO.num(m, "weight", "params.landforms.groups.fluvial.oxbows"); pondSpacing = ParamsIO.num(m, "pondSpacing", "params.landforms.groups.fluvial.oxbows"); pondRadius = ParamsIO.num(m, "pondRadius", "params.landforms.groups.fluvial.oxbows"); pondDepth = ParamsIO.num(m, "pondDepth", "params.landforms.groups.fluvial.oxbows"); pondChance = ParamsIO.num(m, "pondChance", "params.landforms.groups.fluvial.oxbows"); randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.fluvial.oxbows"); }
                    /**
                     * True for the seven oxbows keys.
                     */
                    @Override public boolean has(String k) { return switch (k) { case "enabled", "weight", "pondSpacing", "pondRadius", "pondDepth", "pondChance", "randomness" -> true; default -> false; }; }
                    /**
                     * Six numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) { return switch (k) { case "weight" -> weight; case "pondSpacing" -> pondSpacing; case "pondRadius" -> pondRadius; case "pondDepth" -> pondDepth; case "pondChance" -> pondChance; case "randomness" -> randomness; default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.fluvial.oxbows"); }; }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) { return switch (k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.fluvial.oxbows"); }; }
                    /**
                     * Oxbows is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.fluvial.oxbows"); }
                }

                /**
                 * enabled plus poolDepth, poolScale, poolThreshold, weight and randomness.
                 */
                public static final class Wetlands implements ParamsNode {
                    public final boolean enabled; public final double weight;
                    public final double poolDepth;
                    public final double poolScale;
                    public final double poolThreshold;
                    public final double randomness;
                    /**
                     * Reads the six keys in field order under
                     * params.landforms.groups.fluvial.wetlands.
                     */
                    Wetlands(Map<String, Object> m) { ParamsIO.verify(m, "params.landforms.groups.fluvial.wetlands", "enabled", "weight", "poolDepth", "poolScale", "poolThreshold", "randomness"); enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.fluvial.wetlands"); weight = ParamsIO.num(m, "weight", "params.landforms.groups.fluvial.wetlands"); poolDepth = ParamsIO.num(m, "poolDepth", "params.landforms.groups.fluvial.wetlands"); poolScale = ParamsIO.num(m, "poolScale", "params.landforms.groups.fluvial.wetlands"); poolThreshold = ParamsIO.num(m, "poolThreshold", "params.landforms.groups.fluvial.wetlands"); randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.fluvial.wetlands"); }
                    /**
                     * True for the six wetlands keys.
                     */
                    @Override public boolean has(String k) { return switch (k) { case "enabled", "weight", "poolDepth", "poolScale", "poolThreshold", "randomness" -> true; default -> false; }; }
                    /**
                     * Five numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) { return switch (k) { case "weight" -> weight; case "poolDepth" -> poolDepth; case "poolScale" -> poolScale; case "poolThreshold" -> poolThreshold; case "randomness" -> randomness; default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.fluvial.wetlands"); }; }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) { return switch (k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.fluvial.wetlands"); }; }
                    /**
                     * Wetlands is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.fluvial.wetlands"); }
                }

                /**
                 * Holds only the three keys shared by every leaf: enabled, weight and randomness.
                 */
                public static final class SaltPan implements ParamsNode {
                    public final boolean enabled; public final double weight; public final double randomness;
                    /**
                     * Reads the three keys under params.landforms.groups.fluvial.saltPan.
                     */
                    SaltPan(Map<String, Object> m) { ParamsIO.verify(m, "params.landforms.groups.fluvial.saltPan", "enabled", "weight", "randomness"); enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.fluvial.saltPan"); weight = ParamsIO.num(m, "weight", "params.landforms.groups.fluvial.saltPan"); randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.fluvial.saltPan"); }
                    /**
                     * True for the three saltPan keys.
                     */
                    @Override public boolean has(String k) { return switch (k) { case "enabled", "weight", "randomness" -> true; default -> false; }; }
                    /**
                     * weight and randomness are the only numbers.
                     */
                    @Override public double num(String k) { return switch (k) { case "weight" -> weight; case "randomness" -> randomness; default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.fluvial.saltPan"); }; }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) { return switch (k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.fluvial.saltPan"); }; }
                    /**
                     * SaltPan is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.fluvial.saltPan"); }
                }

                /**
                 * enabled plus spacing, radius, depth, chance, weight and randomness, with plain
                 * names unlike the pond keys in Oxbows.
                 */
                public static final class Oasis implements ParamsNode {
                    public final boolean enabled; public final double weight;
                    public final double spacing;
                    public final double radius;
                    public final double depth;
                    public final double chance;
                    public final double randomness;
                    /**
                     * Reads the seven keys in field order under
                     * params.landforms.groups.fluvial.oasis.
                     */
                    Oasis(Map<String, Object> m) { ParamsIO.verify(m, "params.landforms.groups.fluvial.oasis", "enabled", "weight", "spacing", "radius", "depth", "chance", "randomness"); enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.fluvial.oasis"); weight = ParamsIO.num(m, "weight", "params.landforms.groups.fluvial.oasis"); spacing = ParamsIO.num(m, "spacing", "params.landforms.groups.fluvial.oasis"); radius = ParamsIO.num(m, "radius", "params.landforms.groups.fluvial.oasis"); depth = ParamsIO.num(m, "depth", "params.landforms.groups.fluvial.oasis"); chance = ParamsIO.num(m, "chance", "params.landforms.groups.fluvial.oasis"); randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.fluvial.oasis"); }
                    /**
                     * True for the seven oasis keys.
                     */
                    @Override public boolean has(String k) { return switch (k) { case "enabled", "weight", "spacing", "radius", "depth", "chance", "randomness" -> true; default -> false; }; }
                    /**
                     * Six numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) { return switch (k) { case "weight" -> weight; case "spacing" -> spacing; case "radius" -> radius; case "depth" -> depth; case "chance" -> chance; case "randomness" -> randomness; default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.fluvial.oasis"); }; }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) { return switch (k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.fluvial.oasis"); }; }
                    /**
                     * Oasis is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.fluvial.oasis"); }
                }

                /**
                 * enabled plus fanBlocks, lobeScale, weight and randomness.
                 */
                public static final class AlluvialFan implements ParamsNode {
                    public final boolean enabled; public final double weight; public final double fanBlocks; public final double lobeScale; public final double randomness;
                    /**
                     * Reads the five keys in field order under
                     * params.landforms.groups.fluvial.alluvialFan.
                     */
                    AlluvialFan(Map<String, Object> m) { ParamsIO.verify(m, "params.landforms.groups.fluvial.alluvialFan", "enabled", "weight", "fanBlocks", "lobeScale", "randomness"); enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.fluvial.alluvialFan"); weight = ParamsIO.num(m, "weight", "params.landforms.groups.fluvial.alluvialFan"); fanBlocks = ParamsIO.num(m, "fanBlocks", "params.landforms.groups.fluvial.alluvialFan"); lobeScale = ParamsIO.num(m, "lobeScale", "params.landforms.groups.fluvial.alluvialFan"); randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.fluvial.alluvialFan"); }
                    /**
                     * True for the five alluvialFan keys.
                     */
                    @Override public boolean has(String k) { return switch (k) { case "enabled", "weight", "fanBlocks", "lobeScale", "randomness" -> true; default -> false; }; }
                    /**
                     * Four numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) { return switch (k) { case "weight" -> weight; case "fanBlocks" -> fanBlocks; case "lobeScale" -> lobeScale; case "randomness" -> randomness; default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.fluvial.alluvialFan"); }; }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) { return switch (k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.fluvial.alluvialFan"); }; }
                    /**
                     * AlluvialFan is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.fluvial.alluvialFan"); }
                }
            }

            /**
             * params.landforms.groups.glacial with seven leaves. The leaf classes are declared
             * before the fields that hold them; Java allows that order, and the constructor
             * further down builds them.
             */
            public static final class Glacial implements ParamsNode {

                /**
                 * enabled plus seven numbers, including maxTemp, thickBlocks and three crevasse
                 * values.
                 */
                public static final class IceSheet implements ParamsNode {
                    public final boolean enabled;
                    public final double weight, maxTemp;
                    public final double thickBlocks;
                    public final double crevasseSpacing, crevasseWidth, crevasseDepth;
                    public final double randomness;

                    /**
                     * Reads the eight keys in field order under
                     * params.landforms.groups.glacial.iceSheet.
                     */
                    IceSheet(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.glacial.iceSheet", "enabled", "weight", "maxTemp", "thickBlocks", "crevasseSpacing", "crevasseWidth", "crevasseDepth", "randomness");
                        enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.glacial.iceSheet");
                        weight = ParamsIO.num(m, "weight", "params.landforms.groups.glacial.iceSheet");
                        maxTemp = ParamsIO.num(m, "maxTemp", "params.landforms.groups.glacial.iceSheet");
                        thickBlocks = ParamsIO.num(m, "thickBlocks", "params.landforms.groups.glacial.iceSheet");
                        crevasseSpacing = ParamsIO.num(m, "crevasseSpacing", "params.landforms.groups.glacial.iceSheet");
                        crevasseWidth = ParamsIO.num(m, "crevasseWidth", "params.landforms.groups.glacial.iceSheet");
                        crevasseDepth = ParamsIO.num(m, "crevasseDepth", "params.landforms.groups.glacial.iceSheet");
                        randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.glacial.iceSheet");
                    }

                    /**
                     * True for the eight iceSheet keys.
                     */
                    @Override
                    public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "maxTemp",
                                "thickBlocks", "crevasseSpacing", "crevasseWidth",
                                "crevasseDepth", "randomness" -> true;
                            default -> false;
                        };
                    }

                    /**
                     * Seven numeric cases; enabled throws here.
                     */
                    @Override
                    public double num(String k) {
                        return switch (k) {
                            case "weight" -> weight;
                            case "maxTemp" -> maxTemp;
                            case "thickBlocks" -> thickBlocks;
                            case "crevasseSpacing" -> crevasseSpacing;
                            case "crevasseWidth" -> crevasseWidth;
                            case "crevasseDepth" -> crevasseDepth;
                            case "randomness" -> randomness;
                            default ->
                                throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.glacial.iceSheet");
                        };
                    }

                    /**
                     * enabled is the only boolean.
                     */
                    @Override
                    public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default ->
                                throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.glacial.iceSheet");
                        };
                    }

                    /**
                     * IceSheet is a leaf, so node always throws.
                     */
                    @Override
                    public ParamsNode node(String k) {
                        throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.glacial.iceSheet");
                    }
                }

                /**
                 * enabled plus troughWidth, troughDepth, weight and randomness.
                 */
                public static final class UValley implements ParamsNode {
                    public final boolean enabled;
                    public final double weight;
                    public final double troughWidth, troughDepth;
                    public final double randomness;

                    /**
                     * Reads the five keys in field order under
                     * params.landforms.groups.glacial.uValley.
                     */
                    UValley(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.glacial.uValley", "enabled", "weight", "troughWidth", "troughDepth", "randomness");
                        enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.glacial.uValley");
                        weight = ParamsIO.num(m, "weight", "params.landforms.groups.glacial.uValley");
                        troughWidth = ParamsIO.num(m, "troughWidth", "params.landforms.groups.glacial.uValley");
                        troughDepth = ParamsIO.num(m, "troughDepth", "params.landforms.groups.glacial.uValley");
                        randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.glacial.uValley");
                    }

                    /**
                     * True for the five uValley keys.
                     */
                    @Override
                    public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "troughWidth", "troughDepth", "randomness" -> true;
                            default -> false;
                        };
                    }

                    /**
                     * Four numeric cases; enabled throws here.
                     */
                    @Override
                    public double num(String k) {
                        return switch (k) {
                            case "weight" -> weight;
                            case "troughWidth" -> troughWidth;
                            case "troughDepth" -> troughDepth;
                            case "randomness" -> randomness;
                            default ->
                                throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.glacial.uValley");
                        };
                    }

                    /**
                     * enabled is the only boolean.
                     */
                    @Override
                    public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default ->
                                throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.glacial.uValley");
                        };
                    }

                    /**
                     * UValley is a leaf, so node always throws.
                     */
                    @Override
                    public ParamsNode node(String k) {
                        throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.glacial.uValley");
                    }
                }

                /**
                 * enabled plus rarity, chasmDepth, chasmScale, weight and randomness.
                 */
                public static final class GlacialChasm implements ParamsNode {
                    public final boolean enabled;
                    public final double weight, rarity;
                    public final double chasmDepth, chasmScale, randomness;

                    /**
                     * Reads the six keys in field order under
                     * params.landforms.groups.glacial.glacialChasm.
                     */
                    GlacialChasm(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.glacial.glacialChasm", "enabled", "weight", "rarity", "chasmDepth", "chasmScale", "randomness");
                        enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.glacial.glacialChasm");
                        weight = ParamsIO.num(m, "weight", "params.landforms.groups.glacial.glacialChasm");
                        rarity = ParamsIO.num(m, "rarity", "params.landforms.groups.glacial.glacialChasm");
                        chasmDepth = ParamsIO.num(m, "chasmDepth", "params.landforms.groups.glacial.glacialChasm");
                        chasmScale = ParamsIO.num(m, "chasmScale", "params.landforms.groups.glacial.glacialChasm");
                        randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.glacial.glacialChasm");
                    }

                    /**
                     * True for the six glacialChasm keys.
                     */
                    @Override
                    public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "rarity",
                                 "chasmDepth", "chasmScale", "randomness" -> true;
                            default -> false;
                        };
                    }

                    /**
                     * Five numeric cases; enabled throws here.
                     */
                    @Override
                    public double num(String k) {
                        return switch (k) {
                            case "weight" -> weight;
                            case "rarity" -> rarity;
                            case "chasmDepth" -> chasmDepth;
                            case "chasmScale" -> chasmScale;
                            case "randomness" -> randomness;
                            default ->
                                throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.glacial.glacialChasm");
                        };
                    }

                    /**
                     * enabled is the only boolean.
                     */
                    @Override
                    public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default ->
                                throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.glacial.glacialChasm");
                        };
                    }

                    /**
                     * GlacialChasm is a leaf, so node always throws.
                     */
                    @Override
                    public ParamsNode node(String k) {
                        throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.glacial.glacialChasm");
                    }
                }

                /**
                 * enabled plus the three spike numbers shared by name with Hoodoos, TowerKarst and
                 * StoneForest.
                 */
                public static final class IceSpikes implements ParamsNode {
                    public final boolean enabled;
                    public final double weight;
                    public final double spikeSpacing, spikeRadius, spikeHeight, randomness;

                    /**
                     * Reads the six keys in field order under
                     * params.landforms.groups.glacial.iceSpikes.
                     */
                    IceSpikes(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.glacial.iceSpikes", "enabled", "weight", "spikeSpacing", "spikeRadius", "spikeHeight", "randomness");
                        enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.glacial.iceSpikes");
                        weight = ParamsIO.num(m, "weight", "params.landforms.groups.glacial.iceSpikes");
                        spikeSpacing = ParamsIO.num(m, "spikeSpacing", "params.landforms.groups.glacial.iceSpikes");
                        spikeRadius = ParamsIO.num(m, "spikeRadius", "params.landforms.groups.glacial.iceSpikes");
                        spikeHeight = ParamsIO.num(m, "spikeHeight", "params.landforms.groups.glacial.iceSpikes");
                        randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.glacial.iceSpikes");
                    }

                    /**
                     * True for the six iceSpikes keys.
                     */
                    @Override
                    public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "spikeSpacing", "spikeRadius",
                                 "spikeHeight", "randomness" -> true;
                            default -> false;
                        };
                    }

                    /**
                     * Five numeric cases; enabled throws here.
                     */
                    @Override
                    public double num(String k) {
                        return switch (k) {
                            case "weight" -> weight;
                            case "spikeSpacing" -> spikeSpacing;
                            case "spikeRadius" -> spikeRadius;
                            case "spikeHeight" -> spikeHeight;
                            case "randomness" -> randomness;
                            default ->
                                throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.glacial.iceSpikes");
                        };
                    }

                    /**
                     * enabled is the only boolean.
                     */
                    @Override
                    public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default ->
                                throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.glacial.iceSpikes");
                        };
                    }

                    /**
                     * IceSpikes is a leaf, so node always throws.
                     */
                    @Override
                    public ParamsNode node(String k) {
                        throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.glacial.iceSpikes");
                    }
                }

                /**
                 * enabled plus four pit numbers, the same key names Sinkholes reads under karst.
                 */
                public static final class KettleLakes implements ParamsNode {
                    public final boolean enabled;
                    public final double weight;
                    public final double pitSpacing, pitRadius, pitDepth, pitChance, randomness;

                    /**
                     * Reads the seven keys in field order under
                     * params.landforms.groups.glacial.kettleLakes.
                     */
                    KettleLakes(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.glacial.kettleLakes", "enabled", "weight", "pitSpacing", "pitRadius", "pitDepth", "pitChance", "randomness");
                        enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.glacial.kettleLakes");
                        weight = ParamsIO.num(m, "weight", "params.landforms.groups.glacial.kettleLakes");
                        pitSpacing = ParamsIO.num(m, "pitSpacing", "params.landforms.groups.glacial.kettleLakes");
                        pitRadius = ParamsIO.num(m, "pitRadius", "params.landforms.groups.glacial.kettleLakes");
                        pitDepth = ParamsIO.num(m, "pitDepth", "params.landforms.groups.glacial.kettleLakes");
                        pitChance = ParamsIO.num(m, "pitChance", "params.landforms.groups.glacial.kettleLakes");
                        randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.glacial.kettleLakes");
                    }

                    /**
                     * True for the seven kettleLakes keys.
                     */
                    @Override
                    public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "pitSpacing", "pitRadius",
                                 "pitDepth", "pitChance", "randomness" -> true;
                            default -> false;
                        };
                    }

                    /**
                     * Six numeric cases; enabled throws here.
                     */
                    @Override
                    public double num(String k) {
                        return switch (k) {
                            case "weight" -> weight;
                            case "pitSpacing" -> pitSpacing;
                            case "pitRadius" -> pitRadius;
                            case "pitDepth" -> pitDepth;
                            case "pitChance" -> pitChance;
                            case "randomness" -> randomness;
                            default ->
                                throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.glacial.kettleLakes");
                        };
                    }

                    /**
                     * enabled is the only boolean.
                     */
                    @Override
                    public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default ->
                                throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.glacial.kettleLakes");
                        };
                    }

                    /**
                     * KettleLakes is a leaf, so node always throws.
                     */
                    @Override
                    public ParamsNode node(String k) {
                        throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.glacial.kettleLakes");
                    }
                }

                /**
                 * enabled plus polySpacing, crackWidth, crackDepth, pingoBlocks, weight and
                 * randomness.
                 */
                public static final class Permafrost implements ParamsNode {
                    public final boolean enabled;
                    public final double weight;
                    public final double polySpacing, crackWidth, crackDepth, pingoBlocks, randomness;

                    /**
                     * Reads the seven keys in field order under
                     * params.landforms.groups.glacial.permafrost.
                     */
                    Permafrost(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.glacial.permafrost", "enabled", "weight", "polySpacing", "crackWidth", "crackDepth", "pingoBlocks", "randomness");
                        enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.glacial.permafrost");
                        weight = ParamsIO.num(m, "weight", "params.landforms.groups.glacial.permafrost");
                        polySpacing = ParamsIO.num(m, "polySpacing", "params.landforms.groups.glacial.permafrost");
                        crackWidth = ParamsIO.num(m, "crackWidth", "params.landforms.groups.glacial.permafrost");
                        crackDepth = ParamsIO.num(m, "crackDepth", "params.landforms.groups.glacial.permafrost");
                        pingoBlocks = ParamsIO.num(m, "pingoBlocks", "params.landforms.groups.glacial.permafrost");
                        randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.glacial.permafrost");
                    }

                    /**
                     * True for the seven permafrost keys.
                     */
                    @Override
                    public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "polySpacing", "crackWidth",
                                 "crackDepth", "pingoBlocks", "randomness" -> true;
                            default -> false;
                        };
                    }

                    /**
                     * Six numeric cases; enabled throws here.
                     */
                    @Override
                    public double num(String k) {
                        return switch (k) {
                            case "weight" -> weight;
                            case "polySpacing" -> polySpacing;
                            case "crackWidth" -> crackWidth;
                            case "crackDepth" -> crackDepth;
                            case "pingoBlocks" -> pingoBlocks;
                            case "randomness" -> randomness;
                            default ->
                                throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.glacial.permafrost");
                        };
                    }

                    /**
                     * enabled is the only boolean.
                     */
                    @Override
                    public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default ->
                                throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.glacial.permafrost");
                        };
                    }

                    /**
                     * Permafrost is a leaf, so node always throws.
                     */
                    @Override
                    public ParamsNode node(String k) {
                        throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.glacial.permafrost");
                    }
                }

                /**
                 * enabled plus rarity, ridgeBlocks, ridgeScale, weight and randomness;
                 * MidOceanRidge reads keys with the same two ridge names.
                 */
                public static final class Eskers implements ParamsNode {
                    public final boolean enabled;
                    public final double weight, rarity;
                    public final double ridgeBlocks, ridgeScale, randomness;

                    /**
                     * Reads the six keys in field order under
                     * params.landforms.groups.glacial.eskers.
                     */
                    Eskers(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.glacial.eskers", "enabled", "weight", "rarity", "ridgeBlocks", "ridgeScale", "randomness");
                        enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.glacial.eskers");
                        weight = ParamsIO.num(m, "weight", "params.landforms.groups.glacial.eskers");
                        rarity = ParamsIO.num(m, "rarity", "params.landforms.groups.glacial.eskers");
                        ridgeBlocks = ParamsIO.num(m, "ridgeBlocks", "params.landforms.groups.glacial.eskers");
                        ridgeScale = ParamsIO.num(m, "ridgeScale", "params.landforms.groups.glacial.eskers");
                        randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.glacial.eskers");
                    }

                    /**
                     * True for the six eskers keys.
                     */
                    @Override
                    public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "rarity",
                                 "ridgeBlocks", "ridgeScale", "randomness" -> true;
                            default -> false;
                        };
                    }

                    /**
                     * Five numeric cases; enabled throws here.
                     */
                    @Override
                    public double num(String k) {
                        return switch (k) {
                            case "weight" -> weight;
                            case "rarity" -> rarity;
                            case "ridgeBlocks" -> ridgeBlocks;
                            case "ridgeScale" -> ridgeScale;
                            case "randomness" -> randomness;
                            default ->
                                throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.glacial.eskers");
                        };
                    }

                    /**
                     * enabled is the only boolean.
                     */
                    @Override
                    public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default ->
                                throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.glacial.eskers");
                        };
                    }

                    /**
                     * Eskers is a leaf, so node always throws.
                     */
                    @Override
                    public ParamsNode node(String k) {
                        throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.glacial.eskers");
                    }
                }

                /**
                 * The seven leaf fields come after the leaf classes; each is set once by the
                 * constructor below.
                 */
                public final IceSheet iceSheet;
                public final UValley uValley;
                public final GlacialChasm glacialChasm;
                public final IceSpikes iceSpikes;
                public final KettleLakes kettleLakes;
                public final Permafrost permafrost;
                public final Eskers eskers;

                /**
                 * Builds the seven leaves in field order after verify has been given all seven
                 * names.
                 */
                Glacial(Map<String, Object> m) {
                    ParamsIO.verify(m, "params.landforms.groups.glacial", "iceSheet", "uValley", "glacialChasm", "iceSpikes", "kettleLakes", "permafrost", "eskers");
                    iceSheet = new IceSheet(ParamsIO.obj(m.get("iceSheet"), "params.landforms.groups.glacial.iceSheet"));
                    uValley = new UValley(ParamsIO.obj(m.get("uValley"), "params.landforms.groups.glacial.uValley"));
                    glacialChasm = new GlacialChasm(ParamsIO.obj(m.get("glacialChasm"), "params.landforms.groups.glacial.glacialChasm"));
                    iceSpikes = new IceSpikes(ParamsIO.obj(m.get("iceSpikes"), "params.landforms.groups.glacial.iceSpikes"));
                    kettleLakes = new KettleLakes(ParamsIO.obj(m.get("kettleLakes"), "params.landforms.groups.glacial.kettleLakes"));
                    permafrost = new Permafrost(ParamsIO.obj(m.get("permafrost"), "params.landforms.groups.glacial.permafrost"));
                    eskers = new Eskers(ParamsIO.obj(m.get("eskers"), "params.landforms.groups.glacial.eskers"));
                }

                /**
                 * True for the seven glacial leaf names.
                 */
                @Override
                public boolean has(String k) {
                    return switch (k) {
                        case "iceSheet", "uValley", "glacialChasm", "iceSpikes", "kettleLakes", "permafrost", "eskers" -> true;
                        default -> false;
                    };
                }

                /**
                 * Glacial holds only leaves, so num always throws.
                 */
                @Override
                public double num(String k) {
                    throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.glacial");
                }

                /**
                 * Glacial holds only leaves, so bool always throws.
                 */
                @Override
                public boolean bool(String k) {
                    throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.glacial");
                }

                /**
                 * Returns the leaf for k; leaf keys such as pitDepth throw at this level.
                 */
                @Override
                public ParamsNode node(String k) {
                    return switch (k) {
                        case "iceSheet" -> iceSheet;
                        case "uValley" -> uValley;
                        case "glacialChasm" -> glacialChasm;
                        case "iceSpikes" -> iceSpikes;
                        case "kettleLakes" -> kettleLakes;
                        case "permafrost" -> permafrost;
                        case "eskers" -> eskers;
                        default -> throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.glacial");
                    };
                }
            }

            /** Karst landforms: tower and cockpit karst, sinkholes, stone forests. */
            public static final class Karst implements ParamsNode {
                /**
                 * Four leaves under params.landforms.groups.karst. This is Groups.Karst, unrelated
                 * to the top-level Params.Karst that reads params.karst.
                 */
                public final Sinkholes sinkholes;
                public final TowerKarst towerKarst;
                public final CockpitKarst cockpitKarst;
                public final StoneForest stoneForest;

                /**
                 * Builds towerKarst, cockpitKarst, sinkholes and stoneForest in that order, which
                 * differs from the field order. If several leaves are bad, the towerKarst error is
                 * the one raised.
                 */
                Karst(Map<String, Object> m) {
                    ParamsIO.verify(m, "params.landforms.groups.karst", "towerKarst", "cockpitKarst", "sinkholes",
                            "stoneForest");
                    this.towerKarst = new TowerKarst(ParamsIO.obj(m.get("towerKarst"), "params.landforms.groups.karst.towerKarst"));
                    this.cockpitKarst = new CockpitKarst(ParamsIO.obj(m.get("cockpitKarst"), "params.landforms.groups.karst.cockpitKarst"));
                    this.sinkholes = new Sinkholes(ParamsIO.obj(m.get("sinkholes"), "params.landforms.groups.karst.sinkholes"));
                    this.stoneForest = new StoneForest(ParamsIO.obj(m.get("stoneForest"), "params.landforms.groups.karst.stoneForest"));
                }

                /**
                 * Colon-form switch: the stacked labels fall through to true for the four leaf
                 * names.
                 */
                @Override public boolean has(String key) { switch (key) {
                    case "sinkholes": case "towerKarst": case "cockpitKarst": case "stoneForest": return true; default: return false; } }
                /**
                 * Groups.Karst holds only leaves, so num and bool always throw.
                 */
                @Override public double num(String key) { throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups.karst"); }
                @Override public boolean bool(String key) { throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.karst"); }
                /**
                 * Returns the leaf for key; each case returns directly, so there is no
                 * fall-through here.
                 */
                @Override public ParamsNode node(String key) { switch (key) {
                    case "sinkholes": return sinkholes;
                    case "towerKarst": return towerKarst;
                    case "cockpitKarst": return cockpitKarst;
                    case "stoneForest": return stoneForest;
                    default: throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.karst"); } }

                /** Sinkhole pit settings. */
                public static final class Sinkholes implements ParamsNode {
                    /**
                     * enabled plus pitSpacing, pitRadius, pitDepth, pitChance, weight and
                     * randomness, the same names KettleLakes reads.
                     */
                    public final boolean enabled;
                    public final double weight;
                    public final double pitSpacing;
                    public final double pitRadius;
                    public final double pitDepth;
                    public final double pitChance;
                    public final double randomness;

                    /**
                     * Reads the seven keys in field order under
                     * params.landforms.groups.karst.sinkholes.
                     */
                    Sinkholes(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.karst.sinkholes", "enabled", "weight",
                                "pitSpacing", "pitRadius", "pitDepth", "pitChance", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.karst.sinkholes");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.karst.sinkholes");
                        this.pitSpacing = ParamsIO.num(m, "pitSpacing", "params.landforms.groups.karst.sinkholes");
                        this.pitRadius = ParamsIO.num(m, "pitRadius", "params.landforms.groups.karst.sinkholes");
                        this.pitDepth = ParamsIO.num(m, "pitDepth", "params.landforms.groups.karst.sinkholes");
                        this.pitChance = ParamsIO.num(m, "pitChance", "params.landforms.groups.karst.sinkholes");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.karst.sinkholes");
                    }

                    /**
                     * True for the seven sinkholes keys.
                     */
                    @Override public boolean has(String key) { switch (key) {
                        case "enabled": case "weight": case "pitSpacing": case "pitRadius": case "pitDepth": case "pitChance": case "randomness": return true; default: return false; } }
                    /**
                     * Six numeric cases; enabled throws here.
                     */
                    @Override public double num(String key) { switch (key) {
                        case "weight": return weight; case "pitSpacing": return pitSpacing; case "pitRadius": return pitRadius; case "pitDepth": return pitDepth; case "pitChance": return pitChance; case "randomness": return randomness; default: throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups.karst.sinkholes"); } }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String key) { switch (key) {
                        case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.karst.sinkholes"); } }
                    /**
                     * Sinkholes is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.karst.sinkholes"); }
                }

                /** Tower karst spike settings. */
                public static final class TowerKarst implements ParamsNode {
                    /**
                     * enabled plus spikeSpacing, spikeRadius, spikeHeight, weight and randomness,
                     * the same keys StoneForest reads.
                     */
                    public final boolean enabled;
                    public final double weight;
                    public final double spikeSpacing;
                    public final double spikeRadius;
                    public final double spikeHeight;
                    public final double randomness;

                    /**
                     * Reads the six keys in field order under
                     * params.landforms.groups.karst.towerKarst.
                     */
                    TowerKarst(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.karst.towerKarst", "enabled", "weight",
                                "spikeSpacing", "spikeRadius", "spikeHeight", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.karst.towerKarst");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.karst.towerKarst");
                        this.spikeSpacing = ParamsIO.num(m, "spikeSpacing", "params.landforms.groups.karst.towerKarst");
                        this.spikeRadius = ParamsIO.num(m, "spikeRadius", "params.landforms.groups.karst.towerKarst");
                        this.spikeHeight = ParamsIO.num(m, "spikeHeight", "params.landforms.groups.karst.towerKarst");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.karst.towerKarst");
                    }

                    /**
                     * True for the six towerKarst keys.
                     */
                    @Override public boolean has(String key) { switch (key) {
                        case "enabled": case "weight": case "spikeSpacing": case "spikeRadius": case "spikeHeight": case "randomness": return true; default: return false; } }
                    /**
                     * Five numeric cases; enabled throws here.
                     */
                    @Override public double num(String key) { switch (key) {
                        case "weight": return weight; case "spikeSpacing": return spikeSpacing; case "spikeRadius": return spikeRadius; case "spikeHeight": return spikeHeight; case "randomness": return randomness; default: throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups.karst.towerKarst"); } }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String key) { switch (key) {
                        case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.karst.towerKarst"); } }
                    /**
                     * TowerKarst is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.karst.towerKarst"); }
                }

                /** Cockpit karst cone and hollow settings. */
                public static final class CockpitKarst implements ParamsNode {
                    /**
                     * Has spikeSpacing but no spike radius or height; coneBlocks and hollowBlocks
                     * take their place.
                     */
                    public final boolean enabled;
                    public final double weight;
                    public final double spikeSpacing;
                    public final double coneBlocks;
                    public final double hollowBlocks;
                    public final double randomness;

                    /**
                     * Reads the six keys in field order under
                     * params.landforms.groups.karst.cockpitKarst.
                     */
                    CockpitKarst(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.karst.cockpitKarst", "enabled", "weight",
                                "spikeSpacing", "coneBlocks", "hollowBlocks", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.karst.cockpitKarst");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.karst.cockpitKarst");
                        this.spikeSpacing = ParamsIO.num(m, "spikeSpacing", "params.landforms.groups.karst.cockpitKarst");
                        this.coneBlocks = ParamsIO.num(m, "coneBlocks", "params.landforms.groups.karst.cockpitKarst");
                        this.hollowBlocks = ParamsIO.num(m, "hollowBlocks", "params.landforms.groups.karst.cockpitKarst");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.karst.cockpitKarst");
                    }

                    /**
                     * True for the six cockpitKarst keys; spikeRadius returns false here.
                     */
                    @Override public boolean has(String key) { switch (key) {
                        case "enabled": case "weight": case "spikeSpacing": case "coneBlocks": case "hollowBlocks": case "randomness": return true; default: return false; } }
                    /**
                     * Five numeric cases; enabled throws here.
                     */
                    @Override public double num(String key) { switch (key) {
                        case "weight": return weight; case "spikeSpacing": return spikeSpacing; case "coneBlocks": return coneBlocks; case "hollowBlocks": return hollowBlocks; case "randomness": return randomness; default: throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups.karst.cockpitKarst"); } }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String key) { switch (key) {
                        case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.karst.cockpitKarst"); } }
                    /**
                     * CockpitKarst is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.karst.cockpitKarst"); }
                }

                /** Stone forest spike settings. */
                public static final class StoneForest implements ParamsNode {
                    /**
                     * Same six keys as TowerKarst, read from its own map.
                     */
                    public final boolean enabled;
                    public final double weight;
                    public final double spikeSpacing;
                    public final double spikeRadius;
                    public final double spikeHeight;
                    public final double randomness;

                    /**
                     * Reads the six keys in field order under
                     * params.landforms.groups.karst.stoneForest.
                     */
                    StoneForest(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.karst.stoneForest", "enabled", "weight",
                                "spikeSpacing", "spikeRadius", "spikeHeight", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.karst.stoneForest");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.karst.stoneForest");
                        this.spikeSpacing = ParamsIO.num(m, "spikeSpacing", "params.landforms.groups.karst.stoneForest");
                        this.spikeRadius = ParamsIO.num(m, "spikeRadius", "params.landforms.groups.karst.stoneForest");
                        this.spikeHeight = ParamsIO.num(m, "spikeHeight", "params.landforms.groups.karst.stoneForest");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.karst.stoneForest");
                    }

                    /**
                     * True for the six stoneForest keys.
                     */
                    @Override public boolean has(String key) { switch (key) {
                        case "enabled": case "weight": case "spikeSpacing": case "spikeRadius": case "spikeHeight": case "randomness": return true; default: return false; } }
                    /**
                     * Five numeric cases; enabled throws here.
                     */
                    @Override public double num(String key) { switch (key) {
                        case "weight": return weight; case "spikeSpacing": return spikeSpacing; case "spikeRadius": return spikeRadius; case "spikeHeight": return spikeHeight; case "randomness": return randomness; default: throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups.karst.stoneForest"); } }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String key) { switch (key) {
                        case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.karst.stoneForest"); } }
                    /**
                     * StoneForest is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.karst.stoneForest"); }
                }
            }

            /** Exotic landforms: monoliths, yardangs, meteor craters. */
            public static final class Exotic implements ParamsNode {
                /**
                 * Three leaves under params.landforms.groups.exotic.
                 */
                public final Monolith monolith;
                public final Yardangs yardangs;
                public final MeteorCrater meteorCrater;

                /**
                 * Builds monolith, yardangs and meteorCrater in field order after one verify call.
                 */
                Exotic(Map<String, Object> m) {
                    ParamsIO.verify(m, "params.landforms.groups.exotic", "monolith", "yardangs", "meteorCrater");
                    this.monolith = new Monolith(ParamsIO.obj(m.get("monolith"), "params.landforms.groups.exotic.monolith"));
                    this.yardangs = new Yardangs(ParamsIO.obj(m.get("yardangs"), "params.landforms.groups.exotic.yardangs"));
                    this.meteorCrater = new MeteorCrater(ParamsIO.obj(m.get("meteorCrater"), "params.landforms.groups.exotic.meteorCrater"));
                }

                /**
                 * True for the three exotic leaf names.
                 */
                @Override public boolean has(String key) { switch (key) {
                    case "monolith": case "yardangs": case "meteorCrater": return true; default: return false; } }
                /**
                 * Exotic holds only leaves, so num and bool always throw.
                 */
                @Override public double num(String key) { throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups.exotic"); }
                @Override public boolean bool(String key) { throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.exotic"); }
                /**
                 * Returns the leaf for key; other names throw.
                 */
                @Override public ParamsNode node(String key) { switch (key) {
                    case "monolith": return monolith;
                    case "yardangs": return yardangs;
                    case "meteorCrater": return meteorCrater;
                    default: throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.exotic"); } }

                /** Monolith settings. */
                public static final class Monolith implements ParamsNode {
                    /**
                     * enabled plus rarity, pointSpacing, pointRadius, heightBlocks, weight and
                     * randomness.
                     */
                    public final boolean enabled;
                    public final double weight;
                    public final double rarity;
                    public final double pointSpacing;
                    public final double pointRadius;
                    public final double heightBlocks;
                    public final double randomness;

                    /**
                     * Reads the seven keys in field order under
                     * params.landforms.groups.exotic.monolith.
                     */
                    Monolith(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.exotic.monolith", "enabled", "weight", "rarity",
                                "pointSpacing", "pointRadius", "heightBlocks", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.exotic.monolith");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.exotic.monolith");
                        this.rarity = ParamsIO.num(m, "rarity", "params.landforms.groups.exotic.monolith");
                        this.pointSpacing = ParamsIO.num(m, "pointSpacing", "params.landforms.groups.exotic.monolith");
                        this.pointRadius = ParamsIO.num(m, "pointRadius", "params.landforms.groups.exotic.monolith");
                        this.heightBlocks = ParamsIO.num(m, "heightBlocks", "params.landforms.groups.exotic.monolith");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.exotic.monolith");
                    }

                    /**
                     * True for the seven monolith keys.
                     */
                    @Override public boolean has(String key) { switch (key) {
                        case "enabled": case "weight": case "rarity": case "pointSpacing": case "pointRadius": case "heightBlocks": case "randomness": return true; default: return false; } }
                    /**
                     * Six numeric cases; enabled throws here.
                     */
                    @Override public double num(String key) { switch (key) {
                        case "weight": return weight; case "rarity": return rarity; case "pointSpacing": return pointSpacing; case "pointRadius": return pointRadius; case "heightBlocks": return heightBlocks; case "randomness": return randomness; default: throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups.exotic.monolith"); } }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String key) { switch (key) {
                        case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.exotic.monolith"); } }
                    /**
                     * Monolith is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.exotic.monolith"); }
                }

                /** Yardang ridge settings. */
                public static final class Yardangs implements ParamsNode {
                    /**
                     * enabled plus rarity, the three spike numbers, elongation, weight and
                     * randomness.
                     */
                    public final boolean enabled;
                    public final double weight;
                    public final double rarity;
                    public final double spikeSpacing;
                    public final double spikeRadius;
                    public final double spikeHeight;
                    public final double elongation;
                    public final double randomness;

                    /**
                     * Reads the eight keys in field order under
                     * params.landforms.groups.exotic.yardangs.
                     */
                    Yardangs(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.exotic.yardangs", "enabled", "weight", "rarity",
                                "spikeSpacing", "spikeRadius", "spikeHeight", "elongation", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.exotic.yardangs");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.exotic.yardangs");
                        this.rarity = ParamsIO.num(m, "rarity", "params.landforms.groups.exotic.yardangs");
                        this.spikeSpacing = ParamsIO.num(m, "spikeSpacing", "params.landforms.groups.exotic.yardangs");
                        this.spikeRadius = ParamsIO.num(m, "spikeRadius", "params.landforms.groups.exotic.yardangs");
                        this.spikeHeight = ParamsIO.num(m, "spikeHeight", "params.landforms.groups.exotic.yardangs");
                        this.elongation = ParamsIO.num(m, "elongation", "params.landforms.groups.exotic.yardangs");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.exotic.yardangs");
                    }

                    /**
                     * True for the eight yardangs keys.
                     */
                    @Override public boolean has(String key) { switch (key) {
                        case "enabled": case "weight": case "rarity": case "spikeSpacing": case "spikeRadius": case "spikeHeight": case "elongation": case "randomness": return true; default: return false; } }
                    /**
                     * Seven numeric cases; enabled throws here.
                     */
                    @Override public double num(String key) { switch (key) {
                        case "weight": return weight; case "rarity": return rarity; case "spikeSpacing": return spikeSpacing; case "spikeRadius": return spikeRadius; case "spikeHeight": return spikeHeight; case "elongation": return elongation; case "randomness": return randomness; default: throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups.exotic.yardangs"); } }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String key) { switch (key) {
                        case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.exotic.yardangs"); } }
                    /**
                     * Yardangs is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.exotic.yardangs"); }
                }

                /** Meteor crater settings. */
                public static final class MeteorCrater implements ParamsNode {
                    /**
                     * enabled plus rarity, pointSpacing, pointRadius, depthBlocks, rimBlocks,
                     * weight and randomness.
                     */
                    public final boolean enabled;
                    public final double weight;
                    public final double rarity;
                    public final double pointSpacing;
                    public final double pointRadius;
                    public final double depthBlocks;
                    public final double rimBlocks;
                    public final double randomness;

                    /**
                     * Reads the eight keys in field order under
                     * params.landforms.groups.exotic.meteorCrater.
                     */
                    MeteorCrater(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.exotic.meteorCrater", "enabled", "weight", "rarity",
                                "pointSpacing", "pointRadius", "depthBlocks", "rimBlocks", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.exotic.meteorCrater");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.exotic.meteorCrater");
                        this.rarity = ParamsIO.num(m, "rarity", "params.landforms.groups.exotic.meteorCrater");
                        this.pointSpacing = ParamsIO.num(m, "pointSpacing", "params.landforms.groups.exotic.meteorCrater");
                        this.pointRadius = ParamsIO.num(m, "pointRadius", "params.landforms.groups.exotic.meteorCrater");
                        this.depthBlocks = ParamsIO.num(m, "depthBlocks", "params.landforms.groups.exotic.meteorCrater");
                        this.rimBlocks = ParamsIO.num(m, "rimBlocks", "params.landforms.groups.exotic.meteorCrater");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.exotic.meteorCrater");
                    }

                    /**
                     * True for the eight meteorCrater keys.
                     */
                    @Override public boolean has(String key) { switch (key) {
                        case "enabled": case "weight": case "rarity": case "pointSpacing": case "pointRadius": case "depthBlocks": case "rimBlocks": case "randomness": return true; default: return false; } }
                    /**
                     * Seven numeric cases; enabled throws here.
                     */
                    @Override public double num(String key) { switch (key) {
                        case "weight": return weight; case "rarity": return rarity; case "pointSpacing": return pointSpacing; case "pointRadius": return pointRadius; case "depthBlocks": return depthBlocks; case "rimBlocks": return rimBlocks; case "randomness": return randomness; default: throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups.exotic.meteorCrater"); } }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String key) { switch (key) {
                        case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.exotic.meteorCrater"); } }
                    /**
                     * MeteorCrater is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.exotic.meteorCrater"); }
                }
            }

            /** Ocean-floor landforms: trenches, mid-ocean ridges, seamounts, shelf breaks, abyssal hills. */
            public static final class OceanFloor implements ParamsNode {
                /**
                 * Five leaves under params.landforms.groups.oceanFloor.
                 */
                public final Trench trench;
                public final MidOceanRidge midOceanRidge;
                public final Seamounts seamounts;
                public final ShelfBreak shelfBreak;
                public final AbyssalHills abyssalHills;

                /**
                 * Builds the five leaves in field order after one verify call naming them.
                 */
                OceanFloor(Map<String, Object> m) {
                    ParamsIO.verify(m, "params.landforms.groups.oceanFloor",
                            "trench", "midOceanRidge", "seamounts", "shelfBreak", "abyssalHills");
                    this.trench = new Trench(ParamsIO.obj(m.get("trench"), "params.landforms.groups.oceanFloor.trench"));
                    this.midOceanRidge = new MidOceanRidge(ParamsIO.obj(m.get("midOceanRidge"), "params.landforms.groups.oceanFloor.midOceanRidge"));
                    this.seamounts = new Seamounts(ParamsIO.obj(m.get("seamounts"), "params.landforms.groups.oceanFloor.seamounts"));
                    this.shelfBreak = new ShelfBreak(ParamsIO.obj(m.get("shelfBreak"), "params.landforms.groups.oceanFloor.shelfBreak"));
                    this.abyssalHills = new AbyssalHills(ParamsIO.obj(m.get("abyssalHills"), "params.landforms.groups.oceanFloor.abyssalHills"));
                }

                /**
                 * True for the five ocean-floor leaf names.
                 */
                @Override public boolean has(String k) {
                    return switch (k) {
                        case "trench", "midOceanRidge", "seamounts", "shelfBreak", "abyssalHills" -> true;
                        default -> false;
                    };
                }
                /**
                 * OceanFloor holds only leaves, so num and bool always throw.
                 */
                @Override public double num(String k) { throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.oceanFloor"); }
                @Override public boolean bool(String k) { throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.oceanFloor"); }
                /**
                 * Returns the leaf for k; other names throw.
                 */
                @Override public ParamsNode node(String k) {
                    return switch (k) {
                        case "trench" -> trench;
                        case "midOceanRidge" -> midOceanRidge;
                        case "seamounts" -> seamounts;
                        case "shelfBreak" -> shelfBreak;
                        case "abyssalHills" -> abyssalHills;
                        default -> throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.oceanFloor");
                    };
                }

                /**
                 * enabled plus deepenBlocks, weight and randomness.
                 */
                public static final class Trench implements ParamsNode {
                    public final boolean enabled;
                    public final double weight, deepenBlocks, randomness;

                    /**
                     * Reads the four keys in field order under
                     * params.landforms.groups.oceanFloor.trench.
                     */
                    Trench(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.oceanFloor.trench", "enabled", "weight", "deepenBlocks", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.oceanFloor.trench");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.oceanFloor.trench");
                        this.deepenBlocks = ParamsIO.num(m, "deepenBlocks", "params.landforms.groups.oceanFloor.trench");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.oceanFloor.trench");
                    }

                    /**
                     * True for the four trench keys.
                     */
                    @Override public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "deepenBlocks", "randomness" -> true;
                            default -> false;
                        };
                    }
                    /**
                     * Three numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) {
                        return switch (k) {
                            case "weight" -> weight;
                            case "deepenBlocks" -> deepenBlocks;
                            case "randomness" -> randomness;
                            default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.oceanFloor.trench");
                        };
                    }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.oceanFloor.trench");
                        };
                    }
                    /**
                     * Trench is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.oceanFloor.trench"); }
                }

                /**
                 * enabled plus ridgeScale, ridgeBlocks, weight and randomness.
                 */
                public static final class MidOceanRidge implements ParamsNode {
                    public final boolean enabled;
                    public final double weight, ridgeScale, ridgeBlocks, randomness;

                    /**
                     * Reads the five keys in field order under
                     * params.landforms.groups.oceanFloor.midOceanRidge.
                     */
                    MidOceanRidge(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.oceanFloor.midOceanRidge", "enabled", "weight", "ridgeScale", "ridgeBlocks", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.oceanFloor.midOceanRidge");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.oceanFloor.midOceanRidge");
                        this.ridgeScale = ParamsIO.num(m, "ridgeScale", "params.landforms.groups.oceanFloor.midOceanRidge");
                        this.ridgeBlocks = ParamsIO.num(m, "ridgeBlocks", "params.landforms.groups.oceanFloor.midOceanRidge");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.oceanFloor.midOceanRidge");
                    }

                    /**
                     * True for the five midOceanRidge keys.
                     */
                    @Override public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "ridgeScale", "ridgeBlocks", "randomness" -> true;
                            default -> false;
                        };
                    }
                    /**
                     * Four numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) {
                        return switch (k) {
                            case "weight" -> weight;
                            case "ridgeScale" -> ridgeScale;
                            case "ridgeBlocks" -> ridgeBlocks;
                            case "randomness" -> randomness;
                            default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.oceanFloor.midOceanRidge");
                        };
                    }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.oceanFloor.midOceanRidge");
                        };
                    }
                    /**
                     * MidOceanRidge is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.oceanFloor.midOceanRidge"); }
                }

                /**
                 * enabled plus pointSpacing, pointRadius, coneBlocks, weight and randomness.
                 */
                public static final class Seamounts implements ParamsNode {
                    public final boolean enabled;
                    public final double weight, pointSpacing, pointRadius, coneBlocks, randomness;

                    /**
                     * Reads the six keys in field order under
                     * params.landforms.groups.oceanFloor.seamounts.
                     */
                    Seamounts(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.oceanFloor.seamounts", "enabled", "weight", "pointSpacing", "pointRadius", "coneBlocks", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.oceanFloor.seamounts");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.oceanFloor.seamounts");
                        this.pointSpacing = ParamsIO.num(m, "pointSpacing", "params.landforms.groups.oceanFloor.seamounts");
                        this.pointRadius = ParamsIO.num(m, "pointRadius", "params.landforms.groups.oceanFloor.seamounts");
                        this.coneBlocks = ParamsIO.num(m, "coneBlocks", "params.landforms.groups.oceanFloor.seamounts");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.oceanFloor.seamounts");
                    }

                    /**
                     * True for the six seamounts keys.
                     */
                    @Override public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "pointSpacing", "pointRadius", "coneBlocks", "randomness" -> true;
                            default -> false;
                        };
                    }
                    /**
                     * Five numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) {
                        return switch (k) {
                            case "weight" -> weight;
                            case "pointSpacing" -> pointSpacing;
                            case "pointRadius" -> pointRadius;
                            case "coneBlocks" -> coneBlocks;
                            case "randomness" -> randomness;
                            default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.oceanFloor.seamounts");
                        };
                    }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.oceanFloor.seamounts");
                        };
                    }
                    /**
                     * Seamounts is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.oceanFloor.seamounts"); }
                }

                /**
                 * Holds only the three keys shared by every leaf, like SaltPan.
                 */
                public static final class ShelfBreak implements ParamsNode {
                    public final boolean enabled;
                    public final double weight, randomness;

                    /**
                     * Reads enabled, weight and randomness under
                     * params.landforms.groups.oceanFloor.shelfBreak.
                     */
                    ShelfBreak(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.oceanFloor.shelfBreak", "enabled", "weight", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.oceanFloor.shelfBreak");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.oceanFloor.shelfBreak");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.oceanFloor.shelfBreak");
                    }

                    /**
                     * True for the three shelfBreak keys.
                     */
                    @Override public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "randomness" -> true;
                            default -> false;
                        };
                    }
                    /**
                     * weight and randomness are the only numbers.
                     */
                    @Override public double num(String k) {
                        return switch (k) {
                            case "weight" -> weight;
                            case "randomness" -> randomness;
                            default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.oceanFloor.shelfBreak");
                        };
                    }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.oceanFloor.shelfBreak");
                        };
                    }
                    /**
                     * ShelfBreak is a leaf, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.oceanFloor.shelfBreak"); }
                }

                /**
                 * enabled plus roughScale, roughBlocks, weight and randomness.
                 */
                public static final class AbyssalHills implements ParamsNode {
                    public final boolean enabled;
                    public final double weight, roughScale, roughBlocks, randomness;

                    /**
                     * Reads the five keys in field order under
                     * params.landforms.groups.oceanFloor.abyssalHills.
                     */
                    AbyssalHills(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.oceanFloor.abyssalHills", "enabled", "weight", "roughScale", "roughBlocks", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.oceanFloor.abyssalHills");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.oceanFloor.abyssalHills");
                        this.roughScale = ParamsIO.num(m, "roughScale", "params.landforms.groups.oceanFloor.abyssalHills");
                        this.roughBlocks = ParamsIO.num(m, "roughBlocks", "params.landforms.groups.oceanFloor.abyssalHills");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.oceanFloor.abyssalHills");
                    }

                    /**
                     * True for the five abyssalHills keys.
                     */
                    @Override public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "roughScale", "roughBlocks", "randomness" -> true;
                            default -> false;
                        };
                    }
                    /**
                     * Four numeric cases; enabled throws here.
                     */
                    @Override public double num(String k) {
                        return switch (k) {
                            case "weight" -> weight;
                            case "roughScale" -> roughScale;
                            case "roughBlocks" -> roughBlocks;
                            case "randomness" -> randomness;
                            default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.oceanFloor.abyssalHills");
                        };
                    }
                    /**
                     * enabled is the only boolean.
                     */
                    @Override public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.oceanFloor.abyssalHills");
                        };
                    }
                    /**
                     * AbyssalHills is the last leaf of the tree, so node always throws.
                     */
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.oceanFloor.abyssalHills"); }
                }
            }
        }
    }

    // -----------------------------------------------------------------------
    // Underground karst rivers (karst)
    // -----------------------------------------------------------------------

    public static final class Karst implements ParamsNode {
        /**
         * params.karst: the boolean enabled and twelve numbers. This is Params.Karst; Groups.Karst
         * under params.landforms.groups.karst is a different class with different keys.
         */
        public final boolean enabled;
        public final double minVerts;
        public final double carbonateMin;
        public final double minDropBlocks;
        public final double tubeDepth;
        public final double rampVerts;
        public final double tributaries;
        public final double tribLengthCells;
        public final double tribFlowFrac;
        public final double tribBranches;
        public final double tubeRadius;
        public final double waterDepth;
        public final double tubeHeight;

        /**
         * Reads enabled first, then the twelve numbers in field order under params.karst.
         */
        Karst(Map<String, Object> m) {
            ParamsIO.verify(m, "params.karst", "enabled", "minVerts", "carbonateMin", "minDropBlocks", "tubeDepth", "rampVerts", "tributaries", "tribLengthCells", "tribFlowFrac", "tribBranches", "tubeRadius", "waterDepth", "tubeHeight");
            this.enabled = ParamsIO.bool(m, "enabled", "params.karst");
            this.minVerts = ParamsIO.num(m, "minVerts", "params.karst");
            this.carbonateMin = ParamsIO.num(m, "carbonateMin", "params.karst");
            this.minDropBlocks = ParamsIO.num(m, "minDropBlocks", "params.karst");
            this.tubeDepth = ParamsIO.num(m, "tubeDepth", "params.karst");
            this.rampVerts = ParamsIO.num(m, "rampVerts", "params.karst");
            this.tributaries = ParamsIO.num(m, "tributaries", "params.karst");
            this.tribLengthCells = ParamsIO.num(m, "tribLengthCells", "params.karst");
            this.tribFlowFrac = ParamsIO.num(m, "tribFlowFrac", "params.karst");
            this.tribBranches = ParamsIO.num(m, "tribBranches", "params.karst");
            this.tubeRadius = ParamsIO.num(m, "tubeRadius", "params.karst");
            this.waterDepth = ParamsIO.num(m, "waterDepth", "params.karst");
            this.tubeHeight = ParamsIO.num(m, "tubeHeight", "params.karst");
        }

        /**
         * True for enabled and the twelve numbers, thirteen keys in all.
         */
        @Override
        public boolean has(String key) {
            return switch (key) {
                case "enabled", "minVerts", "carbonateMin", "minDropBlocks", "tubeDepth", "rampVerts", "tributaries", "tribLengthCells", "tribFlowFrac", "tribBranches", "tubeRadius", "waterDepth", "tubeHeight" -> true;
                default -> false;
            };
        }

        /**
         * Twelve numeric cases; enabled throws here.
         */
        @Override
        public double num(String key) {
            return switch (key) {
                case "minVerts" -> this.minVerts;
                case "carbonateMin" -> this.carbonateMin;
                case "minDropBlocks" -> this.minDropBlocks;
                case "tubeDepth" -> this.tubeDepth;
                case "rampVerts" -> this.rampVerts;
                case "tributaries" -> this.tributaries;
                case "tribLengthCells" -> this.tribLengthCells;
                case "tribFlowFrac" -> this.tribFlowFrac;
                case "tribBranches" -> this.tribBranches;
                case "tubeRadius" -> this.tubeRadius;
                case "waterDepth" -> this.waterDepth;
                case "tubeHeight" -> this.tubeHeight;
                default -> throw new IllegalArgumentException("no number '" + key + "' in params.karst");
            };
        }

        /**
         * enabled is the only boolean in params.karst.
         */
        @Override
        public boolean bool(String key) {
            return switch (key) {
                case "enabled" -> this.enabled;
                default -> throw new IllegalArgumentException("no boolean '" + key + "' in params.karst");
            };
        }

        /**
         * params.karst has no sub-sections, so node always throws.
         */
        @Override
        public ParamsNode node(String key) {
            throw new IllegalArgumentException("no node '" + key + "' in params.karst");
        }
    }

    public static final class Fine implements ParamsNode {
        /** {@code params.fine.previewCells}. */
        public final double previewCells;
        /**
         * weights is the only sub-section of params.fine. It is built second, right after
         * previewCells.
         */
        public final Weights weights;

        /**
         * The first of eight booleans in this section. bool serves them; num rejects them.
         */
        public final boolean cavesEnabled;
        /** {@code params.fine.caveCheese}. */
        public final boolean caveCheese;
        /** {@code params.fine.caveCheeseAdditive}. */
        public final double caveCheeseAdditive;
        /** {@code params.fine.caveSpaghetti}. */
        public final boolean caveSpaghetti;
        /** {@code params.fine.caveNoodle}. */
        public final boolean caveNoodle;
        /** {@code params.fine.caveNoodleAdditive}. */
        public final double caveNoodleAdditive;
        /** {@code params.fine.caveChasms}. */
        public final boolean caveChasms;
        /** {@code params.fine.caveMegacaves}. */
        public final boolean caveMegacaves;
        /** {@code params.fine.caveMegacaveAdditive}. */
        public final double caveMegacaveAdditive;
        /** {@code params.fine.caveMegacaveDepth}. */
        public final double caveMegacaveDepth;
        /** {@code params.fine.caveMegacaveMask}. */
        public final double caveMegacaveMask;
        /** {@code params.fine.caveLavaTunnels}. */
        public final boolean caveLavaTunnels;
        /** {@code params.fine.caveLavaTunnelThreshold}. */
        public final double caveLavaTunnelThreshold;
        /** {@code params.fine.caveLavaTunnelWidth}. */
        public final double caveLavaTunnelWidth;
        /** {@code params.fine.caveDepthStart}. */
        public final double caveDepthStart;

        /** {@code params.fine.caveDepthCutoffSize}. */
        public final double caveDepthCutoffSize;

        /** {@code params.fine.caveEntranceAmount}. */
        public final double caveEntranceAmount;
        /** {@code params.fine.caveEntranceRavines}. */
        public final boolean caveEntranceRavines;
        /** {@code params.fine.caveEntranceScale}. */
        public final double caveEntranceScale;
        /** {@code params.fine.caveEntranceCurveDepth}. */
        public final double caveEntranceCurveDepth;
        /** {@code params.fine.caveEntranceSealDepth}. */
        public final double caveEntranceSealDepth;
        /** {@code params.fine.caveEntranceSealBias}. */
        public final double caveEntranceSealBias;
        /** {@code params.fine.caveEntranceCurve}. */
        public final double[][] caveEntranceCurve;
        /** {@code params.fine.caveWaterMargin}. */
        public final double caveWaterMargin;
        /** {@code params.fine.caveWaterSealDepth}. */
        public final double caveWaterSealDepth;

        /** {@code params.fine.detailScale}. */
        public final double detailScale;
        /** {@code params.fine.detailBlocks}. */
        public final double detailBlocks;
        /** {@code params.fine.detailHeadroom}. */
        public final double detailHeadroom;
        /** {@code params.fine.detailWaterFalloff}. */
        public final double detailWaterFalloff;

        /** {@code params.fine.erosionScale}. */
        public final double erosionScale;
        /** {@code params.fine.erosionStrength}. */
        public final double erosionStrength;
        /** {@code params.fine.erosionGullyWeight}. */
        public final double erosionGullyWeight;
        /** {@code params.fine.erosionDetail}. */
        public final double erosionDetail;
        /** {@code params.fine.erosionRidgeRounding}. */
        public final double erosionRidgeRounding;
        /** {@code params.fine.erosionCreaseRounding}. */
        public final double erosionCreaseRounding;
        /** {@code params.fine.erosionRoundingInput}. */
        public final double erosionRoundingInput;
        /** {@code params.fine.erosionRoundingOctaves}. */
        public final double erosionRoundingOctaves;
        /** {@code params.fine.erosionOnsetInput}. */
        public final double erosionOnsetInput;
        /** {@code params.fine.erosionOnsetOctaves}. */
        public final double erosionOnsetOctaves;
        /** {@code params.fine.erosionRidgeOnsetInput}. */
        public final double erosionRidgeOnsetInput;
        /** {@code params.fine.erosionRidgeOnsetOctaves}. */
        public final double erosionRidgeOnsetOctaves;
        /** {@code params.fine.erosionAssumedSlope}. */
        public final double erosionAssumedSlope;
        /** {@code params.fine.erosionAssumedSlopeMix}. */
        public final double erosionAssumedSlopeMix;
        /** {@code params.fine.erosionCellScale}. */
        public final double erosionCellScale;
        /** {@code params.fine.erosionNormalization}. */
        public final double erosionNormalization;
        /** {@code params.fine.erosionOctaves}. */
        public final double erosionOctaves;
        /** {@code params.fine.erosionLacunarity}. */
        public final double erosionLacunarity;
        /** {@code params.fine.erosionGain}. */
        public final double erosionGain;
        /** {@code params.fine.erosionSlopeScale}. */
        public final double erosionSlopeScale;
        /** {@code params.fine.erosionHeightCurve}. */
        public final double[][] erosionHeightCurve;
        /** {@code params.fine.erosionStrengthCurve}. */
        public final double[][] erosionStrengthCurve;

        /** {@code params.fine.erosionSeaFade}. */
        public final double erosionSeaFade;
        /** {@code params.fine.erosionSteepnessFade}. */
        public final double erosionSteepnessFade;
        /** {@code params.fine.erosionRiverFade}. */
        public final double erosionRiverFade;
        /** {@code params.fine.erosionLakeFade}. */
        public final double erosionLakeFade;

        /** {@code params.fine.flatNoiseBlocks}. */
        public final double flatNoiseBlocks;
        /** {@code params.fine.flatNoiseScale}. */
        public final double flatNoiseScale;
        /** {@code params.fine.flatNoiseOctaves}. */
        public final double flatNoiseOctaves;
        /** {@code params.fine.flatNoiseSteepFade}. */
        public final double flatNoiseSteepFade;
        /** {@code params.fine.erosionHeightOffset}. */
        public final double erosionHeightOffset;
        /** {@code params.fine.erosionHeightOffsetFade}. */
        public final double erosionHeightOffsetFade;

        /** {@code params.fine.shoreWidth}. */
        public final double shoreWidth;
        /** {@code params.fine.shoreFlatness}. */
        public final double shoreFlatness;
        /** {@code params.fine.shoreBeachSlope}. */
        public final double shoreBeachSlope;
        /** {@code params.fine.shoreCliffSlope}. */
        public final double shoreCliffSlope;
        /** {@code params.fine.shoreDetailFade}. */
        public final double shoreDetailFade;
        /** {@code params.fine.shoreWobble}. */
        public final double shoreWobble;
        /** {@code params.fine.shoreWobbleScale}. */
        public final double shoreWobbleScale;
        /** {@code params.fine.geologyScale}. */
        public final double geologyScale;

        /** {@code params.fine.lakeShoreWidth}. */
        public final double lakeShoreWidth;
        /** {@code params.fine.lakeDamHold}. */
        public final double lakeDamHold;
        /** {@code params.fine.lakeDamFade}. */
        public final double lakeDamFade;
        /** {@code params.fine.lakeDamSlope}. */
        public final double lakeDamSlope;
        /** {@code params.fine.lakeBedFade}. */
        public final double lakeBedFade;

        /** {@code params.fine.riverWidth}. */
        public final double riverWidth;
        /** {@code params.fine.bankWidth}. */
        public final double bankWidth;
        /** {@code params.fine.riverDepth}. */
        public final double riverDepth;
        /** {@code params.fine.riverMinDepth}. */
        public final double riverMinDepth;
        /** {@code params.fine.bankProfileFlat}. */
        public final double bankProfileFlat;
        /** {@code params.fine.bankProfileSteep}. */
        public final double bankProfileSteep;
        /** {@code params.fine.riverBandMin}. */
        public final double riverBandMin;
        /** {@code params.fine.riverBandMax}. */
        public final double riverBandMax;
        /** {@code params.fine.riverBandRunFlat}. */
        public final double riverBandRunFlat;
        /** {@code params.fine.riverBandRunSteep}. */
        public final double riverBandRunSteep;
        /** {@code params.fine.riverProfileLookback}. */
        public final double riverProfileLookback;
        /** {@code params.fine.riverSegmentBlendWidth}. */
        public final double riverSegmentBlendWidth;
        /** {@code params.fine.riverSegmentBlendSoftness}. */
        public final double riverSegmentBlendSoftness;
        /** {@code params.fine.riverReliefRoughStart}. */
        public final double riverReliefRoughStart;
        /** {@code params.fine.riverReliefRoughEnd}. */
        public final double riverReliefRoughEnd;
        /** {@code params.fine.riverMountainBlendStart}. */
        public final double riverMountainBlendStart;
        /** {@code params.fine.riverMountainBlendEnd}. */
        public final double riverMountainBlendEnd;

        /** {@code params.fine.valleyWidth}. */
        public final double valleyWidth;
        /** {@code params.fine.valleyDepth}. */
        public final double valleyDepth;

        /** {@code params.fine.riverSourceFade}. */
        public final double riverSourceFade;
        /** {@code params.fine.deltaWiden}. */
        public final double deltaWiden;
        /** {@code params.fine.deltaWidth}. */
        public final double deltaWidth;
        /** {@code params.fine.deltaFanHeightStart}. */
        public final double deltaFanHeightStart;
        /** {@code params.fine.deltaFanHeightEnd}. */
        public final double deltaFanHeightEnd;
        /** {@code params.fine.deltaSubmerge}. */
        public final double deltaSubmerge;
        /** {@code params.fine.riverMouthExtend}. */
        public final double riverMouthExtend;

        /** {@code params.fine.waterfallBankProfileFlat}. */
        public final double waterfallBankProfileFlat;
        /** {@code params.fine.waterfallBankProfileSteep}. */
        public final double waterfallBankProfileSteep;
        /** {@code params.fine.waterfallCliffRunBase}. */
        public final double waterfallCliffRunBase;
        /** {@code params.fine.waterfallCliffRunDropScale}. */
        public final double waterfallCliffRunDropScale;
        /** {@code params.fine.waterfallCliffRunMin}. */
        public final double waterfallCliffRunMin;
        /** {@code params.fine.waterfallCliffRunMax}. */
        public final double waterfallCliffRunMax;
        /** {@code params.fine.waterfallCliffNoiseScale}. */
        public final double waterfallCliffNoiseScale;
        /** {@code params.fine.waterfallCliffNoiseOctaves}. */
        public final double waterfallCliffNoiseOctaves;
        /** {@code params.fine.waterfallCliffVariation}. */
        public final double waterfallCliffVariation;
        /** {@code params.fine.waterfallCliffProfile}. */
        public final double[][] waterfallCliffProfile;
        /** {@code params.fine.waterfallSideProfile}. */
        public final double[][] waterfallSideProfile;
        /** {@code params.fine.waterfallReliefProfile}. */
        public final double[][] waterfallReliefProfile;
        /** {@code params.fine.waterfallSideRadiusBase}. */
        public final double waterfallSideRadiusBase;
        /** {@code params.fine.waterfallSideRadiusDropScale}. */
        public final double waterfallSideRadiusDropScale;
        /** {@code params.fine.waterfallSideRadiusMin}. */
        public final double waterfallSideRadiusMin;
        /** {@code params.fine.waterfallSideRadiusMax}. */
        public final double waterfallSideRadiusMax;
        /** {@code params.fine.waterfallSideReachScale}. */
        public final double waterfallSideReachScale;
        /** {@code params.fine.waterfallSideReachMax}. */
        public final double waterfallSideReachMax;
        /** {@code params.fine.waterfallReliefRetention}. */
        public final double waterfallReliefRetention;

        /** {@code params.fine.meander}. */
        public final double meander;
        /** {@code params.fine.meanderScale}. */
        public final double meanderScale;
        /** {@code params.fine.riverCurve}. */
        public final double riverCurve;
        /** {@code params.fine.riverCurveScale}. */
        public final double riverCurveScale;
        /** {@code params.fine.riverStraighten}. */
        public final double riverStraighten;
        /** {@code params.fine.biomeWarp}. */
        public final double biomeWarp;

        /** {@code params.fine.landformWarp}. */
        public final double landformWarp;
        /** {@code params.fine.landformWarpScale}. */
        public final double landformWarpScale;

        /**
         * Reads every key in the order of the verify list. Because weights is built second, an
         * error inside it is raised before any cave or erosion value is read.
         */
        Fine(Map<String, Object> m) {
            // The names passed to verify are the same as those has accepts, case for case. The
            // verify list, the has cases, the reads below and the field declarations need to stay
            // aligned when a key is added.
            ParamsIO.verify(m, "params.fine",
                        "previewCells", "weights", "cavesEnabled", "caveCheese", "caveCheeseAdditive",
                        "caveSpaghetti", "caveNoodle", "caveNoodleAdditive", "caveChasms", "caveMegacaves",
                        "caveMegacaveAdditive", "caveMegacaveDepth", "caveMegacaveMask", "caveLavaTunnels",
                        "caveLavaTunnelThreshold", "caveLavaTunnelWidth", "caveDepthStart", "caveDepthCutoffSize",
                        "caveEntranceAmount", "caveEntranceRavines", "caveEntranceScale", "caveEntranceCurveDepth",
                        "caveEntranceSealDepth", "caveEntranceSealBias", "caveEntranceCurve",
                        "caveWaterMargin", "caveWaterSealDepth",
                        "detailScale", "detailBlocks", "detailHeadroom", "detailWaterFalloff",
                        "erosionScale", "erosionStrength", "erosionGullyWeight", "erosionDetail",
                        "erosionRidgeRounding", "erosionCreaseRounding", "erosionRoundingInput",
                        "erosionRoundingOctaves", "erosionOnsetInput", "erosionOnsetOctaves",
                        "erosionRidgeOnsetInput", "erosionRidgeOnsetOctaves", "erosionAssumedSlope",
                        "erosionAssumedSlopeMix", "erosionCellScale", "erosionNormalization", "erosionOctaves",
                        "erosionLacunarity", "erosionGain", "erosionSlopeScale", "erosionHeightCurve",
                        "erosionStrengthCurve", "erosionSeaFade", "erosionSteepnessFade", "erosionRiverFade",
                        "erosionLakeFade",
                        "flatNoiseBlocks", "flatNoiseScale", "flatNoiseOctaves", "flatNoiseSteepFade",
                        "erosionHeightOffset", "erosionHeightOffsetFade",
                        "shoreWidth", "shoreFlatness", "shoreBeachSlope", "shoreCliffSlope", "shoreDetailFade",
                        "shoreWobble", "shoreWobbleScale", "geologyScale",
                        "lakeShoreWidth", "lakeDamHold", "lakeDamFade", "lakeDamSlope", "lakeBedFade",
                        "riverWidth", "bankWidth", "riverDepth", "riverMinDepth", "bankProfileFlat",
                        "bankProfileSteep", "riverBandMin", "riverBandMax", "riverBandRunFlat", "riverBandRunSteep",
                        "riverProfileLookback", "riverSegmentBlendWidth", "riverSegmentBlendSoftness",
                        "riverReliefRoughStart", "riverReliefRoughEnd", "riverMountainBlendStart",
                        "riverMountainBlendEnd", "valleyWidth", "valleyDepth", "riverSourceFade",
                        "deltaWiden", "deltaWidth", "deltaFanHeightStart", "deltaFanHeightEnd", "deltaSubmerge",
                        "riverMouthExtend",
                        "waterfallBankProfileFlat", "waterfallBankProfileSteep", "waterfallCliffRunBase",
                        "waterfallCliffRunDropScale", "waterfallCliffRunMin", "waterfallCliffRunMax",
                        "waterfallCliffNoiseScale", "waterfallCliffNoiseOctaves", "waterfallCliffVariation",
                        "waterfallCliffProfile", "waterfallSideProfile", "waterfallReliefProfile",
                        "waterfallSideRadiusBase", "waterfallSideRadiusDropScale", "waterfallSideRadiusMin",
                        "waterfallSideRadiusMax", "waterfallSideReachScale", "waterfallSideReachMax",
                        "waterfallReliefRetention",
                        "meander", "meanderScale", "riverCurve", "riverCurveScale", "riverStraighten",
                        "biomeWarp", "landformWarp", "landformWarpScale");
            // previewCells, like every number here, is kept as a double; a configured 64 comes
            // back as 64.0.
            previewCells = ParamsIO.num(m, "previewCells", "params.fine");
            // ParamsIO.obj converts the raw weights value to a map before Weights passes its seven
            // keys to verify.
            weights = new Weights(ParamsIO.obj(m.get("weights"), "params.fine.weights"));
            // cavesEnabled and the other cave booleans are read with ParamsIO.bool and served only
            // by bool, never by num.
            cavesEnabled = ParamsIO.bool(m, "cavesEnabled", "params.fine");
            caveCheese = ParamsIO.bool(m, "caveCheese", "params.fine");
            caveCheeseAdditive = ParamsIO.num(m, "caveCheeseAdditive", "params.fine");
            caveSpaghetti = ParamsIO.bool(m, "caveSpaghetti", "params.fine");
            caveNoodle = ParamsIO.bool(m, "caveNoodle", "params.fine");
            caveNoodleAdditive = ParamsIO.num(m, "caveNoodleAdditive", "params.fine");
            caveChasms = ParamsIO.bool(m, "caveChasms", "params.fine");
            caveMegacaves = ParamsIO.bool(m, "caveMegacaves", "params.fine");
            caveMegacaveAdditive = ParamsIO.num(m, "caveMegacaveAdditive", "params.fine");
            caveMegacaveDepth = ParamsIO.num(m, "caveMegacaveDepth", "params.fine");
            caveMegacaveMask = ParamsIO.num(m, "caveMegacaveMask", "params.fine");
            caveLavaTunnels = ParamsIO.bool(m, "caveLavaTunnels", "params.fine");
            caveLavaTunnelThreshold = ParamsIO.num(m, "caveLavaTunnelThreshold", "params.fine");
            caveLavaTunnelWidth = ParamsIO.num(m, "caveLavaTunnelWidth", "params.fine");
            caveDepthStart = ParamsIO.num(m, "caveDepthStart", "params.fine");
            caveDepthCutoffSize = ParamsIO.num(m, "caveDepthCutoffSize", "params.fine");
            caveEntranceAmount = ParamsIO.num(m, "caveEntranceAmount", "params.fine");
            caveEntranceRavines = ParamsIO.bool(m, "caveEntranceRavines", "params.fine");
            caveEntranceScale = ParamsIO.num(m, "caveEntranceScale", "params.fine");
            caveEntranceCurveDepth = ParamsIO.num(m, "caveEntranceCurveDepth", "params.fine");
            caveEntranceSealDepth = ParamsIO.num(m, "caveEntranceSealDepth", "params.fine");
            caveEntranceSealBias = ParamsIO.num(m, "caveEntranceSealBias", "params.fine");
            // caveEntranceCurve is the first of six double[][] tables in this section. Tables are
            // read with numArr2 and have no ParamsNode accessor, only their fields.
            caveEntranceCurve = ParamsIO.numArr2(m, "caveEntranceCurve", "params.fine");
            caveWaterMargin = ParamsIO.num(m, "caveWaterMargin", "params.fine");
            caveWaterSealDepth = ParamsIO.num(m, "caveWaterSealDepth", "params.fine");
            detailScale = ParamsIO.num(m, "detailScale", "params.fine");
            detailBlocks = ParamsIO.num(m, "detailBlocks", "params.fine");
            detailHeadroom = ParamsIO.num(m, "detailHeadroom", "params.fine");
            detailWaterFalloff = ParamsIO.num(m, "detailWaterFalloff", "params.fine");
            erosionScale = ParamsIO.num(m, "erosionScale", "params.fine");
            erosionStrength = ParamsIO.num(m, "erosionStrength", "params.fine");
            erosionGullyWeight = ParamsIO.num(m, "erosionGullyWeight", "params.fine");
            erosionDetail = ParamsIO.num(m, "erosionDetail", "params.fine");
            erosionRidgeRounding = ParamsIO.num(m, "erosionRidgeRounding", "params.fine");
            erosionCreaseRounding = ParamsIO.num(m, "erosionCreaseRounding", "params.fine");
            erosionRoundingInput = ParamsIO.num(m, "erosionRoundingInput", "params.fine");
            erosionRoundingOctaves = ParamsIO.num(m, "erosionRoundingOctaves", "params.fine");
            erosionOnsetInput = ParamsIO.num(m, "erosionOnsetInput", "params.fine");
            erosionOnsetOctaves = ParamsIO.num(m, "erosionOnsetOctaves", "params.fine");
            erosionRidgeOnsetInput = ParamsIO.num(m, "erosionRidgeOnsetInput", "params.fine");
            erosionRidgeOnsetOctaves = ParamsIO.num(m, "erosionRidgeOnsetOctaves", "params.fine");
            erosionAssumedSlope = ParamsIO.num(m, "erosionAssumedSlope", "params.fine");
            erosionAssumedSlopeMix = ParamsIO.num(m, "erosionAssumedSlopeMix", "params.fine");
            erosionCellScale = ParamsIO.num(m, "erosionCellScale", "params.fine");
            erosionNormalization = ParamsIO.num(m, "erosionNormalization", "params.fine");
            erosionOctaves = ParamsIO.num(m, "erosionOctaves", "params.fine");
            erosionLacunarity = ParamsIO.num(m, "erosionLacunarity", "params.fine");
            erosionGain = ParamsIO.num(m, "erosionGain", "params.fine");
            erosionSlopeScale = ParamsIO.num(m, "erosionSlopeScale", "params.fine");
            // erosionHeightCurve and erosionStrengthCurve are tables like caveEntranceCurve and
            // can be read only through the fields.
            erosionHeightCurve = ParamsIO.numArr2(m, "erosionHeightCurve", "params.fine");
            erosionStrengthCurve = ParamsIO.numArr2(m, "erosionStrengthCurve", "params.fine");
            erosionSeaFade = ParamsIO.num(m, "erosionSeaFade", "params.fine");
            erosionSteepnessFade = ParamsIO.num(m, "erosionSteepnessFade", "params.fine");
            erosionRiverFade = ParamsIO.num(m, "erosionRiverFade", "params.fine");
            erosionLakeFade = ParamsIO.num(m, "erosionLakeFade", "params.fine");
            flatNoiseBlocks = ParamsIO.num(m, "flatNoiseBlocks", "params.fine");
            flatNoiseScale = ParamsIO.num(m, "flatNoiseScale", "params.fine");
            flatNoiseOctaves = ParamsIO.num(m, "flatNoiseOctaves", "params.fine");
            flatNoiseSteepFade = ParamsIO.num(m, "flatNoiseSteepFade", "params.fine");
            erosionHeightOffset = ParamsIO.num(m, "erosionHeightOffset", "params.fine");
            erosionHeightOffsetFade = ParamsIO.num(m, "erosionHeightOffsetFade", "params.fine");
            shoreWidth = ParamsIO.num(m, "shoreWidth", "params.fine");
            shoreFlatness = ParamsIO.num(m, "shoreFlatness", "params.fine");
            shoreBeachSlope = ParamsIO.num(m, "shoreBeachSlope", "params.fine");
            shoreCliffSlope = ParamsIO.num(m, "shoreCliffSlope", "params.fine");
            shoreDetailFade = ParamsIO.num(m, "shoreDetailFade", "params.fine");
            shoreWobble = ParamsIO.num(m, "shoreWobble", "params.fine");
            shoreWobbleScale = ParamsIO.num(m, "shoreWobbleScale", "params.fine");
            geologyScale = ParamsIO.num(m, "geologyScale", "params.fine");
            lakeShoreWidth = ParamsIO.num(m, "lakeShoreWidth", "params.fine");
            lakeDamHold = ParamsIO.num(m, "lakeDamHold", "params.fine");
            lakeDamFade = ParamsIO.num(m, "lakeDamFade", "params.fine");
            lakeDamSlope = ParamsIO.num(m, "lakeDamSlope", "params.fine");
            lakeBedFade = ParamsIO.num(m, "lakeBedFade", "params.fine");
            riverWidth = ParamsIO.num(m, "riverWidth", "params.fine");
            bankWidth = ParamsIO.num(m, "bankWidth", "params.fine");
            riverDepth = ParamsIO.num(m, "riverDepth", "params.fine");
            riverMinDepth = ParamsIO.num(m, "riverMinDepth", "params.fine");
            bankProfileFlat = ParamsIO.num(m, "bankProfileFlat", "params.fine");
            bankProfileSteep = ParamsIO.num(m, "bankProfileSteep", "params.fine");
            riverBandMin = ParamsIO.num(m, "riverBandMin", "params.fine");
            riverBandMax = ParamsIO.num(m, "riverBandMax", "params.fine");
            riverBandRunFlat = ParamsIO.num(m, "riverBandRunFlat", "params.fine");
            riverBandRunSteep = ParamsIO.num(m, "riverBandRunSteep", "params.fine");
            riverProfileLookback = ParamsIO.num(m, "riverProfileLookback", "params.fine");
            riverSegmentBlendWidth = ParamsIO.num(m, "riverSegmentBlendWidth", "params.fine");
            riverSegmentBlendSoftness = ParamsIO.num(m, "riverSegmentBlendSoftness", "params.fine");
            riverReliefRoughStart = ParamsIO.num(m, "riverReliefRoughStart", "params.fine");
            riverReliefRoughEnd = ParamsIO.num(m, "riverReliefRoughEnd", "params.fine");
            riverMountainBlendStart = ParamsIO.num(m, "riverMountainBlendStart", "params.fine");
            riverMountainBlendEnd = ParamsIO.num(m, "riverMountainBlendEnd", "params.fine");
            valleyWidth = ParamsIO.num(m, "valleyWidth", "params.fine");
            valleyDepth = ParamsIO.num(m, "valleyDepth", "params.fine");
            riverSourceFade = ParamsIO.num(m, "riverSourceFade", "params.fine");
            deltaWiden = ParamsIO.num(m, "deltaWiden", "params.fine");
            deltaWidth = ParamsIO.num(m, "deltaWidth", "params.fine");
            deltaFanHeightStart = ParamsIO.num(m, "deltaFanHeightStart", "params.fine");
            deltaFanHeightEnd = ParamsIO.num(m, "deltaFanHeightEnd", "params.fine");
            deltaSubmerge = ParamsIO.num(m, "deltaSubmerge", "params.fine");
            riverMouthExtend = ParamsIO.num(m, "riverMouthExtend", "params.fine");
            waterfallBankProfileFlat = ParamsIO.num(m, "waterfallBankProfileFlat", "params.fine");
            waterfallBankProfileSteep = ParamsIO.num(m, "waterfallBankProfileSteep", "params.fine");
            waterfallCliffRunBase = ParamsIO.num(m, "waterfallCliffRunBase", "params.fine");
            waterfallCliffRunDropScale = ParamsIO.num(m, "waterfallCliffRunDropScale", "params.fine");
            waterfallCliffRunMin = ParamsIO.num(m, "waterfallCliffRunMin", "params.fine");
            waterfallCliffRunMax = ParamsIO.num(m, "waterfallCliffRunMax", "params.fine");
            waterfallCliffNoiseScale = ParamsIO.num(m, "waterfallCliffNoiseScale", "params.fine");
            waterfallCliffNoiseOctaves = ParamsIO.num(m, "waterfallCliffNoiseOctaves", "params.fine");
            waterfallCliffVariation = ParamsIO.num(m, "waterfallCliffVariation", "params.fine");
            // The three waterfall profiles are the last tables read. has accepts their names, but
            // num, bool and node all throw for them.
            waterfallCliffProfile = ParamsIO.numArr2(m, "waterfallCliffProfile", "params.fine");
            waterfallSideProfile = ParamsIO.numArr2(m, "waterfallSideProfile", "params.fine");
            waterfallReliefProfile = ParamsIO.numArr2(m, "waterfallReliefProfile", "params.fine");
            waterfallSideRadiusBase = ParamsIO.num(m, "waterfallSideRadiusBase", "params.fine");
            waterfallSideRadiusDropScale = ParamsIO.num(m, "waterfallSideRadiusDropScale", "params.fine");
            waterfallSideRadiusMin = ParamsIO.num(m, "waterfallSideRadiusMin", "params.fine");
            waterfallSideRadiusMax = ParamsIO.num(m, "waterfallSideRadiusMax", "params.fine");
            waterfallSideReachScale = ParamsIO.num(m, "waterfallSideReachScale", "params.fine");
            waterfallSideReachMax = ParamsIO.num(m, "waterfallSideReachMax", "params.fine");
            waterfallReliefRetention = ParamsIO.num(m, "waterfallReliefRetention", "params.fine");
            meander = ParamsIO.num(m, "meander", "params.fine");
            meanderScale = ParamsIO.num(m, "meanderScale", "params.fine");
            riverCurve = ParamsIO.num(m, "riverCurve", "params.fine");
            riverCurveScale = ParamsIO.num(m, "riverCurveScale", "params.fine");
            riverStraighten = ParamsIO.num(m, "riverStraighten", "params.fine");
            biomeWarp = ParamsIO.num(m, "biomeWarp", "params.fine");
            landformWarp = ParamsIO.num(m, "landformWarp", "params.fine");
            landformWarpScale = ParamsIO.num(m, "landformWarpScale", "params.fine");
        }

        /**
         * Accepts every key of the section: the numbers, the eight booleans, the six tables and
         * weights. A true answer therefore does not mean num(n) will succeed.
         */
        @Override
        public boolean has(String n) {
            return switch (n) {
                case "previewCells", "weights", "cavesEnabled", "caveCheese", "caveCheeseAdditive",
                        "caveSpaghetti", "caveNoodle", "caveNoodleAdditive", "caveChasms", "caveMegacaves",
                        "caveMegacaveAdditive", "caveMegacaveDepth", "caveMegacaveMask", "caveLavaTunnels",
                        "caveLavaTunnelThreshold", "caveLavaTunnelWidth", "caveDepthStart", "caveDepthCutoffSize",
                        "caveEntranceAmount", "caveEntranceRavines", "caveEntranceScale", "caveEntranceCurveDepth",
                        "caveEntranceSealDepth", "caveEntranceSealBias", "caveEntranceCurve",
                        "caveWaterMargin", "caveWaterSealDepth",
                        "detailScale", "detailBlocks", "detailHeadroom", "detailWaterFalloff",
                        "erosionScale", "erosionStrength", "erosionGullyWeight", "erosionDetail",
                        "erosionRidgeRounding", "erosionCreaseRounding", "erosionRoundingInput",
                        "erosionRoundingOctaves", "erosionOnsetInput", "erosionOnsetOctaves",
                        "erosionRidgeOnsetInput", "erosionRidgeOnsetOctaves", "erosionAssumedSlope",
                        "erosionAssumedSlopeMix", "erosionCellScale", "erosionNormalization", "erosionOctaves",
                        "erosionLacunarity", "erosionGain", "erosionSlopeScale", "erosionHeightCurve",
                        "erosionStrengthCurve", "erosionSeaFade", "erosionSteepnessFade", "erosionRiverFade",
                        "erosionLakeFade",
                        "flatNoiseBlocks", "flatNoiseScale", "flatNoiseOctaves", "flatNoiseSteepFade",
                        "erosionHeightOffset", "erosionHeightOffsetFade",
                        "shoreWidth", "shoreFlatness", "shoreBeachSlope", "shoreCliffSlope", "shoreDetailFade",
                        "shoreWobble", "shoreWobbleScale", "geologyScale",
                        "lakeShoreWidth", "lakeDamHold", "lakeDamFade", "lakeDamSlope", "lakeBedFade",
                        "riverWidth", "bankWidth", "riverDepth", "riverMinDepth", "bankProfileFlat",
                        "bankProfileSteep", "riverBandMin", "riverBandMax", "riverBandRunFlat", "riverBandRunSteep",
                        "riverProfileLookback", "riverSegmentBlendWidth", "riverSegmentBlendSoftness",
                        "riverReliefRoughStart", "riverReliefRoughEnd", "riverMountainBlendStart",
                        "riverMountainBlendEnd", "valleyWidth", "valleyDepth", "riverSourceFade",
                        "deltaWiden", "deltaWidth", "deltaFanHeightStart", "deltaFanHeightEnd", "deltaSubmerge",
                        "riverMouthExtend",
                        "waterfallBankProfileFlat", "waterfallBankProfileSteep", "waterfallCliffRunBase",
                        "waterfallCliffRunDropScale", "waterfallCliffRunMin", "waterfallCliffRunMax",
                        "waterfallCliffNoiseScale", "waterfallCliffNoiseOctaves", "waterfallCliffVariation",
                        "waterfallCliffProfile", "waterfallSideProfile", "waterfallReliefProfile",
                        "waterfallSideRadiusBase", "waterfallSideRadiusDropScale", "waterfallSideRadiusMin",
                        "waterfallSideRadiusMax", "waterfallSideReachScale", "waterfallSideReachMax",
                        "waterfallReliefRetention",
                        "meander", "meanderScale", "riverCurve", "riverCurveScale", "riverStraighten",
                        "biomeWarp", "landformWarp", "landformWarpScale" -> true;
                default -> false;
            };
        }

        /**
         * Leaves out the booleans, the six tables and weights; num("caveEntranceCurve") and
         * num("cavesEnabled") both throw.
         */
        @Override
        public double num(String n) {
            return switch (n) {
                case "previewCells" -> previewCells;
                case "caveCheeseAdditive" -> caveCheeseAdditive;
                case "caveNoodleAdditive" -> caveNoodleAdditive;
                case "caveMegacaveAdditive" -> caveMegacaveAdditive;
                case "caveMegacaveDepth" -> caveMegacaveDepth;
                case "caveMegacaveMask" -> caveMegacaveMask;
                case "caveLavaTunnelThreshold" -> caveLavaTunnelThreshold;
                case "caveLavaTunnelWidth" -> caveLavaTunnelWidth;
                case "caveDepthStart" -> caveDepthStart;
                case "caveDepthCutoffSize" -> caveDepthCutoffSize;
                case "caveEntranceAmount" -> caveEntranceAmount;
                case "caveEntranceScale" -> caveEntranceScale;
                case "caveEntranceCurveDepth" -> caveEntranceCurveDepth;
                case "caveEntranceSealDepth" -> caveEntranceSealDepth;
                case "caveEntranceSealBias" -> caveEntranceSealBias;
                case "caveWaterMargin" -> caveWaterMargin;
                case "caveWaterSealDepth" -> caveWaterSealDepth;
                case "detailScale" -> detailScale;
                case "detailBlocks" -> detailBlocks;
                case "detailHeadroom" -> detailHeadroom;
                case "detailWaterFalloff" -> detailWaterFalloff;
                case "erosionScale" -> erosionScale;
                case "erosionStrength" -> erosionStrength;
                case "erosionGullyWeight" -> erosionGullyWeight;
                case "erosionDetail" -> erosionDetail;
                case "erosionRidgeRounding" -> erosionRidgeRounding;
                case "erosionCreaseRounding" -> erosionCreaseRounding;
                case "erosionRoundingInput" -> erosionRoundingInput;
                case "erosionRoundingOctaves" -> erosionRoundingOctaves;
                case "erosionOnsetInput" -> erosionOnsetInput;
                case "erosionOnsetOctaves" -> erosionOnsetOctaves;
                case "erosionRidgeOnsetInput" -> erosionRidgeOnsetInput;
                case "erosionRidgeOnsetOctaves" -> erosionRidgeOnsetOctaves;
                case "erosionAssumedSlope" -> erosionAssumedSlope;
                case "erosionAssumedSlopeMix" -> erosionAssumedSlopeMix;
                case "erosionCellScale" -> erosionCellScale;
                case "erosionNormalization" -> erosionNormalization;
                case "erosionOctaves" -> erosionOctaves;
                case "erosionLacunarity" -> erosionLacunarity;
                case "erosionGain" -> erosionGain;
                case "erosionSlopeScale" -> erosionSlopeScale;
                case "erosionSeaFade" -> erosionSeaFade;
                case "erosionSteepnessFade" -> erosionSteepnessFade;
                case "erosionRiverFade" -> erosionRiverFade;
                case "erosionLakeFade" -> erosionLakeFade;
                case "flatNoiseBlocks" -> flatNoiseBlocks;
                case "flatNoiseScale" -> flatNoiseScale;
                case "flatNoiseOctaves" -> flatNoiseOctaves;
                case "flatNoiseSteepFade" -> flatNoiseSteepFade;
                case "erosionHeightOffset" -> erosionHeightOffset;
                case "erosionHeightOffsetFade" -> erosionHeightOffsetFade;
                case "shoreWidth" -> shoreWidth;
                case "shoreFlatness" -> shoreFlatness;
                case "shoreBeachSlope" -> shoreBeachSlope;
                case "shoreCliffSlope" -> shoreCliffSlope;
                case "shoreDetailFade" -> shoreDetailFade;
                case "shoreWobble" -> shoreWobble;
                case "shoreWobbleScale" -> shoreWobbleScale;
                case "geologyScale" -> geologyScale;
                case "lakeShoreWidth" -> lakeShoreWidth;
                case "lakeDamHold" -> lakeDamHold;
                case "lakeDamFade" -> lakeDamFade;
                case "lakeDamSlope" -> lakeDamSlope;
                case "lakeBedFade" -> lakeBedFade;
                case "riverWidth" -> riverWidth;
                case "bankWidth" -> bankWidth;
                case "riverDepth" -> riverDepth;
                case "riverMinDepth" -> riverMinDepth;
                case "bankProfileFlat" -> bankProfileFlat;
                case "bankProfileSteep" -> bankProfileSteep;
                case "riverBandMin" -> riverBandMin;
                case "riverBandMax" -> riverBandMax;
                case "riverBandRunFlat" -> riverBandRunFlat;
                case "riverBandRunSteep" -> riverBandRunSteep;
                case "riverProfileLookback" -> riverProfileLookback;
                case "riverSegmentBlendWidth" -> riverSegmentBlendWidth;
                case "riverSegmentBlendSoftness" -> riverSegmentBlendSoftness;
                case "riverReliefRoughStart" -> riverReliefRoughStart;
                case "riverReliefRoughEnd" -> riverReliefRoughEnd;
                case "riverMountainBlendStart" -> riverMountainBlendStart;
                case "riverMountainBlendEnd" -> riverMountainBlendEnd;
                case "valleyWidth" -> valleyWidth;
                case "valleyDepth" -> valleyDepth;
                case "riverSourceFade" -> riverSourceFade;
                case "deltaWiden" -> deltaWiden;
                case "deltaWidth" -> deltaWidth;
                case "deltaFanHeightStart" -> deltaFanHeightStart;
                case "deltaFanHeightEnd" -> deltaFanHeightEnd;
                case "deltaSubmerge" -> deltaSubmerge;
                case "riverMouthExtend" -> riverMouthExtend;
                case "waterfallBankProfileFlat" -> waterfallBankProfileFlat;
                case "waterfallBankProfileSteep" -> waterfallBankProfileSteep;
                case "waterfallCliffRunBase" -> waterfallCliffRunBase;
                case "waterfallCliffRunDropScale" -> waterfallCliffRunDropScale;
                case "waterfallCliffRunMin" -> waterfallCliffRunMin;
                case "waterfallCliffRunMax" -> waterfallCliffRunMax;
                case "waterfallCliffNoiseScale" -> waterfallCliffNoiseScale;
                case "waterfallCliffNoiseOctaves" -> waterfallCliffNoiseOctaves;
                case "waterfallCliffVariation" -> waterfallCliffVariation;
                case "waterfallSideRadiusBase" -> waterfallSideRadiusBase;
                case "waterfallSideRadiusDropScale" -> waterfallSideRadiusDropScale;
                case "waterfallSideRadiusMin" -> waterfallSideRadiusMin;
                case "waterfallSideRadiusMax" -> waterfallSideRadiusMax;
                case "waterfallSideReachScale" -> waterfallSideReachScale;
                case "waterfallSideReachMax" -> waterfallSideReachMax;
                case "waterfallReliefRetention" -> waterfallReliefRetention;
                case "meander" -> meander;
                case "meanderScale" -> meanderScale;
                case "riverCurve" -> riverCurve;
                case "riverCurveScale" -> riverCurveScale;
                case "riverStraighten" -> riverStraighten;
                case "biomeWarp" -> biomeWarp;
                case "landformWarp" -> landformWarp;
                case "landformWarpScale" -> landformWarpScale;
                default -> throw new IllegalArgumentException("no number '" + n + "' in params.fine");
            };
        }

        /**
         * The eight boolean cases in field order. Numeric keys such as caveCheeseAdditive throw
         * here, even though they sit beside caveCheese in the config.
         */
        @Override
        public boolean bool(String n) {
            return switch (n) {
                case "cavesEnabled" -> cavesEnabled;
                case "caveCheese" -> caveCheese;
                case "caveSpaghetti" -> caveSpaghetti;
                case "caveNoodle" -> caveNoodle;
                case "caveChasms" -> caveChasms;
                case "caveMegacaves" -> caveMegacaves;
                case "caveLavaTunnels" -> caveLavaTunnels;
                case "caveEntranceRavines" -> caveEntranceRavines;
                default -> throw new IllegalArgumentException("no boolean '" + n + "' in params.fine");
            };
        }

        /**
         * weights is the only node; the tables are not nodes and throw here.
         */
        @Override
        public ParamsNode node(String n) {
            return switch (n) {
                case "weights" -> weights;
                default -> throw new IllegalArgumentException("no node '" + n + "' in params.fine");
            };
        }

        /**
         * Seven numbers under params.fine.weights. This class neither normalises them nor checks
         * their sum, so they are kept exactly as configured.
         */
        public static final class Weights implements ParamsNode {
            /**
             * erosion and landforms here are plain numbers, unrelated to the Erosion and Landforms
             * sections of the same names.
             */
            public final double coast, lakes, erosion, relief, landforms, rivers, features;

            /**
             * Reads the seven keys in field order under params.fine.weights.
             */
            Weights(Map<String, Object> m) {
                ParamsIO.verify(m, "params.fine.weights", "coast", "lakes", "erosion", "relief", "landforms", "rivers", "features");
                coast = ParamsIO.num(m, "coast", "params.fine.weights");
                lakes = ParamsIO.num(m, "lakes", "params.fine.weights");
                erosion = ParamsIO.num(m, "erosion", "params.fine.weights");
                relief = ParamsIO.num(m, "relief", "params.fine.weights");
                landforms = ParamsIO.num(m, "landforms", "params.fine.weights");
                rivers = ParamsIO.num(m, "rivers", "params.fine.weights");
                features = ParamsIO.num(m, "features", "params.fine.weights");
            }

            /**
             * True for the seven weight names.
             */
            @Override
            public boolean has(String n) {
                return switch (n) {
                    case "coast", "lakes", "erosion", "relief", "landforms", "rivers", "features" -> true;
                    default -> false;
                };
            }

            /**
             * All seven keys are numeric, so num covers everything has accepts.
             */
            @Override
            public double num(String n) {
                return switch (n) {
                    case "coast" -> coast;
                    case "lakes" -> lakes;
                    case "erosion" -> erosion;
                    case "relief" -> relief;
                    case "landforms" -> landforms;
                    case "rivers" -> rivers;
                    case "features" -> features;
                    default -> throw new IllegalArgumentException("no number '" + n + "' in params.fine.weights");
                };
            }

            /**
             * Weights holds no booleans, so every key throws.
             */
            @Override
            public boolean bool(String n) {
                throw new IllegalArgumentException("no boolean '" + n + "' in params.fine.weights");
            }

            /**
             * Weights is a leaf, so node always throws.
             */
            @Override
            public ParamsNode node(String n) {
                throw new IllegalArgumentException("no node '" + n + "' in params.fine.weights");
            }
        }
    }

  /**
   * params.viz: three strings (layer, fineLayer, colormap), six booleans and three numbers. The
   * strings have no ParamsNode accessor, so has returns true for them while num, bool and node all
   * throw.
   */
  public static final class Viz implements ParamsNode {
    /**
     * layer, fineLayer and colormap are read with ParamsIO.str and can be reached only through
     * these fields.
     */
    public final String layer;
    public final String fineLayer;
    public final boolean fineLayerOnBase;
    public final double fineLayerPlane;
    public final String colormap;
    public final boolean hillshade;
    public final boolean showPlateBoundaries;
    public final boolean showWind;
    public final boolean showOceanCurrents;
    public final boolean showWaterways;
    public final double exaggeration;
    public final double fineCutaway;

    /**
     * Reads the twelve keys in field order under params.viz once verify has been given the same
     * names.
     */
    Viz(Map<String, Object> m) {
      ParamsIO.verify(m, "params.viz",
          "layer", "fineLayer", "fineLayerOnBase", "fineLayerPlane", "colormap",
          "hillshade", "showPlateBoundaries", "showWind", "showOceanCurrents",
          "showWaterways", "exaggeration", "fineCutaway");
      layer = ParamsIO.str(m, "layer", "params.viz");
      fineLayer = ParamsIO.str(m, "fineLayer", "params.viz");
      fineLayerOnBase = ParamsIO.bool(m, "fineLayerOnBase", "params.viz");
      fineLayerPlane = ParamsIO.num(m, "fineLayerPlane", "params.viz");
      colormap = ParamsIO.str(m, "colormap", "params.viz");
      hillshade = ParamsIO.bool(m, "hillshade", "params.viz");
      showPlateBoundaries = ParamsIO.bool(m, "showPlateBoundaries", "params.viz");
      showWind = ParamsIO.bool(m, "showWind", "params.viz");
      showOceanCurrents = ParamsIO.bool(m, "showOceanCurrents", "params.viz");
      showWaterways = ParamsIO.bool(m, "showWaterways", "params.viz");
      exaggeration = ParamsIO.num(m, "exaggeration", "params.viz");
      fineCutaway = ParamsIO.num(m, "fineCutaway", "params.viz");
    }

    /**
     * True for all twelve viz keys, the three strings included.
     */
    @Override public boolean has(String k) {
      return switch (k) {
        case "layer", "fineLayer", "fineLayerOnBase", "fineLayerPlane", "colormap", "hillshade",
             "showPlateBoundaries", "showWind", "showOceanCurrents", "showWaterways",
             "exaggeration", "fineCutaway" -> true;
        default -> false;
      };
    }
    /**
     * Only fineLayerPlane, exaggeration and fineCutaway are numbers here; layer and the booleans
     * throw.
     */
    @Override public double num(String k) {
      return switch (k) { case "fineLayerPlane" -> fineLayerPlane; case "exaggeration" -> exaggeration; case "fineCutaway" -> fineCutaway;
        default -> throw new IllegalArgumentException("no number '" + k + "' in params.viz"); };
    }
    /**
     * The six boolean cases; the strings and numbers throw.
     */
    @Override public boolean bool(String k) {
      return switch (k) { case "fineLayerOnBase" -> fineLayerOnBase; case "hillshade" -> hillshade; case "showPlateBoundaries" -> showPlateBoundaries; case "showWind" -> showWind;
        case "showOceanCurrents" -> showOceanCurrents; case "showWaterways" -> showWaterways;
        default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.viz"); };
    }
    /**
     * viz has no sub-sections, so node always throws.
     */
    @Override public ParamsNode node(String k) {
      throw new IllegalArgumentException("no node '" + k + "' in params.viz");
    }
  }

  /**
   * Parses the text with Json.parse, converts the root into a map through ParamsIO.obj under the
   * path params, and builds the whole tree. Any exception from parsing, conversion or a section
   * check reaches the caller unchanged.
   */
  public static Params fromJson(String json) {
    return new Params(ParamsIO.obj(Json.parse(json), "params"));
  }

  /** Loads the defaults bundled as a classpath resource. */
  public static Params loadDefault() {
    // The leading slash makes getResourceAsStream resolve the name from the classpath root rather
    // than from this class's package. try-with-resources closes the stream on every path,
    // including the throws below.
    try (InputStream in = Params.class.getResourceAsStream("/selnora/params-default.json")) {
      // getResourceAsStream returns null when the resource is absent, so this check turns that
      // case into an IllegalStateException. That is not an IOException, so it passes the catch
      // below untouched.
      if (in == null) throw new IllegalStateException("params-default.json missing from jar");
      // readAllBytes loads the whole resource, which is decoded as UTF-8 and handed to fromJson.
      // Each call reads and parses the resource again and returns a new Params.
      return fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    } catch (IOException e) {
      // Wraps read or close failures in UncheckedIOException, so loadDefault declares no checked
      // exception.
      throw new UncheckedIOException(e);
    }
  }
}
