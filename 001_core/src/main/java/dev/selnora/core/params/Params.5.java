package dev.selnora.core.params;
import java.util.Map;

// Hill landform settings: the nested Hills group and its five parameter blocks
// (rolling hills, dune fields, coastal dunes, drumlins and loess).
public final class Params implements ParamsNode {

    public static final class Landforms implements ParamsNode {

        public static final class Groups implements ParamsNode {

            public static final class Hills implements ParamsNode {
                public final RollingHills rollingHills;
                public final DuneFields duneFields;
                public final CoastalDunes coastalDunes;
                public final Drumlins drumlins;
                public final Loess loess;

                Hills(Map<String, Object> m) {
                    final String p = "params.landforms.groups.hills";
                    ParamsIO.verify(m, p, "rollingHills", "duneFields", "coastalDunes", "drumlins", "loess");
                    this.rollingHills = new RollingHills(ParamsIO.obj(m.get("rollingHills"), p + ".rollingHills"));
                    this.duneFields = new DuneFields(ParamsIO.obj(m.get("duneFields"), p + ".duneFields"));
                    this.coastalDunes = new CoastalDunes(ParamsIO.obj(m.get("coastalDunes"), p + ".coastalDunes"));
                    this.drumlins = new Drumlins(ParamsIO.obj(m.get("drumlins"), p + ".drumlins"));
                    this.loess = new Loess(ParamsIO.obj(m.get("loess"), p + ".loess"));
                }

                @Override
                public boolean has(String key) {
                    return switch (key) {
                        case "rollingHills", "duneFields", "coastalDunes", "drumlins", "loess" -> true;
                        default -> false;
                    };
                }

                @Override
                public double num(String key) {
                    throw new IllegalArgumentException("no number '" + key + "' in params.landforms.groups.hills");
                }

                @Override
                public boolean bool(String key) {
                    throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.hills");
                }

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

                public static final class RollingHills implements ParamsNode {
                    public final boolean enabled;
                    public final double weight;
                    public final double randomness;
                    public final double fineAmp;
                    public final double fineScale;

                    RollingHills(Map<String, Object> m) {
                        final String p = "params.landforms.groups.hills.rollingHills";
                        ParamsIO.verify(m, p, "enabled", "weight", "randomness", "fineAmp", "fineScale");
                        this.enabled = ParamsIO.bool(m, "enabled", p);
                        this.weight = ParamsIO.num(m, "weight", p);
                        this.randomness = ParamsIO.num(m, "randomness", p);
                        this.fineAmp = ParamsIO.num(m, "fineAmp", p);
                        this.fineScale = ParamsIO.num(m, "fineScale", p);
                    }

                    @Override
                    public boolean has(String key) {
                        return switch (key) {
                            case "enabled", "weight", "randomness", "fineAmp", "fineScale" -> true;
                            default -> false;
                        };
                    }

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

                    @Override
                    public boolean bool(String key) {
                        return switch (key) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.hills.rollingHills");
                        };
                    }

                    @Override
                    public ParamsNode node(String key) {
                        throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.hills.rollingHills");
                    }
                }

                public static final class DuneFields implements ParamsNode {
                    public final boolean enabled;
                    public final double weight;
                    public final double maxHumidity;
                    public final double fineAmp;
                    public final double warpAmp;
                    public final double wavelength;
                    public final double freqCap;
                    public final double randomness;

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

                    @Override
                    public boolean has(String key) {
                        return switch (key) {
                            case "enabled", "weight", "maxHumidity", "fineAmp", "warpAmp", "wavelength", "freqCap", "randomness" -> true;
                            default -> false;
                        };
                    }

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

                    @Override
                    public boolean bool(String key) {
                        return switch (key) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.hills.duneFields");
                        };
                    }

                    @Override
                    public ParamsNode node(String key) {
                        throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.hills.duneFields");
                    }
                }

                public static final class CoastalDunes implements ParamsNode {
                    public final boolean enabled;
                    public final double weight;
                    public final double fineAmp;
                    public final double warpAmp;
                    public final double wavelength;
                    public final double freqCap;
                    public final double randomness;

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

                    @Override
                    public boolean has(String key) {
                        return switch (key) {
                            case "enabled", "weight", "fineAmp", "warpAmp", "wavelength", "freqCap", "randomness" -> true;
                            default -> false;
                        };
                    }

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

                    @Override
                    public boolean bool(String key) {
                        return switch (key) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.hills.coastalDunes");
                        };
                    }

                    @Override
                    public ParamsNode node(String key) {
                        throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.hills.coastalDunes");
                    }
                }

                public static final class Drumlins implements ParamsNode {
                    public final boolean enabled;
                    public final double weight;
                    public final double spikeSpacing;
                    public final double spikeRadius;
                    public final double heightBlocks;
                    public final double elongation;
                    public final double randomness;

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

                    @Override
                    public boolean has(String key) {
                        return switch (key) {
                            case "enabled", "weight", "spikeSpacing", "spikeRadius", "heightBlocks", "elongation", "randomness" -> true;
                            default -> false;
                        };
                    }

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

                    @Override
                    public boolean bool(String key) {
                        return switch (key) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.hills.drumlins");
                        };
                    }

                    @Override
                    public ParamsNode node(String key) {
                        throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.hills.drumlins");
                    }
                }

                public static final class Loess implements ParamsNode {
                    public final boolean enabled;
                    public final double weight;
                    public final double gullyDepth;
                    public final double gullyScale;
                    public final double randomness;

                    Loess(Map<String, Object> m) {
                        final String p = "params.landforms.groups.hills.loess";
                        ParamsIO.verify(m, p, "enabled", "weight", "gullyDepth", "gullyScale", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", p);
                        this.weight = ParamsIO.num(m, "weight", p);
                        this.gullyDepth = ParamsIO.num(m, "gullyDepth", p);
                        this.gullyScale = ParamsIO.num(m, "gullyScale", p);
                        this.randomness = ParamsIO.num(m, "randomness", p);
                    }

                    @Override
                    public boolean has(String key) {
                        return switch (key) {
                            case "enabled", "weight", "gullyDepth", "gullyScale", "randomness" -> true;
                            default -> false;
                        };
                    }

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

                    @Override
                    public boolean bool(String key) {
                        return switch (key) {
                            case "enabled" -> enabled;
                            default -> throw new IllegalArgumentException("no boolean '" + key + "' in params.landforms.groups.hills.loess");
                        };
                    }

                    @Override
                    public ParamsNode node(String key) {
                        throw new IllegalArgumentException("no node '" + key + "' in params.landforms.groups.hills.loess");
                    }
                }
            }
        }
    }
}
