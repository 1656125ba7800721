package dev.selnora.core.params;
import java.util.Map;

public final class Params implements ParamsNode {

    public static final class Landforms implements ParamsNode {

        public static final class Groups implements ParamsNode {

            public static final class Mountains implements ParamsNode {
                public final JaggedPeaks jaggedPeaks;
                public final WeatheredRidges weatheredRidges;
                public final VolcanicField volcanicField;
                public final Caldera caldera;
                public final ShieldVolcano shieldVolcano;
                public final Geothermal geothermal;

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

                @Override public boolean has(String k) {
                    return switch (k) {
                        case "jaggedPeaks", "weatheredRidges", "volcanicField", "caldera", "shieldVolcano", "geothermal" -> true;
                        default -> false;
                    };
                }
                @Override public double num(String k) { throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.mountains"); }
                @Override public boolean bool(String k) { throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.mountains"); }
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

                public static final class JaggedPeaks implements ParamsNode {
                    public final boolean enabled;
                    public final double weight, fineAmp, fineScale, randomness;

                    JaggedPeaks(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.mountains.jaggedPeaks", "enabled", "weight", "fineAmp", "fineScale", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.mountains.jaggedPeaks");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.mountains.jaggedPeaks");
                        this.fineAmp = ParamsIO.num(m, "fineAmp", "params.landforms.groups.mountains.jaggedPeaks");
                        this.fineScale = ParamsIO.num(m, "fineScale", "params.landforms.groups.mountains.jaggedPeaks");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.mountains.jaggedPeaks");
                    }

                    @Override public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "fineAmp", "fineScale", "randomness" -> true;
                            default -> false;
                        };
                    }
                    @Override public double num(String k) {
                        return switch (k) {
                            case "weight" -> weight;
                            case "fineAmp" -> fineAmp;
                            case "fineScale" -> fineScale;
                            case "randomness" -> randomness;
                            default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.mountains.jaggedPeaks");
                        };
                    }
                    @Override public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.mountains.jaggedPeaks");
                        };
                    }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.mountains.jaggedPeaks"); }
                }

                public static final class WeatheredRidges implements ParamsNode {
                    public final boolean enabled;
                    public final double weight, fineAmp, fineScale, smearBlocks, randomness;

                    WeatheredRidges(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.mountains.weatheredRidges", "enabled", "weight", "fineAmp", "fineScale", "smearBlocks", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.mountains.weatheredRidges");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.mountains.weatheredRidges");
                        this.fineAmp = ParamsIO.num(m, "fineAmp", "params.landforms.groups.mountains.weatheredRidges");
                        this.fineScale = ParamsIO.num(m, "fineScale", "params.landforms.groups.mountains.weatheredRidges");
                        this.smearBlocks = ParamsIO.num(m, "smearBlocks", "params.landforms.groups.mountains.weatheredRidges");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.mountains.weatheredRidges");
                    }

                    @Override public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "fineAmp", "fineScale", "smearBlocks", "randomness" -> true;
                            default -> false;
                        };
                    }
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
                    @Override public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.mountains.weatheredRidges");
                        };
                    }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.mountains.weatheredRidges"); }
                }

                public static final class VolcanicField implements ParamsNode {
                    public final boolean enabled;
                    public final double weight, rarity, pointSpacing, pointRadius, coneBlocks, notchBlocks, randomness;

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

                    @Override public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "rarity", "pointSpacing", "pointRadius", "coneBlocks", "notchBlocks", "randomness" -> true;
                            default -> false;
                        };
                    }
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
                    @Override public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.mountains.volcanicField");
                        };
                    }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.mountains.volcanicField"); }
                }

                public static final class Caldera implements ParamsNode {
                    public final boolean enabled;
                    public final double weight, rarity, pointSpacing, pointRadius, rimBlocks, bowlBlocks, lakeFill, randomness;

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

                    @Override public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "rarity", "pointSpacing", "pointRadius", "rimBlocks", "bowlBlocks", "lakeFill", "randomness" -> true;
                            default -> false;
                        };
                    }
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
                    @Override public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.mountains.caldera");
                        };
                    }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.mountains.caldera"); }
                }

                public static final class ShieldVolcano implements ParamsNode {
                    public final boolean enabled;
                    public final double weight, rarity, randomness;

                    ShieldVolcano(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.mountains.shieldVolcano", "enabled", "weight", "rarity", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.mountains.shieldVolcano");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.mountains.shieldVolcano");
                        this.rarity = ParamsIO.num(m, "rarity", "params.landforms.groups.mountains.shieldVolcano");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.mountains.shieldVolcano");
                    }

                    @Override public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "rarity", "randomness" -> true;
                            default -> false;
                        };
                    }
                    @Override public double num(String k) {
                        return switch (k) {
                            case "weight" -> weight;
                            case "rarity" -> rarity;
                            case "randomness" -> randomness;
                            default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.mountains.shieldVolcano");
                        };
                    }
                    @Override public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.mountains.shieldVolcano");
                        };
                    }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.mountains.shieldVolcano"); }
                }

                public static final class Geothermal implements ParamsNode {
                    public final boolean enabled;
                    public final double weight, rarity, stepBlocks, randomness;

                    Geothermal(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.mountains.geothermal", "enabled", "weight", "rarity", "stepBlocks", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.mountains.geothermal");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.mountains.geothermal");
                        this.rarity = ParamsIO.num(m, "rarity", "params.landforms.groups.mountains.geothermal");
                        this.stepBlocks = ParamsIO.num(m, "stepBlocks", "params.landforms.groups.mountains.geothermal");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.mountains.geothermal");
                    }

                    @Override public boolean has(String k) {
                        return switch (k) {
                            case "enabled", "weight", "rarity", "stepBlocks", "randomness" -> true;
                            default -> false;
                        };
                    }
                    @Override public double num(String k) {
                        return switch (k) {
                            case "weight" -> weight;
                            case "rarity" -> rarity;
                            case "stepBlocks" -> stepBlocks;
                            case "randomness" -> randomness;
                            default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.mountains.geothermal");
                        };
                    }
                    @Override public boolean bool(String k) {
                        return switch (k) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.mountains.geothermal");
                        };
                    }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.mountains.geothermal"); }
                }
            }

            public static final class Coastal implements ParamsNode {
                public final CliffCoast cliffCoast;
                public final SeaStacks seaStacks;
                public final Fjord fjord;
                public final Ria ria;
                public final BarrierIsland barrierIsland;
                public final TidalFlats tidalFlats;
                public final Atoll atoll;
                public final Skerries skerries;
                public final RaisedTerraces raisedTerraces;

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

                @Override public boolean has(String k) {
                    return switch (k) {
                        case "cliffCoast", "seaStacks", "fjord", "ria", "barrierIsland", "tidalFlats", "atoll", "skerries", "raisedTerraces" -> true;
                        default -> false;
                    };
                }
                @Override public double num(String k) { throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.coastal"); }
                @Override public boolean bool(String k) { throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.coastal"); }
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
            }
        }
    }

}
