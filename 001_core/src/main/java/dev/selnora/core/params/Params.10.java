package dev.selnora.core.params;
import java.util.Map;

public final class Params implements ParamsNode {

    public static final class Landforms implements ParamsNode {

        public static final class Groups implements ParamsNode {

            /** Karst landforms: tower and cockpit karst, sinkholes, stone forests. */
            public static final class Karst implements ParamsNode {
                public final Sinkholes sinkholes;
                public final TowerKarst towerKarst;
                public final CockpitKarst cockpitKarst;
                public final StoneForest stoneForest;

                Karst(Map<String, Object> m) {
                    ParamsIO.verify(m, "params.landforms.groups.karst", "towerKarst", "cockpitKarst", "sinkholes",
                            "stoneForest");
                    this.towerKarst = new TowerKarst(ParamsIO.obj(m.get("towerKarst"), "params.landforms.groups.karst.towerKarst"));
                    this.cockpitKarst = new CockpitKarst(ParamsIO.obj(m.get("cockpitKarst"), "params.landforms.groups.karst.cockpitKarst"));
                    this.sinkholes = new Sinkholes(ParamsIO.obj(m.get("sinkholes"), "params.landforms.groups.karst.sinkholes"));
                    this.stoneForest = new StoneForest(ParamsIO.obj(m.get("stoneForest"), "params.landforms.groups.karst.stoneForest"));
                }

                @Override public boolean has(String key) { switch (key) {
                    case "sinkholes": case "towerKarst": case "cockpitKarst": case "stoneForest": return true; default: return false; } }
                @Override public double num(String key) { throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups.karst"); }
                @Override public boolean bool(String key) { throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.karst"); }
                @Override public ParamsNode node(String key) { switch (key) {
                    case "sinkholes": return sinkholes;
                    case "towerKarst": return towerKarst;
                    case "cockpitKarst": return cockpitKarst;
                    case "stoneForest": return stoneForest;
                    default: throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.karst"); } }

                /** Sinkhole pit settings. */
                public static final class Sinkholes implements ParamsNode {
                    public final boolean enabled;
                    public final double weight;
                    public final double pitSpacing;
                    public final double pitRadius;
                    public final double pitDepth;
                    public final double pitChance;
                    public final double randomness;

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

                    @Override public boolean has(String key) { switch (key) {
                        case "enabled": case "weight": case "pitSpacing": case "pitRadius": case "pitDepth": case "pitChance": case "randomness": return true; default: return false; } }
                    @Override public double num(String key) { switch (key) {
                        case "weight": return weight; case "pitSpacing": return pitSpacing; case "pitRadius": return pitRadius; case "pitDepth": return pitDepth; case "pitChance": return pitChance; case "randomness": return randomness; default: throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups.karst.sinkholes"); } }
                    @Override public boolean bool(String key) { switch (key) {
                        case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.karst.sinkholes"); } }
                    @Override public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.karst.sinkholes"); }
                }

                /** Tower karst spike settings. */
                public static final class TowerKarst implements ParamsNode {
                    public final boolean enabled;
                    public final double weight;
                    public final double spikeSpacing;
                    public final double spikeRadius;
                    public final double spikeHeight;
                    public final double randomness;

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

                    @Override public boolean has(String key) { switch (key) {
                        case "enabled": case "weight": case "spikeSpacing": case "spikeRadius": case "spikeHeight": case "randomness": return true; default: return false; } }
                    @Override public double num(String key) { switch (key) {
                        case "weight": return weight; case "spikeSpacing": return spikeSpacing; case "spikeRadius": return spikeRadius; case "spikeHeight": return spikeHeight; case "randomness": return randomness; default: throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups.karst.towerKarst"); } }
                    @Override public boolean bool(String key) { switch (key) {
                        case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.karst.towerKarst"); } }
                    @Override public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.karst.towerKarst"); }
                }

                /** Cockpit karst cone and hollow settings. */
                public static final class CockpitKarst implements ParamsNode {
                    public final boolean enabled;
                    public final double weight;
                    public final double spikeSpacing;
                    public final double coneBlocks;
                    public final double hollowBlocks;
                    public final double randomness;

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

                    @Override public boolean has(String key) { switch (key) {
                        case "enabled": case "weight": case "spikeSpacing": case "coneBlocks": case "hollowBlocks": case "randomness": return true; default: return false; } }
                    @Override public double num(String key) { switch (key) {
                        case "weight": return weight; case "spikeSpacing": return spikeSpacing; case "coneBlocks": return coneBlocks; case "hollowBlocks": return hollowBlocks; case "randomness": return randomness; default: throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups.karst.cockpitKarst"); } }
                    @Override public boolean bool(String key) { switch (key) {
                        case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.karst.cockpitKarst"); } }
                    @Override public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.karst.cockpitKarst"); }
                }

                /** Stone forest spike settings. */
                public static final class StoneForest implements ParamsNode {
                    public final boolean enabled;
                    public final double weight;
                    public final double spikeSpacing;
                    public final double spikeRadius;
                    public final double spikeHeight;
                    public final double randomness;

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

                    @Override public boolean has(String key) { switch (key) {
                        case "enabled": case "weight": case "spikeSpacing": case "spikeRadius": case "spikeHeight": case "randomness": return true; default: return false; } }
                    @Override public double num(String key) { switch (key) {
                        case "weight": return weight; case "spikeSpacing": return spikeSpacing; case "spikeRadius": return spikeRadius; case "spikeHeight": return spikeHeight; case "randomness": return randomness; default: throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups.karst.stoneForest"); } }
                    @Override public boolean bool(String key) { switch (key) {
                        case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.karst.stoneForest"); } }
                    @Override public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.karst.stoneForest"); }
                }
            }

            /** Exotic landforms: monoliths, yardangs, meteor craters. */
            public static final class Exotic implements ParamsNode {
                public final Monolith monolith;
                public final Yardangs yardangs;
                public final MeteorCrater meteorCrater;

                Exotic(Map<String, Object> m) {
                    ParamsIO.verify(m, "params.landforms.groups.exotic", "monolith", "yardangs", "meteorCrater");
                    this.monolith = new Monolith(ParamsIO.obj(m.get("monolith"), "params.landforms.groups.exotic.monolith"));
                    this.yardangs = new Yardangs(ParamsIO.obj(m.get("yardangs"), "params.landforms.groups.exotic.yardangs"));
                    this.meteorCrater = new MeteorCrater(ParamsIO.obj(m.get("meteorCrater"), "params.landforms.groups.exotic.meteorCrater"));
                }

                @Override public boolean has(String key) { switch (key) {
                    case "monolith": case "yardangs": case "meteorCrater": return true; default: return false; } }
                @Override public double num(String key) { throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups.exotic"); }
                @Override public boolean bool(String key) { throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.exotic"); }
                @Override public ParamsNode node(String key) { switch (key) {
                    case "monolith": return monolith;
                    case "yardangs": return yardangs;
                    case "meteorCrater": return meteorCrater;
                    default: throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.exotic"); } }

                /** Monolith settings. */
                public static final class Monolith implements ParamsNode {
                    public final boolean enabled;
                    public final double weight;
                    public final double rarity;
                    public final double pointSpacing;
                    public final double pointRadius;
                    public final double heightBlocks;
                    public final double randomness;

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

                    @Override public boolean has(String key) { switch (key) {
                        case "enabled": case "weight": case "rarity": case "pointSpacing": case "pointRadius": case "heightBlocks": case "randomness": return true; default: return false; } }
                    @Override public double num(String key) { switch (key) {
                        case "weight": return weight; case "rarity": return rarity; case "pointSpacing": return pointSpacing; case "pointRadius": return pointRadius; case "heightBlocks": return heightBlocks; case "randomness": return randomness; default: throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups.exotic.monolith"); } }
                    @Override public boolean bool(String key) { switch (key) {
                        case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.exotic.monolith"); } }
                    @Override public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.exotic.monolith"); }
                }

                /** Yardang ridge settings. */
                public static final class Yardangs implements ParamsNode {
                    public final boolean enabled;
                    public final double weight;
                    public final double rarity;
                    public final double spikeSpacing;
                    public final double spikeRadius;
                    public final double spikeHeight;
                    public final double elongation;
                    public final double randomness;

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

                    @Override public boolean has(String key) { switch (key) {
                        case "enabled": case "weight": case "rarity": case "spikeSpacing": case "spikeRadius": case "spikeHeight": case "elongation": case "randomness": return true; default: return false; } }
                    @Override public double num(String key) { switch (key) {
                        case "weight": return weight; case "rarity": return rarity; case "spikeSpacing": return spikeSpacing; case "spikeRadius": return spikeRadius; case "spikeHeight": return spikeHeight; case "elongation": return elongation; case "randomness": return randomness; default: throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups.exotic.yardangs"); } }
                    @Override public boolean bool(String key) { switch (key) {
                        case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.exotic.yardangs"); } }
                    @Override public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.exotic.yardangs"); }
                }

                /** Meteor crater settings. */
                public static final class MeteorCrater implements ParamsNode {
                    public final boolean enabled;
                    public final double weight;
                    public final double rarity;
                    public final double pointSpacing;
                    public final double pointRadius;
                    public final double depthBlocks;
                    public final double rimBlocks;
                    public final double randomness;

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

                    @Override public boolean has(String key) { switch (key) {
                        case "enabled": case "weight": case "rarity": case "pointSpacing": case "pointRadius": case "depthBlocks": case "rimBlocks": case "randomness": return true; default: return false; } }
                    @Override public double num(String key) { switch (key) {
                        case "weight": return weight; case "rarity": return rarity; case "pointSpacing": return pointSpacing; case "pointRadius": return pointRadius; case "depthBlocks": return depthBlocks; case "rimBlocks": return rimBlocks; case "randomness": return randomness; default: throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups.exotic.meteorCrater"); } }
                    @Override public boolean bool(String key) { switch (key) {
                        case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.exotic.meteorCrater"); } }
                    @Override public ParamsNode node(String key) { throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.exotic.meteorCrater"); }
                }
            }
        }
    }
}
