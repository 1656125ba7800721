package dev.selnora.core.params;
import java.util.Map;

public final class Params implements ParamsNode {

    public final Erosion erosion;
    public final Karst karst;

    // -----------------------------------------------------------------------
    // Climate parameters (mcClimate)
    // -----------------------------------------------------------------------

    public static final class McClimate implements ParamsNode {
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
        public final Curves curves;

        McClimate(Map<String, Object> m) {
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
            this.curves = new Curves(ParamsIO.obj(m.get("curves"), "params.mcClimate.curves"));
        }

        @Override
        public boolean has(String key) {
            return switch (key) {
                case "tempMin", "tempMax", "humNoise", "humNoiseScale", "humNoiseOctaves", "humNoiseAmp", "contCoast", "contCoastWidth", "contInland", "contShelf", "contShelfReach", "contLandReach", "contOceanReach", "contEdgeBand", "contMinArea", "contNoise", "contNoiseScale", "contNoiseOctaves", "contNoiseShoreFade", "mushroom", "erosionSlopeNorm", "erosionSmooth", "swampHeight", "swampHumidity", "windsweptCoverage", "windsweptScale", "weirdDraftScale", "weirdDraftOctaves", "weirdDraftAmp", "weirdDraftSnap", "weirdRiverReach", "weirdRiverBand", "weirdHeightGamma", "weirdSmooth", "weirdKeyBand", "weirdPeakSteep", "curves" -> true;
                default -> false;
            };
        }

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

        @Override
        public boolean bool(String key) {
            throw new IllegalArgumentException("no boolean '" + key + "' in params.mcClimate");
        }

        @Override
        public ParamsNode node(String key) {
            return switch (key) {
                case "mushroom" -> this.mushroom;
                case "curves" -> this.curves;
                default -> throw new IllegalArgumentException("no node '" + key + "' in params.mcClimate");
            };
        }

        public static final class Mushroom implements ParamsNode {
            public final boolean enabled;
            public final double contThreshold;
            public final double borderMargin;
            public final double coverage;
            public final double scale;
            public final double octaves;
            public final double rise;
            public final double contValue;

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

            @Override
            public boolean has(String key) {
                return switch (key) {
                    case "enabled", "contThreshold", "borderMargin", "coverage", "scale", "octaves", "rise", "contValue" -> true;
                    default -> false;
                };
            }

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

            @Override
            public boolean bool(String key) {
                return switch (key) {
                    case "enabled" -> this.enabled;
                    default -> throw new IllegalArgumentException("no boolean '" + key + "' in params.mcClimate.mushroom");
                };
            }

            @Override
            public ParamsNode node(String key) {
                throw new IllegalArgumentException("no node '" + key + "' in params.mcClimate.mushroom");
            }
        }

        public static final class Curves implements ParamsNode {
            public final double[][] temperature;
            public final double[][] humidity;
            public final double[][] erosion;
            public final double[][] depth;

            Curves(Map<String, Object> m) {
                ParamsIO.verify(m, "params.mcClimate.curves", "temperature", "humidity", "erosion", "depth");
                this.temperature = ParamsIO.numArr2(m, "temperature", "params.mcClimate.curves");
                this.humidity = ParamsIO.numArr2(m, "humidity", "params.mcClimate.curves");
                this.erosion = ParamsIO.numArr2(m, "erosion", "params.mcClimate.curves");
                this.depth = ParamsIO.numArr2(m, "depth", "params.mcClimate.curves");
            }

            @Override
            public boolean has(String key) {
                return switch (key) {
                    case "temperature", "humidity", "erosion", "depth" -> true;
                    default -> false;
                };
            }

            @Override
            public double num(String key) {
                throw new IllegalArgumentException("no number '" + key + "' in params.mcClimate.curves");
            }

            @Override
            public boolean bool(String key) {
                throw new IllegalArgumentException("no boolean '" + key + "' in params.mcClimate.curves");
            }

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
        public final double selectorScale;
        public final double selectorOctaves;
        public final double selectorAmp;
        public final double minScore;
        public final double blendMargin;
        public final double slopeNorm;
        public final String force;
        public final Groups groups;

        Landforms(Map<String, Object> m) {
            ParamsIO.verify(m, "params.landforms", "selectorScale", "selectorOctaves", "selectorAmp", "minScore", "blendMargin", "slopeNorm", "force", "groups");
            this.selectorScale = ParamsIO.num(m, "selectorScale", "params.landforms");
            this.selectorOctaves = ParamsIO.num(m, "selectorOctaves", "params.landforms");
            this.selectorAmp = ParamsIO.num(m, "selectorAmp", "params.landforms");
            this.minScore = ParamsIO.num(m, "minScore", "params.landforms");
            this.blendMargin = ParamsIO.num(m, "blendMargin", "params.landforms");
            this.slopeNorm = ParamsIO.num(m, "slopeNorm", "params.landforms");
            this.force = ParamsIO.str(m, "force", "params.landforms");
            this.groups = new Groups(ParamsIO.obj(m.get("groups"), "params.landforms.groups"));
        }

        @Override
        public boolean has(String key) {
            return switch (key) {
                case "selectorScale", "selectorOctaves", "selectorAmp", "minScore", "blendMargin", "slopeNorm", "force", "groups" -> true;
                default -> false;
            };
        }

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

        @Override
        public boolean bool(String key) {
            throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms");
        }

        @Override
        public ParamsNode node(String key) {
            return switch (key) {
                case "groups" -> this.groups;
                default -> throw new IllegalArgumentException("no node '" + key + "' in params.landforms");
            };
        }

        public static final class Groups implements ParamsNode {
            public final Elevated elevated;
            public final Hills hills;
            public final Mountains mountains;
            public final Coastal coastal;
            public final Fluvial fluvial;
            public final Glacial glacial;
            public final Karst karst;
            public final Exotic exotic;
            public final OceanFloor oceanFloor;

            Groups(Map<String, Object> m) {
                ParamsIO.verify(m, "params.landforms.groups", "elevated", "hills", "mountains", "coastal", "fluvial", "glacial", "karst", "exotic", "oceanFloor");
                this.elevated = new Elevated(ParamsIO.obj(m.get("elevated"), "params.landforms.groups.elevated"));
                this.hills = new Hills(ParamsIO.obj(m.get("hills"), "params.landforms.groups.hills"));
                this.mountains = new Mountains(ParamsIO.obj(m.get("mountains"), "params.landforms.groups.mountains"));
                this.coastal = new Coastal(ParamsIO.obj(m.get("coastal"), "params.landforms.groups.coastal"));
                this.fluvial = new Fluvial(ParamsIO.obj(m.get("fluvial"), "params.landforms.groups.fluvial"));
                this.glacial = new Glacial(ParamsIO.obj(m.get("glacial"), "params.landforms.groups.glacial"));
                this.karst = new Karst(ParamsIO.obj(m.get("karst"), "params.landforms.groups.karst"));
                this.exotic = new Exotic(ParamsIO.obj(m.get("exotic"), "params.landforms.groups.exotic"));
                this.oceanFloor = new OceanFloor(ParamsIO.obj(m.get("oceanFloor"), "params.landforms.groups.oceanFloor"));
            }

            @Override
            public boolean has(String key) {
                return switch (key) {
                    case "elevated", "hills", "mountains", "coastal", "fluvial", "glacial", "karst", "exotic", "oceanFloor" -> true;
                    default -> false;
                };
            }

            @Override
            public double num(String key) {
                throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups");
            }

            @Override
            public boolean bool(String key) {
                throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups");
            }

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
        }
    }
}
