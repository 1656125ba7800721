package dev.selnora.core.params;
import java.util.Map;

/**
 * Read-only, typed view over the parsed terrain config map. Each section checks its
 * keys on construction and exposes its values as {@code final} fields, which can also
 * be looked up by name through {@link ParamsNode}.
 */
public final class Params implements ParamsNode {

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

    public Params(Map<String, Object> m) {
        ParamsIO.verify(m, "params", "world", "voronoi", "plates", "tectonics", "height", "air", "ocean", "climate", "rainfall",
                "hydrology", "erosion", "moisture", "geology", "mcClimate", "landforms", "karst", "fine", "viz");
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
        this.viz = new Viz(ParamsIO.obj(m.get("viz"), "params.viz"));
    }

    @Override
    public boolean has(String k) {
        return switch (k) {
            case "world", "voronoi", "plates", "tectonics", "height", "air", "ocean", "climate", "rainfall", "hydrology", "erosion", "moisture", "geology", "mcClimate", "landforms", "karst", "fine", "viz" -> true;
            default -> false;
        };
    }

    @Override
    public double num(String k) {
        throw new IllegalArgumentException("no number '" + k + "' in params");
    }

    @Override
    public boolean bool(String k) {
        throw new IllegalArgumentException("no boolean '" + k + "' in params");
    }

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
            default -> throw new IllegalArgumentException("no node '" + k + "' in params");
        };
    }

    public static final class World implements ParamsNode {
        public final String seed;
        public final double size;
        public final double blocksPerCell;
        public final double seaLevelTarget;
        public final HeightLimits heightLimits;

        World(Map<String, Object> m) {
            ParamsIO.verify(m, "params.world", "seed", "size", "blocksPerCell", "seaLevelTarget", "heightLimits");
            this.seed = ParamsIO.str(m, "seed", "params.world");
            this.size = ParamsIO.num(m, "size", "params.world");
            this.blocksPerCell = ParamsIO.num(m, "blocksPerCell", "params.world");
            this.seaLevelTarget = ParamsIO.num(m, "seaLevelTarget", "params.world");
            this.heightLimits = new HeightLimits(ParamsIO.obj(m.get("heightLimits"), "params.world.heightLimits"));
        }

        @Override
        public boolean has(String k) {
            return switch (k) {
                case "seed", "size", "blocksPerCell", "seaLevelTarget", "heightLimits" -> true;
                default -> false;
            };
        }

        @Override
        public double num(String k) {
            return switch (k) {
                case "size" -> size;
                case "blocksPerCell" -> blocksPerCell;
                case "seaLevelTarget" -> seaLevelTarget;
                default -> throw new IllegalArgumentException("no number '" + k + "' in params.world");
            };
        }

        @Override
        public boolean bool(String k) {
            throw new IllegalArgumentException("no boolean '" + k + "' in params.world");
        }

        @Override
        public ParamsNode node(String k) {
            return switch (k) {
                case "heightLimits" -> heightLimits;
                default -> throw new IllegalArgumentException("no node '" + k + "' in params.world");
            };
        }

        public static final class HeightLimits implements ParamsNode {
            public final double minY;
            public final double seaLevel;
            public final double maxY;

            HeightLimits(Map<String, Object> m) {
                ParamsIO.verify(m, "params.world.heightLimits", "minY", "seaLevel", "maxY");
                this.minY = ParamsIO.num(m, "minY", "params.world.heightLimits");
                this.seaLevel = ParamsIO.num(m, "seaLevel", "params.world.heightLimits");
                this.maxY = ParamsIO.num(m, "maxY", "params.world.heightLimits");
            }


            @Override
            public boolean has(String k) {
                return switch (k) {
                    case "minY", "seaLevel", "maxY" -> true;
                    default -> false;
                };
            }

            @Override
            public double num(String k) {
                return switch (k) {
                    case "minY" -> minY;
                    case "seaLevel" -> seaLevel;
                    case "maxY" -> maxY;
                    default -> throw new IllegalArgumentException("no number '" + k + "' in params.world.heightLimits");
                };
            }

            @Override
            public boolean bool(String k) {
                throw new IllegalArgumentException("no boolean '" + k + "' in params.world.heightLimits");
            }

            @Override
            public ParamsNode node(String k) {
                throw new IllegalArgumentException("no node '" + k + "' in params.world.heightLimits");
            }
        }
    }

    public static final class Voronoi implements ParamsNode {
        public final double regionCount;
        public final double relax;

        Voronoi(Map<String, Object> m) {
            ParamsIO.verify(m, "params.voronoi", "regionCount", "relax");
            this.regionCount = ParamsIO.num(m, "regionCount", "params.voronoi");
            this.relax = ParamsIO.num(m, "relax", "params.voronoi");
        }


        @Override
        public boolean has(String k) {
            return switch (k) {
                case "regionCount", "relax" -> true;
                default -> false;
            };
        }

        @Override
        public double num(String k) {
            return switch (k) {
                case "regionCount" -> regionCount;
                case "relax" -> relax;
                default -> throw new IllegalArgumentException("no number '" + k + "' in params.voronoi");
            };
        }

        @Override
        public boolean bool(String k) {
            throw new IllegalArgumentException("no boolean '" + k + "' in params.voronoi");
        }

        @Override
        public ParamsNode node(String k) {
            throw new IllegalArgumentException("no node '" + k + "' in params.voronoi");
        }
    }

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


        @Override
        public boolean has(String k) {
            return switch (k) {
                case "plateCount", "oceanicFraction", "growthRandomness", "maxSpeed", "boundarySmooth", "boundarySmoothIters", "boundarySegmentLen", "boundaryWarpAmp", "boundaryWarpFreq", "boundaryWarpOctaves" -> true;
                default -> false;
            };
        }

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

        @Override
        public boolean bool(String k) {
            throw new IllegalArgumentException("no boolean '" + k + "' in params.plates");
        }

        @Override
        public ParamsNode node(String k) {
            throw new IllegalArgumentException("no node '" + k + "' in params.plates");
        }
    }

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


        @Override
        public boolean has(String k) {
            return switch (k) {
                case "upliftStrength", "trenchStrength", "riftStrength", "continentalBase", "oceanicBase", "peakWidth", "tailWidth", "tailWeight", "rangeVariation", "rangeNoiseScale", "shelfSmooth" -> true;
                default -> false;
            };
        }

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

        @Override
        public boolean bool(String k) {
            throw new IllegalArgumentException("no boolean '" + k + "' in params.tectonics");
        }

        @Override
        public ParamsNode node(String k) {
            throw new IllegalArgumentException("no node '" + k + "' in params.tectonics");
        }
    }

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


        @Override
        public boolean has(String k) {
            return switch (k) {
                case "noiseScale", "noiseAmp", "noiseSeaFade", "warpAmp", "octaves", "ridgeMix", "reliefAmp", "reliefScale", "smooth", "shoreSmooth", "shoreCliffs", "shoreBand", "shoreActiveBias", "edgeFalloff", "edgeRadius", "edgeWidth", "edgeRound", "edgeDeep" -> true;
                default -> false;
            };
        }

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

        @Override
        public boolean bool(String k) {
            throw new IllegalArgumentException("no boolean '" + k + "' in params.height");
        }

        @Override
        public ParamsNode node(String k) {
            throw new IllegalArgumentException("no node '" + k + "' in params.height");
        }
    }

    public static final class Air implements ParamsNode {
        public final double bands;
        public final double baseStrength;
        public final double noisePerturb;
        public final double terrainDeflect;
        public final double iterations;

        Air(Map<String, Object> m) {
            ParamsIO.verify(m, "params.air", "bands", "baseStrength", "noisePerturb", "terrainDeflect", "iterations");
            this.bands = ParamsIO.num(m, "bands", "params.air");
            this.baseStrength = ParamsIO.num(m, "baseStrength", "params.air");
            this.noisePerturb = ParamsIO.num(m, "noisePerturb", "params.air");
            this.terrainDeflect = ParamsIO.num(m, "terrainDeflect", "params.air");
            this.iterations = ParamsIO.num(m, "iterations", "params.air");
        }


        @Override
        public boolean has(String k) {
            return switch (k) {
                case "bands", "baseStrength", "noisePerturb", "terrainDeflect", "iterations" -> true;
                default -> false;
            };
        }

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

        @Override
        public boolean bool(String k) {
            throw new IllegalArgumentException("no boolean '" + k + "' in params.air");
        }

        @Override
        public ParamsNode node(String k) {
            throw new IllegalArgumentException("no node '" + k + "' in params.air");
        }
    }

}
