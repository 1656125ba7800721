package dev.selnora.core.params;

import java.util.Map;

public final class Params implements ParamsNode {

    public static final class Landforms implements ParamsNode {
        public static final class Groups implements ParamsNode {

            public static final class Glacial implements ParamsNode {

                public static final class IceSheet implements ParamsNode {
                    public final boolean enabled;
                    public final double weight, maxTemp;
                    public final double thickBlocks;
                    public final double crevasseSpacing, crevasseWidth, crevasseDepth;
                    public final double randomness;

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

                    @Override
                    public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "maxTemp",
                                "thickBlocks", "crevasseSpacing", "crevasseWidth",
                                "crevasseDepth", "randomness" -> true;
                            default -> false;
                        };
                    }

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

                    @Override
                    public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default ->
                                throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.glacial.iceSheet");
                        };
                    }

                    @Override
                    public ParamsNode node(String k) {
                        throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.glacial.iceSheet");
                    }
                }

                public static final class UValley implements ParamsNode {
                    public final boolean enabled;
                    public final double weight;
                    public final double troughWidth, troughDepth;
                    public final double randomness;

                    UValley(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.glacial.uValley", "enabled", "weight", "troughWidth", "troughDepth", "randomness");
                        enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.glacial.uValley");
                        weight = ParamsIO.num(m, "weight", "params.landforms.groups.glacial.uValley");
                        troughWidth = ParamsIO.num(m, "troughWidth", "params.landforms.groups.glacial.uValley");
                        troughDepth = ParamsIO.num(m, "troughDepth", "params.landforms.groups.glacial.uValley");
                        randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.glacial.uValley");
                    }

                    @Override
                    public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "troughWidth", "troughDepth", "randomness" -> true;
                            default -> false;
                        };
                    }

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

                    @Override
                    public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default ->
                                throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.glacial.uValley");
                        };
                    }

                    @Override
                    public ParamsNode node(String k) {
                        throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.glacial.uValley");
                    }
                }

                public static final class GlacialChasm implements ParamsNode {
                    public final boolean enabled;
                    public final double weight, rarity;
                    public final double chasmDepth, chasmScale, randomness;

                    GlacialChasm(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.glacial.glacialChasm", "enabled", "weight", "rarity", "chasmDepth", "chasmScale", "randomness");
                        enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.glacial.glacialChasm");
                        weight = ParamsIO.num(m, "weight", "params.landforms.groups.glacial.glacialChasm");
                        rarity = ParamsIO.num(m, "rarity", "params.landforms.groups.glacial.glacialChasm");
                        chasmDepth = ParamsIO.num(m, "chasmDepth", "params.landforms.groups.glacial.glacialChasm");
                        chasmScale = ParamsIO.num(m, "chasmScale", "params.landforms.groups.glacial.glacialChasm");
                        randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.glacial.glacialChasm");
                    }

                    @Override
                    public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "rarity",
                                 "chasmDepth", "chasmScale", "randomness" -> true;
                            default -> false;
                        };
                    }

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

                    @Override
                    public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default ->
                                throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.glacial.glacialChasm");
                        };
                    }

                    @Override
                    public ParamsNode node(String k) {
                        throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.glacial.glacialChasm");
                    }
                }

                public static final class IceSpikes implements ParamsNode {
                    public final boolean enabled;
                    public final double weight;
                    public final double spikeSpacing, spikeRadius, spikeHeight, randomness;

                    IceSpikes(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.glacial.iceSpikes", "enabled", "weight", "spikeSpacing", "spikeRadius", "spikeHeight", "randomness");
                        enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.glacial.iceSpikes");
                        weight = ParamsIO.num(m, "weight", "params.landforms.groups.glacial.iceSpikes");
                        spikeSpacing = ParamsIO.num(m, "spikeSpacing", "params.landforms.groups.glacial.iceSpikes");
                        spikeRadius = ParamsIO.num(m, "spikeRadius", "params.landforms.groups.glacial.iceSpikes");
                        spikeHeight = ParamsIO.num(m, "spikeHeight", "params.landforms.groups.glacial.iceSpikes");
                        randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.glacial.iceSpikes");
                    }

                    @Override
                    public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "spikeSpacing", "spikeRadius",
                                 "spikeHeight", "randomness" -> true;
                            default -> false;
                        };
                    }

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

                    @Override
                    public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default ->
                                throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.glacial.iceSpikes");
                        };
                    }

                    @Override
                    public ParamsNode node(String k) {
                        throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.glacial.iceSpikes");
                    }
                }

                public static final class KettleLakes implements ParamsNode {
                    public final boolean enabled;
                    public final double weight;
                    public final double pitSpacing, pitRadius, pitDepth, pitChance, randomness;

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

                    @Override
                    public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "pitSpacing", "pitRadius",
                                 "pitDepth", "pitChance", "randomness" -> true;
                            default -> false;
                        };
                    }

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

                    @Override
                    public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default ->
                                throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.glacial.kettleLakes");
                        };
                    }

                    @Override
                    public ParamsNode node(String k) {
                        throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.glacial.kettleLakes");
                    }
                }

                public static final class Permafrost implements ParamsNode {
                    public final boolean enabled;
                    public final double weight;
                    public final double polySpacing, crackWidth, crackDepth, pingoBlocks, randomness;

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

                    @Override
                    public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "polySpacing", "crackWidth",
                                 "crackDepth", "pingoBlocks", "randomness" -> true;
                            default -> false;
                        };
                    }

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

                    @Override
                    public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default ->
                                throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.glacial.permafrost");
                        };
                    }

                    @Override
                    public ParamsNode node(String k) {
                        throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.glacial.permafrost");
                    }
                }

                public static final class Eskers implements ParamsNode {
                    public final boolean enabled;
                    public final double weight, rarity;
                    public final double ridgeBlocks, ridgeScale, randomness;

                    Eskers(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.glacial.eskers", "enabled", "weight", "rarity", "ridgeBlocks", "ridgeScale", "randomness");
                        enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.glacial.eskers");
                        weight = ParamsIO.num(m, "weight", "params.landforms.groups.glacial.eskers");
                        rarity = ParamsIO.num(m, "rarity", "params.landforms.groups.glacial.eskers");
                        ridgeBlocks = ParamsIO.num(m, "ridgeBlocks", "params.landforms.groups.glacial.eskers");
                        ridgeScale = ParamsIO.num(m, "ridgeScale", "params.landforms.groups.glacial.eskers");
                        randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.glacial.eskers");
                    }

                    @Override
                    public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "rarity",
                                 "ridgeBlocks", "ridgeScale", "randomness" -> true;
                            default -> false;
                        };
                    }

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

                    @Override
                    public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default ->
                                throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.glacial.eskers");
                        };
                    }

                    @Override
                    public ParamsNode node(String k) {
                        throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.glacial.eskers");
                    }
                }

                public final IceSheet iceSheet;
                public final UValley uValley;
                public final GlacialChasm glacialChasm;
                public final IceSpikes iceSpikes;
                public final KettleLakes kettleLakes;
                public final Permafrost permafrost;
                public final Eskers eskers;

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

                @Override
                public boolean has(String k) {
                    return switch (k) {
                        case "iceSheet", "uValley", "glacialChasm", "iceSpikes", "kettleLakes", "permafrost", "eskers" -> true;
                        default -> false;
                    };
                }

                @Override
                public double num(String k) {
                    throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.glacial");
                }

                @Override
                public boolean bool(String k) {
                    throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.glacial");
                }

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
        }
    }
}
