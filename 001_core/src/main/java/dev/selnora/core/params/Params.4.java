package dev.selnora.core.params;

import java.util.Map;

/*
 * Each nested settings type reads its values from a parsed map and exposes them by name
 * through the ParamsNode accessors.
 */
public final class Params implements ParamsNode {

    public static final class Landforms implements ParamsNode {

        public static final class Groups implements ParamsNode {

            public static final class Elevated implements ParamsNode {
                public final Plateau plateau;
                public final Terraces terraces;
                public final Mesa mesa;
                public final BadlandsRidges badlandsRidges;
                public final Hoodoos hoodoos;
                public final Tepui tepui;

                Elevated(Map<String, Object> m) {
                    ParamsIO.verify(m, "params.landforms.groups.elevated", "plateau", "terraces", "mesa", "badlandsRidges", "hoodoos", "tepui");
                    this.plateau = new Plateau(ParamsIO.obj(m.get("plateau"), "params.landforms.groups.elevated.plateau"));
                    this.terraces = new Terraces(ParamsIO.obj(m.get("terraces"), "params.landforms.groups.elevated.terraces"));
                    this.mesa = new Mesa(ParamsIO.obj(m.get("mesa"), "params.landforms.groups.elevated.mesa"));
                    this.badlandsRidges = new BadlandsRidges(ParamsIO.obj(m.get("badlandsRidges"), "params.landforms.groups.elevated.badlandsRidges"));
                    this.hoodoos = new Hoodoos(ParamsIO.obj(m.get("hoodoos"), "params.landforms.groups.elevated.hoodoos"));
                    this.tepui = new Tepui(ParamsIO.obj(m.get("tepui"), "params.landforms.groups.elevated.tepui"));
                }

                @Override public boolean has(String k) { switch(k) { case "plateau": case "terraces": case "mesa": case "badlandsRidges": case "hoodoos": case "tepui": return true; default: return false; } }
                @Override public double num(String k) { throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.elevated"); }
                @Override public boolean bool(String k) { throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.elevated"); }
                @Override public ParamsNode node(String k) { switch(k) { case "plateau": return plateau; case "terraces": return terraces; case "mesa": return mesa; case "badlandsRidges": return badlandsRidges; case "hoodoos": return hoodoos; case "tepui": return tepui; default: throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.elevated"); } }

                public static final class Plateau implements ParamsNode {
                    public final boolean enabled; public final double weight; public final double stepBlocks; public final double riser; public final double flatten; public final double randomness;
                    Plateau(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.elevated.plateau", "enabled", "weight", "stepBlocks", "riser", "flatten", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.elevated.plateau");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.elevated.plateau");
                        this.stepBlocks = ParamsIO.num(m, "stepBlocks", "params.landforms.groups.elevated.plateau");
                        this.riser = ParamsIO.num(m, "riser", "params.landforms.groups.elevated.plateau");
                        this.flatten = ParamsIO.num(m, "flatten", "params.landforms.groups.elevated.plateau");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.elevated.plateau");
                    }
                    @Override public boolean has(String k) { switch(k) { case "enabled": case "weight": case "stepBlocks": case "riser": case "flatten": case "randomness": return true; default: return false; } }
                    @Override public double num(String k) { switch(k) { case "weight": return weight; case "stepBlocks": return stepBlocks; case "riser": return riser; case "flatten": return flatten; case "randomness": return randomness; default: throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.elevated.plateau"); } }
                    @Override public boolean bool(String k) { switch(k) { case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.elevated.plateau"); } }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.elevated.plateau"); }
                }

                public static final class Terraces implements ParamsNode {
                    public final boolean enabled; public final double weight; public final double stepBlocks; public final double riser; public final double flatten; public final double randomness;
                    Terraces(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.elevated.terraces", "enabled", "weight", "stepBlocks", "riser", "flatten", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.elevated.terraces");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.elevated.terraces");
                        this.stepBlocks = ParamsIO.num(m, "stepBlocks", "params.landforms.groups.elevated.terraces");
                        this.riser = ParamsIO.num(m, "riser", "params.landforms.groups.elevated.terraces");
                        this.flatten = ParamsIO.num(m, "flatten", "params.landforms.groups.elevated.terraces");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.elevated.terraces");
                    }
                    @Override public boolean has(String k) { switch(k) { case "enabled": case "weight": case "stepBlocks": case "riser": case "flatten": case "randomness": return true; default: return false; } }
                    @Override public double num(String k) { switch(k) { case "weight": return weight; case "stepBlocks": return stepBlocks; case "riser": return riser; case "flatten": return flatten; case "randomness": return randomness; default: throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.elevated.terraces"); } }
                    @Override public boolean bool(String k) { switch(k) { case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.elevated.terraces"); } }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.elevated.terraces"); }
                }

                public static final class Mesa implements ParamsNode {
                    public final boolean enabled; public final double weight; public final double fineAmp; public final double fineScale; public final double randomness;
                    Mesa(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.elevated.mesa", "enabled", "weight", "fineAmp", "fineScale", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.elevated.mesa");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.elevated.mesa");
                        this.fineAmp = ParamsIO.num(m, "fineAmp", "params.landforms.groups.elevated.mesa");
                        this.fineScale = ParamsIO.num(m, "fineScale", "params.landforms.groups.elevated.mesa");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.elevated.mesa");
                    }
                    @Override public boolean has(String k) { switch(k) { case "enabled": case "weight": case "fineAmp": case "fineScale": case "randomness": return true; default: return false; } }
                    @Override public double num(String k) { switch(k) { case "weight": return weight; case "fineAmp": return fineAmp; case "fineScale": return fineScale; case "randomness": return randomness; default: throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.elevated.mesa"); } }
                    @Override public boolean bool(String k) { switch(k) { case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.elevated.mesa"); } }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.elevated.mesa"); }
                }

                public static final class BadlandsRidges implements ParamsNode {
                    public final boolean enabled; public final double weight; public final double fineAmp; public final double wavelength; public final double randomness;
                    BadlandsRidges(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.elevated.badlandsRidges", "enabled", "weight", "fineAmp", "wavelength", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.elevated.badlandsRidges");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.elevated.badlandsRidges");
                        this.fineAmp = ParamsIO.num(m, "fineAmp", "params.landforms.groups.elevated.badlandsRidges");
                        this.wavelength = ParamsIO.num(m, "wavelength", "params.landforms.groups.elevated.badlandsRidges");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.elevated.badlandsRidges");
                    }
                    @Override public boolean has(String k) { switch(k) { case "enabled": case "weight": case "fineAmp": case "wavelength": case "randomness": return true; default: return false; } }
                    @Override public double num(String k) { switch(k) { case "weight": return weight; case "fineAmp": return fineAmp; case "wavelength": return wavelength; case "randomness": return randomness; default: throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.elevated.badlandsRidges"); } }
                    @Override public boolean bool(String k) { switch(k) { case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.elevated.badlandsRidges"); } }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.elevated.badlandsRidges"); }
                }

                public static final class Hoodoos implements ParamsNode {
                    public final boolean enabled; public final double weight; public final double randomness; public final double spikeSpacing; public final double spikeRadius; public final double spikeHeight;
                    Hoodoos(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.elevated.hoodoos", "enabled", "weight", "randomness", "spikeSpacing", "spikeRadius", "spikeHeight");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.elevated.hoodoos");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.elevated.hoodoos");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.elevated.hoodoos");
                        this.spikeSpacing = ParamsIO.num(m, "spikeSpacing", "params.landforms.groups.elevated.hoodoos");
                        this.spikeRadius = ParamsIO.num(m, "spikeRadius", "params.landforms.groups.elevated.hoodoos");
                        this.spikeHeight = ParamsIO.num(m, "spikeHeight", "params.landforms.groups.elevated.hoodoos");
                    }
                    @Override public boolean has(String k) { switch(k) { case "enabled": case "weight": case "randomness": case "spikeSpacing": case "spikeRadius": case "spikeHeight": return true; default: return false; } }
                    @Override public double num(String k) { switch(k) { case "weight": return weight; case "randomness": return randomness; case "spikeSpacing": return spikeSpacing; case "spikeRadius": return spikeRadius; case "spikeHeight": return spikeHeight; default: throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.elevated.hoodoos"); } }
                    @Override public boolean bool(String k) { switch(k) { case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.elevated.hoodoos"); } }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.elevated.hoodoos"); }
                }

                public static final class Tepui implements ParamsNode {
                    public final boolean enabled; public final double weight; public final double rarity; public final double fineAmp; public final double fineScale; public final double randomness;
                    Tepui(Map<String, Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.elevated.tepui", "enabled", "weight", "rarity", "fineAmp", "fineScale", "randomness");
                        this.enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.elevated.tepui");
                        this.weight = ParamsIO.num(m, "weight", "params.landforms.groups.elevated.tepui");
                        this.rarity = ParamsIO.num(m, "rarity", "params.landforms.groups.elevated.tepui");
                        this.fineAmp = ParamsIO.num(m, "fineAmp", "params.landforms.groups.elevated.tepui");
                        this.fineScale = ParamsIO.num(m, "fineScale", "params.landforms.groups.elevated.tepui");
                        this.randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.elevated.tepui");
                    }
                    @Override public boolean has(String k) { switch(k) { case "enabled": case "weight": case "rarity": case "fineAmp": case "fineScale": case "randomness": return true; default: return false; } }
                    @Override public double num(String k) { switch(k) { case "weight": return weight; case "rarity": return rarity; case "fineAmp": return fineAmp; case "fineScale": return fineScale; case "randomness": return randomness; default: throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.elevated.tepui"); } }
                    @Override public boolean bool(String k) { switch(k) { case "enabled": return enabled; default: throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.elevated.tepui"); } }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.elevated.tepui"); }
                }
            }
        }
    }
}
