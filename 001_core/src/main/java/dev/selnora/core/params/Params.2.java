package dev.selnora.core.params;
import java.util.Map;

public final class Params implements ParamsNode {

    public static final class Ocean implements ParamsNode {
        public final double windCoupling;
        public final double coriolis;
        public final double coastDeflect;
        public final double iterations;
        public final double tempTransport;

        Ocean(Map<String, Object> m) {
            ParamsIO.verify(m, "params.ocean", "windCoupling", "coriolis", "coastDeflect", "iterations", "tempTransport");
            this.windCoupling = ParamsIO.num(m, "windCoupling", "params.ocean");
            this.coriolis = ParamsIO.num(m, "coriolis", "params.ocean");
            this.coastDeflect = ParamsIO.num(m, "coastDeflect", "params.ocean");
            this.iterations = ParamsIO.num(m, "iterations", "params.ocean");
            this.tempTransport = ParamsIO.num(m, "tempTransport", "params.ocean");
        }

        public boolean has(String key) {
            switch (key) {
                case "windCoupling": case "coriolis": case "coastDeflect": case "iterations": case "tempTransport":
                    return true;
                default:
                    return false;
            }
        }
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
        public boolean bool(String key) { throw new IllegalArgumentException("no boolean '" + key + "' in params.ocean"); }
        public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.ocean"); }
    }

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

        public boolean has(String key) {
            switch (key) {
                case "riverThreshold": case "riverMinLength": case "lakeFillEpsilon": case "lakeMinDepth": case "lakeMinArea": case "seaMinArea": case "waterfallSlope": case "waterfallMinDrop": case "waterfallStepSpan": case "waterfallCurtainBias": case "waterfallInfluence": case "plungeDepth": case "plungeFullDrop": case "profileRelaxVerts": case "streamStep": case "captureRadius": case "streamSmoothIterations": case "streamSmoothStrength": case "streamWarp": case "streamWarpScale": case "rainWeight":
                    return true;
                default:
                    return false;
            }
        }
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
        public boolean bool(String key) { throw new IllegalArgumentException("no boolean '" + key + "' in params.hydrology"); }
        public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.hydrology"); }
    }

    public static final class Erosion implements ParamsNode {
        public final double passes;
        public final double streamPowerM;
        public final double streamPowerN;
        public final double erodeRate;
        public final double depositRate;
        public final double capacity;
        public final double thermalTalus;
        public final double thermalRate;
        public final boolean receiverDither;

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

        public boolean has(String key) {
            switch (key) {
                case "passes": case "streamPowerM": case "streamPowerN": case "erodeRate": case "depositRate": case "capacity": case "thermalTalus": case "thermalRate": case "receiverDither":
                    return true;
                default:
                    return false;
            }
        }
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
        public boolean bool(String key) {
            switch (key) {
                case "receiverDither": return this.receiverDither;
                default: throw new IllegalArgumentException("no boolean '" + key + "' in params.erosion");
            }
        }
        public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.erosion"); }
    }

    public static final class Moisture implements ParamsNode {
        public final double riverBonus;
        public final double falloff;

        Moisture(Map<String, Object> m) {
            ParamsIO.verify(m, "params.moisture", "riverBonus", "falloff");
            this.riverBonus = ParamsIO.num(m, "riverBonus", "params.moisture");
            this.falloff = ParamsIO.num(m, "falloff", "params.moisture");
        }

        public boolean has(String key) {
            switch (key) {
                case "riverBonus": case "falloff":
                    return true;
                default:
                    return false;
            }
        }
        public double num(String key) {
            switch (key) {
                case "riverBonus": return this.riverBonus;
                case "falloff": return this.falloff;
                default: throw new IllegalArgumentException("no number '" + key + "' in params.moisture");
            }
        }
        public boolean bool(String key) { throw new IllegalArgumentException("no boolean '" + key + "' in params.moisture"); }
        public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.moisture"); }
    }

    public static final class Geology implements ParamsNode {
        public final double noiseScale;
        public final double volcanicMargin;
        public final double crystallineUplift;
        public final double sedimentHeight;
        public final double carbonateWarm;
        public final double carbonateCover;
        public final double iceAgeCooling;
        public final double glacialTemp;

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

        public boolean has(String key) {
            switch (key) {
                case "noiseScale": case "volcanicMargin": case "crystallineUplift": case "sedimentHeight": case "carbonateWarm": case "carbonateCover": case "iceAgeCooling": case "glacialTemp":
                    return true;
                default:
                    return false;
            }
        }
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
        public boolean bool(String key) { throw new IllegalArgumentException("no boolean '" + key + "' in params.geology"); }
        public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.geology"); }
    }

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

        public boolean has(String key) {
            switch (key) {
                case "equatorTemp": case "poleTemp": case "lapseRate": case "continentality": case "currentInfluence": case "baseHumidity": case "tempNoise": case "tempNoiseScale": case "tempNoiseOctaves": case "humidityNoise": case "humidityNoiseScale": case "humidityNoiseOctaves": case "humidityOffset":
                    return true;
                default:
                    return false;
            }
        }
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
        public boolean bool(String key) { throw new IllegalArgumentException("no boolean '" + key + "' in params.climate"); }
        public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.climate"); }
    }

    public static final class Rainfall implements ParamsNode {
        public final double pickup;
        public final double orographic;
        public final double baseRain;
        public final double steps;
        public final double humidityFeedback;

        Rainfall(Map<String, Object> m) {
            ParamsIO.verify(m, "params.rainfall", "pickup", "orographic", "baseRain", "steps", "humidityFeedback");
            this.pickup = ParamsIO.num(m, "pickup", "params.rainfall");
            this.orographic = ParamsIO.num(m, "orographic", "params.rainfall");
            this.baseRain = ParamsIO.num(m, "baseRain", "params.rainfall");
            this.steps = ParamsIO.num(m, "steps", "params.rainfall");
            this.humidityFeedback = ParamsIO.num(m, "humidityFeedback", "params.rainfall");
        }

        public boolean has(String key) {
            switch (key) {
                case "pickup": case "orographic": case "baseRain": case "steps": case "humidityFeedback":
                    return true;
                default:
                    return false;
            }
        }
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
        public boolean bool(String key) { throw new IllegalArgumentException("no boolean '" + key + "' in params.rainfall"); }
        public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.rainfall"); }
    }
}
