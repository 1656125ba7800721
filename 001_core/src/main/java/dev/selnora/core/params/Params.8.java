package dev.selnora.core.params;
import java.util.Map;

public final class Params implements ParamsNode {

    public static final class Landforms implements ParamsNode {

        public static final class Groups implements ParamsNode {

            public static final class Fluvial implements ParamsNode {
        public final Canyon canyon; public final BraidedRiver braidedRiver; public final Oxbows oxbows; public final Wetlands wetlands; public final SaltPan saltPan; public final Oasis oasis;
        public final AlluvialFan alluvialFan;

                Fluvial(Map<String, Object> m) {
                    ParamsIO.verify(m, "params.landforms.groups.fluvial", "canyon", "braidedRiver", "oxbows", "wetlands", "saltPan", "oasis", "alluvialFan");
                    canyon = new Canyon(ParamsIO.obj(m.get("canyon"), "params.landforms.groups.fluvial.canyon")); braidedRiver = new BraidedRiver(ParamsIO.obj(m.get("braidedRiver"), "params.landforms.groups.fluvial.braidedRiver")); oxbows = new Oxbows(ParamsIO.obj(m.get("oxbows"), "params.landforms.groups.fluvial.oxbows")); wetlands = new Wetlands(ParamsIO.obj(m.get("wetlands"), "params.landforms.groups.fluvial.wetlands")); saltPan = new SaltPan(ParamsIO.obj(m.get("saltPan"), "params.landforms.groups.fluvial.saltPan")); oasis = new Oasis(ParamsIO.obj(m.get("oasis"), "params.landforms.groups.fluvial.oasis"));
                    alluvialFan = new AlluvialFan(ParamsIO.obj(m.get("alluvialFan"), "params.landforms.groups.fluvial.alluvialFan"));
                }
                @Override public boolean has(String k) { return switch (k) { case "canyon", "braidedRiver", "oxbows", "wetlands", "saltPan", "oasis", "alluvialFan" -> true; default -> false; }; }
                @Override public double num(String k) { throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.fluvial"); }
                @Override public boolean bool(String k) { throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.fluvial"); }
                @Override public ParamsNode node(String k) { return switch (k) { case "canyon" -> canyon; case "braidedRiver" -> braidedRiver; case "oxbows" -> oxbows; case "wetlands" -> wetlands; case "saltPan" -> saltPan; case "oasis" -> oasis; case "alluvialFan" -> alluvialFan; default -> throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.fluvial"); }; }

                public static final class Canyon implements ParamsNode {
                    public final boolean enabled; public final double weight; public final double slotDepth; public final double slotWidth; public final double wallExp; public final double randomness;
                    Canyon(Map<String, Object> m) { ParamsIO.verify(m, "params.landforms.groups.fluvial.canyon", "enabled", "weight", "slotDepth", "slotWidth", "wallExp", "randomness"); enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.fluvial.canyon"); weight = ParamsIO.num(m, "weight", "params.landforms.groups.fluvial.canyon"); slotDepth = ParamsIO.num(m, "slotDepth", "params.landforms.groups.fluvial.canyon"); slotWidth = ParamsIO.num(m, "slotWidth", "params.landforms.groups.fluvial.canyon"); wallExp = ParamsIO.num(m, "wallExp", "params.landforms.groups.fluvial.canyon"); randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.fluvial.canyon"); }
                    @Override public boolean has(String k) { return switch (k) { case "enabled", "weight", "slotDepth", "slotWidth", "wallExp", "randomness" -> true; default -> false; }; }
                    @Override public double num(String k) { return switch (k) { case "weight" -> weight; case "slotDepth" -> slotDepth; case "slotWidth" -> slotWidth; case "wallExp" -> wallExp; case "randomness" -> randomness; default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.fluvial.canyon"); }; }
                    @Override public boolean bool(String k) { return switch (k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.fluvial.canyon"); }; }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.fluvial.canyon"); }
                }

                public static final class BraidedRiver implements ParamsNode {
                    public final boolean enabled; public final double weight; public final double braidWidth;
                    public final double threadDepth;
                    public final double threadScale;
                    public final double randomness;
                    BraidedRiver(Map<String, Object> m) { ParamsIO.verify(m, "params.landforms.groups.fluvial.braidedRiver", "enabled", "weight", "braidWidth", "threadDepth", "threadScale", "randomness"); enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.fluvial.braidedRiver"); weight = ParamsIO.num(m, "weight", "params.landforms.groups.fluvial.braidedRiver"); braidWidth = ParamsIO.num(m, "braidWidth", "params.landforms.groups.fluvial.braidedRiver"); threadDepth = ParamsIO.num(m, "threadDepth", "params.landforms.groups.fluvial.braidedRiver"); threadScale = ParamsIO.num(m, "threadScale", "params.landforms.groups.fluvial.braidedRiver"); randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.fluvial.braidedRiver"); }
                    @Override public boolean has(String k) { return switch (k) { case "enabled", "weight", "braidWidth", "threadDepth", "threadScale", "randomness" -> true; default -> false; }; }
                    @Override public double num(String k) { return switch (k) { case "weight" -> weight; case "braidWidth" -> braidWidth; case "threadDepth" -> threadDepth; case "threadScale" -> threadScale; case "randomness" -> randomness; default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.fluvial.braidedRiver"); }; }
                    @Override public boolean bool(String k) { return switch (k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.fluvial.braidedRiver"); }; }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.fluvial.braidedRiver"); }
                }

                public static final class Oxbows implements ParamsNode {
                    public final boolean enabled; public final double weight;
                    public final double pondSpacing;
                    public final double pondRadius;
                    public final double pondDepth;
                    public final double pondChance;
                    public final double randomness;
                    Oxbows(Map<String, Object> m) { ParamsIO.verify(m, "params.landforms.groups.fluvial.oxbows", "enabled", "weight", "pondSpacing", "pondRadius", "pondDepth", "pondChance", "randomness"); enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.fluvial.oxbows"); weight = ParamsIO.num(m, "weight", "params.landforms.groups.fluvial.oxbows"); pondSpacing = ParamsIO.num(m, "pondSpacing", "params.landforms.groups.fluvial.oxbows"); pondRadius = ParamsIO.num(m, "pondRadius", "params.landforms.groups.fluvial.oxbows"); pondDepth = ParamsIO.num(m, "pondDepth", "params.landforms.groups.fluvial.oxbows"); pondChance = ParamsIO.num(m, "pondChance", "params.landforms.groups.fluvial.oxbows"); randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.fluvial.oxbows"); }
                    @Override public boolean has(String k) { return switch (k) { case "enabled", "weight", "pondSpacing", "pondRadius", "pondDepth", "pondChance", "randomness" -> true; default -> false; }; }
                    @Override public double num(String k) { return switch (k) { case "weight" -> weight; case "pondSpacing" -> pondSpacing; case "pondRadius" -> pondRadius; case "pondDepth" -> pondDepth; case "pondChance" -> pondChance; case "randomness" -> randomness; default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.fluvial.oxbows"); }; }
                    @Override public boolean bool(String k) { return switch (k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.fluvial.oxbows"); }; }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.fluvial.oxbows"); }
                }

                public static final class Wetlands implements ParamsNode {
                    public final boolean enabled; public final double weight;
                    public final double poolDepth;
                    public final double poolScale;
                    public final double poolThreshold;
                    public final double randomness;
                    Wetlands(Map<String, Object> m) { ParamsIO.verify(m, "params.landforms.groups.fluvial.wetlands", "enabled", "weight", "poolDepth", "poolScale", "poolThreshold", "randomness"); enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.fluvial.wetlands"); weight = ParamsIO.num(m, "weight", "params.landforms.groups.fluvial.wetlands"); poolDepth = ParamsIO.num(m, "poolDepth", "params.landforms.groups.fluvial.wetlands"); poolScale = ParamsIO.num(m, "poolScale", "params.landforms.groups.fluvial.wetlands"); poolThreshold = ParamsIO.num(m, "poolThreshold", "params.landforms.groups.fluvial.wetlands"); randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.fluvial.wetlands"); }
                    @Override public boolean has(String k) { return switch (k) { case "enabled", "weight", "poolDepth", "poolScale", "poolThreshold", "randomness" -> true; default -> false; }; }
                    @Override public double num(String k) { return switch (k) { case "weight" -> weight; case "poolDepth" -> poolDepth; case "poolScale" -> poolScale; case "poolThreshold" -> poolThreshold; case "randomness" -> randomness; default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.fluvial.wetlands"); }; }
                    @Override public boolean bool(String k) { return switch (k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.fluvial.wetlands"); }; }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.fluvial.wetlands"); }
                }

                public static final class SaltPan implements ParamsNode {
                    public final boolean enabled; public final double weight; public final double randomness;
                    SaltPan(Map<String, Object> m) { ParamsIO.verify(m, "params.landforms.groups.fluvial.saltPan", "enabled", "weight", "randomness"); enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.fluvial.saltPan"); weight = ParamsIO.num(m, "weight", "params.landforms.groups.fluvial.saltPan"); randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.fluvial.saltPan"); }
                    @Override public boolean has(String k) { return switch (k) { case "enabled", "weight", "randomness" -> true; default -> false; }; }
                    @Override public double num(String k) { return switch (k) { case "weight" -> weight; case "randomness" -> randomness; default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.fluvial.saltPan"); }; }
                    @Override public boolean bool(String k) { return switch (k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.fluvial.saltPan"); }; }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.fluvial.saltPan"); }
                }

                public static final class Oasis implements ParamsNode {
                    public final boolean enabled; public final double weight;
                    public final double spacing;
                    public final double radius;
                    public final double depth;
                    public final double chance;
                    public final double randomness;
                    Oasis(Map<String, Object> m) { ParamsIO.verify(m, "params.landforms.groups.fluvial.oasis", "enabled", "weight", "spacing", "radius", "depth", "chance", "randomness"); enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.fluvial.oasis"); weight = ParamsIO.num(m, "weight", "params.landforms.groups.fluvial.oasis"); spacing = ParamsIO.num(m, "spacing", "params.landforms.groups.fluvial.oasis"); radius = ParamsIO.num(m, "radius", "params.landforms.groups.fluvial.oasis"); depth = ParamsIO.num(m, "depth", "params.landforms.groups.fluvial.oasis"); chance = ParamsIO.num(m, "chance", "params.landforms.groups.fluvial.oasis"); randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.fluvial.oasis"); }
                    @Override public boolean has(String k) { return switch (k) { case "enabled", "weight", "spacing", "radius", "depth", "chance", "randomness" -> true; default -> false; }; }
                    @Override public double num(String k) { return switch (k) { case "weight" -> weight; case "spacing" -> spacing; case "radius" -> radius; case "depth" -> depth; case "chance" -> chance; case "randomness" -> randomness; default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.fluvial.oasis"); }; }
                    @Override public boolean bool(String k) { return switch (k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.fluvial.oasis"); }; }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.fluvial.oasis"); }
                }

                public static final class AlluvialFan implements ParamsNode {
                    public final boolean enabled; public final double weight; public final double fanBlocks; public final double lobeScale; public final double randomness;
                    AlluvialFan(Map<String, Object> m) { ParamsIO.verify(m, "params.landforms.groups.fluvial.alluvialFan", "enabled", "weight", "fanBlocks", "lobeScale", "randomness"); enabled = ParamsIO.bool(m, "enabled", "params.landforms.groups.fluvial.alluvialFan"); weight = ParamsIO.num(m, "weight", "params.landforms.groups.fluvial.alluvialFan"); fanBlocks = ParamsIO.num(m, "fanBlocks", "params.landforms.groups.fluvial.alluvialFan"); lobeScale = ParamsIO.num(m, "lobeScale", "params.landforms.groups.fluvial.alluvialFan"); randomness = ParamsIO.num(m, "randomness", "params.landforms.groups.fluvial.alluvialFan"); }
                    @Override public boolean has(String k) { return switch (k) { case "enabled", "weight", "fanBlocks", "lobeScale", "randomness" -> true; default -> false; }; }
                    @Override public double num(String k) { return switch (k) { case "weight" -> weight; case "fanBlocks" -> fanBlocks; case "lobeScale" -> lobeScale; case "randomness" -> randomness; default -> throw new IllegalArgumentException("no number '" + k + "' in params.landforms.groups.fluvial.alluvialFan"); }; }
                    @Override public boolean bool(String k) { return switch (k) { case "enabled" -> enabled; default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.landforms.groups.fluvial.alluvialFan"); }; }
                    @Override public ParamsNode node(String k) { throw new IllegalArgumentException("no node '" + k + "' in params.landforms.groups.fluvial.alluvialFan"); }
                }
            }
        }
    }
}
