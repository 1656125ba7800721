package dev.selnora.core.params;
import java.util.Map;

public final class Params implements ParamsNode {

    public static final class Landforms implements ParamsNode {
        public static final class Groups implements ParamsNode {
            // Coastal landform settings; each class reads and checks its own keys from a map
            // and exposes them through the ParamsNode accessors.
            public static final class Coastal implements ParamsNode {
                public static final class Fjord implements ParamsNode {
                    public final boolean enabled; public final double weight;
                    public final double drownWidth, drownDepth, randomness;
                    Fjord(Map<String,Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.coastal.fjord",
                                "enabled","weight","drownWidth","drownDepth","randomness");
                        enabled = ParamsIO.bool(m,"enabled","params.landforms.groups.coastal.fjord");
                        weight   = ParamsIO.num(m,"weight","params.landforms.groups.coastal.fjord");
                        drownWidth = ParamsIO.num(m,"drownWidth","params.landforms.groups.coastal.fjord");
                        drownDepth = ParamsIO.num(m,"drownDepth","params.landforms.groups.coastal.fjord");
                        randomness = ParamsIO.num(m,"randomness","params.landforms.groups.coastal.fjord");
                    }
                    @Override public boolean has(String k) { return switch(k) {
                        case "enabled","weight","drownWidth","drownDepth","randomness" -> true; default -> false; }; }
                    @Override public double num(String k) { return switch(k) {
                        case "weight" -> weight; case "drownWidth" -> drownWidth; case "drownDepth" -> drownDepth;
                        case "randomness" -> randomness;
                        default -> throw new IllegalArgumentException("no number '"+k+"' in params.landforms.groups.coastal.fjord"); }; }
                    @Override public boolean bool(String k) { return switch(k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '"+k+"' in params.landforms.groups.coastal.fjord"); }; }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '"+k+"' in params.landforms.groups.coastal.fjord"); }
                }
                public static final class Ria implements ParamsNode {
                    public final boolean enabled; public final double weight;
                    public final double drownWidth, drownDepth, randomness;
                    Ria(Map<String,Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.coastal.ria",
                                "enabled","weight","drownWidth","drownDepth","randomness");
                        enabled = ParamsIO.bool(m,"enabled","params.landforms.groups.coastal.ria");
                        weight   = ParamsIO.num(m,"weight","params.landforms.groups.coastal.ria");
                        drownWidth = ParamsIO.num(m,"drownWidth","params.landforms.groups.coastal.ria");
                        drownDepth = ParamsIO.num(m,"drownDepth","params.landforms.groups.coastal.ria");
                        randomness = ParamsIO.num(m,"randomness","params.landforms.groups.coastal.ria");
                    }
                    @Override public boolean has(String k) { return switch(k) {
                        case "enabled","weight","drownWidth","drownDepth","randomness" -> true; default -> false; }; }
                    @Override public double num(String k) { return switch(k) {
                        case "weight" -> weight; case "drownWidth" -> drownWidth; case "drownDepth" -> drownDepth;
                        case "randomness" -> randomness;
                        default -> throw new IllegalArgumentException("no number '"+k+"' in params.landforms.groups.coastal.ria"); }; }
                    @Override public boolean bool(String k) { return switch(k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '"+k+"' in params.landforms.groups.coastal.ria"); }; }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '"+k+"' in params.landforms.groups.coastal.ria"); }
                }
                public static final class Atoll implements ParamsNode {
                    public final boolean enabled; public final double weight;
                    public final double rarity, pointSpacing, pointRadius;
                    public final double lagoonDepth, motuBlocks, randomness;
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
                    @Override public boolean has(String k) { return switch(k) {
                        case "enabled","weight","rarity","pointSpacing","pointRadius","lagoonDepth","motuBlocks","randomness" -> true; default -> false; }; }
                    @Override public double num(String k) { return switch(k) {
                        case "weight" -> weight; case "rarity" -> rarity; case "pointSpacing" -> pointSpacing; case "pointRadius" -> pointRadius;
                        case "lagoonDepth" -> lagoonDepth; case "motuBlocks" -> motuBlocks; case "randomness" -> randomness;
                        default -> throw new IllegalArgumentException("no number '"+k+"' in params.landforms.groups.coastal.atoll"); }; }
                    @Override public boolean bool(String k) { return switch(k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '"+k+"' in params.landforms.groups.coastal.atoll"); }; }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '"+k+"' in params.landforms.groups.coastal.atoll"); }
                }
                public static final class SeaStacks implements ParamsNode {
                    public final boolean enabled; public final double weight;
                    public final double pointSpacing, pointRadius, topBlocks, randomness;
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
                    @Override public boolean has(String k) { return switch(k) {
                        case "enabled","weight","pointSpacing","pointRadius","topBlocks","randomness" -> true; default -> false; }; }
                    @Override public double num(String k) { return switch(k) {
                        case "weight" -> weight; case "pointSpacing" -> pointSpacing; case "pointRadius" -> pointRadius;
                        case "topBlocks" -> topBlocks; case "randomness" -> randomness;
                        default -> throw new IllegalArgumentException("no number '"+k+"' in params.landforms.groups.coastal.seaStacks"); }; }
                    @Override public boolean bool(String k) { return switch(k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '"+k+"' in params.landforms.groups.coastal.seaStacks"); }; }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '"+k+"' in params.landforms.groups.coastal.seaStacks"); }
                }
                public static final class Skerries implements ParamsNode {
                    public final boolean enabled; public final double weight;
                    public final double spikeSpacing, spikeRadius, topBlocks, randomness;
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
                    @Override public boolean has(String k) { return switch(k) {
                        case "enabled","weight","spikeSpacing","spikeRadius","topBlocks","randomness" -> true; default -> false; }; }
                    @Override public double num(String k) { return switch(k) {
                        case "weight" -> weight; case "spikeSpacing" -> spikeSpacing; case "spikeRadius" -> spikeRadius;
                        case "topBlocks" -> topBlocks; case "randomness" -> randomness;
                        default -> throw new IllegalArgumentException("no number '"+k+"' in params.landforms.groups.coastal.skerries"); }; }
                    @Override public boolean bool(String k) { return switch(k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '"+k+"' in params.landforms.groups.coastal.skerries"); }; }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '"+k+"' in params.landforms.groups.coastal.skerries"); }
                }
                public static final class BarrierIsland implements ParamsNode {
                    public final boolean enabled; public final double weight;
                    public final double barOffset, barWidth, barTop, randomness;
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
                    @Override public boolean has(String k) { return switch(k) {
                        case "enabled","weight","barOffset","barWidth","barTop","randomness" -> true; default -> false; }; }
                    @Override public double num(String k) { return switch(k) {
                        case "weight" -> weight; case "barOffset" -> barOffset; case "barWidth" -> barWidth;
                        case "barTop" -> barTop; case "randomness" -> randomness;
                        default -> throw new IllegalArgumentException("no number '"+k+"' in params.landforms.groups.coastal.barrierIsland"); }; }
                    @Override public boolean bool(String k) { return switch(k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '"+k+"' in params.landforms.groups.coastal.barrierIsland"); }; }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '"+k+"' in params.landforms.groups.coastal.barrierIsland"); }
                }
                public static final class RaisedTerraces implements ParamsNode {
                    public final boolean enabled; public final double weight;
                    public final double stepBlocks, riser, flatten, randomness;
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
                    @Override public boolean has(String k) { return switch(k) {
                        case "enabled","weight","stepBlocks","riser","flatten","randomness" -> true; default -> false; }; }
                    @Override public double num(String k) { return switch(k) {
                        case "weight" -> weight; case "stepBlocks" -> stepBlocks; case "riser" -> riser;
                        case "flatten" -> flatten; case "randomness" -> randomness;
                        default -> throw new IllegalArgumentException("no number '"+k+"' in params.landforms.groups.coastal.raisedTerraces"); }; }
                    @Override public boolean bool(String k) { return switch(k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '"+k+"' in params.landforms.groups.coastal.raisedTerraces"); }; }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '"+k+"' in params.landforms.groups.coastal.raisedTerraces"); }
                }
                public static final class CliffCoast implements ParamsNode {
                    public final boolean enabled; public final double weight;
                    public final double cliffBoost, platformWidth, platformDepth;
                    public final double cliffHeight, beachWidth, randomness;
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
                    @Override public boolean has(String k) { return switch(k) {
                        case "enabled","weight","cliffBoost","platformWidth","platformDepth","cliffHeight","beachWidth","randomness" -> true; default -> false; }; }
                    @Override public double num(String k) { return switch(k) {
                        case "weight" -> weight; case "cliffBoost" -> cliffBoost; case "platformWidth" -> platformWidth;
                        case "platformDepth" -> platformDepth; case "cliffHeight" -> cliffHeight; case "beachWidth" -> beachWidth;
                        case "randomness" -> randomness;
                        default -> throw new IllegalArgumentException("no number '"+k+"' in params.landforms.groups.coastal.cliffCoast"); }; }
                    @Override public boolean bool(String k) { return switch(k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '"+k+"' in params.landforms.groups.coastal.cliffCoast"); }; }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '"+k+"' in params.landforms.groups.coastal.cliffCoast"); }
                }
                public static final class TidalFlats implements ParamsNode {
                    public final boolean enabled; public final double weight;
                    public final double flatWidth, randomness;
                    TidalFlats(Map<String,Object> m) {
                        ParamsIO.verify(m, "params.landforms.groups.coastal.tidalFlats",
                                "enabled","weight","flatWidth","randomness");
                        enabled = ParamsIO.bool(m,"enabled","params.landforms.groups.coastal.tidalFlats");
                        weight   = ParamsIO.num(m,"weight","params.landforms.groups.coastal.tidalFlats");
                        flatWidth = ParamsIO.num(m,"flatWidth","params.landforms.groups.coastal.tidalFlats");
                        randomness = ParamsIO.num(m,"randomness","params.landforms.groups.coastal.tidalFlats");
                    }
                    @Override public boolean has(String k) { return switch(k) {
                        case "enabled","weight","flatWidth","randomness" -> true; default -> false; }; }
                    @Override public double num(String k) { return switch(k) {
                        case "weight" -> weight; case "flatWidth" -> flatWidth; case "randomness" -> randomness;
                        default -> throw new IllegalArgumentException("no number '"+k+"' in params.landforms.groups.coastal.tidalFlats"); }; }
                    @Override public boolean bool(String k) { return switch(k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '"+k+"' in params.landforms.groups.coastal.tidalFlats"); }; }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '"+k+"' in params.landforms.groups.coastal.tidalFlats"); }
                }
            }
        }
    }
}
