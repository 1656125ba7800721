package dev.selnora.core.params;
import java.util.Map;

public final class Params implements ParamsNode {

    public static final class Fine implements ParamsNode {
        /** {@code params.fine.previewCells}. */
        public final double previewCells;
        public final Weights weights;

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

        @Override
        public ParamsNode node(String n) {
            return switch (n) {
                case "weights" -> weights;
                default -> throw new IllegalArgumentException("no node '" + n + "' in params.fine");
            };
        }

        public static final class Weights implements ParamsNode {
            public final double coast, lakes, erosion, relief, landforms, rivers, features;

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

            @Override
            public boolean has(String n) {
                return switch (n) {
                    case "coast", "lakes", "erosion", "relief", "landforms", "rivers", "features" -> true;
                    default -> false;
                };
            }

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

            @Override
            public boolean bool(String n) {
                throw new IllegalArgumentException("no boolean '" + n + "' in params.fine.weights");
            }

            @Override
            public ParamsNode node(String n) {
                throw new IllegalArgumentException("no node '" + n + "' in params.fine.weights");
            }
        }
    }

}
