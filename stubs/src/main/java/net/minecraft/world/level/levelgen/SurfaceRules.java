// Stand-in for Minecraft's SurfaceRules: rule sources, the sequence that asks its rules in order, and the condition and block rules with the conditions a data file's grass and dirt rule needs.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

public final class SurfaceRules {

    private SurfaceRules() {
    }

    public static RuleSource sequence(RuleSource... rules) {
        return new SequenceRuleSource(List.of(rules));
    }

    public interface RuleSource extends Function<Context, SurfaceRule> {
        /** Written as {@code {"type": id, ...}}, the type registered in MATERIAL_RULE. */
        Codec<RuleSource> CODEC = Registry.dispatchCodec(() -> BuiltInRegistries.MATERIAL_RULE, RuleSource::codec);

        MapCodec<? extends RuleSource> codec();
    }

    public interface ConditionSource extends Function<Context, Condition> {
        /** Written as {@code {"type": id, ...}}, the type registered in MATERIAL_CONDITION. */
        Codec<ConditionSource> CODEC = Registry.dispatchCodec(() -> BuiltInRegistries.MATERIAL_CONDITION, ConditionSource::codec);

        MapCodec<? extends ConditionSource> codec();
    }

    /** Tests the block the surface system is at. */
    public interface Condition {
        boolean test();
    }

    /** The block for a position, or null to leave the choice to the next rule. */
    public interface SurfaceRule {
        BlockState tryApply(int x, int y, int z);
    }

    /** Where the surface system is; it sets these before each block it offers to the rules. */
    public static final class Context {
        int blockY;
        /** Solid blocks from the top of this run of solid blocks down to this one, this one included. */
        int stoneDepthAbove;
        /** One above the highest fluid block over this run, or Integer.MIN_VALUE when the run lies under air. */
        int waterHeight = Integer.MIN_VALUE;
        int surfaceDepth;
        int minSurfaceLevel;
    }

    /** Runs {@code thenRun} where {@code ifTrue} holds; elsewhere the next rule decides. */
    public record TestRuleSource(ConditionSource ifTrue, RuleSource thenRun) implements RuleSource {

        public static final MapCodec<TestRuleSource> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                ConditionSource.CODEC.fieldOf("if_true").forGetter(TestRuleSource::ifTrue),
                RuleSource.CODEC.fieldOf("then_run").forGetter(TestRuleSource::thenRun))
                .apply(i, TestRuleSource::new));

        @Override
        public MapCodec<? extends RuleSource> codec() {
            return CODEC;
        }

        @Override
        public SurfaceRule apply(Context context) {
            Condition condition = ifTrue.apply(context);
            SurfaceRule rule = thenRun.apply(context);
            return (x, y, z) -> condition.test() ? rule.tryApply(x, y, z) : null;
        }
    }

    public record BlockRuleSource(BlockState resultState) implements RuleSource {

        public static final MapCodec<BlockRuleSource> CODEC =
                BlockState.CODEC.fieldOf("result_state").xmap(BlockRuleSource::new, BlockRuleSource::resultState);

        @Override
        public MapCodec<? extends RuleSource> codec() {
            return CODEC;
        }

        @Override
        public SurfaceRule apply(Context context) {
            return (x, y, z) -> resultState;
        }
    }

    /**
     * Holds within {@code 1 + offset} blocks of the top of a floor, plus the surface depth when
     * asked. The game's ceiling checks and secondary depth range are not modelled.
     */
    public record StoneDepthCheck(int offset, boolean addSurfaceDepth) implements ConditionSource {

        /**
         * The game's surface_type and secondary_depth_range keys are neither read nor written
         * here.
         */
        public static final MapCodec<StoneDepthCheck> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.INT.fieldOf("offset").forGetter(StoneDepthCheck::offset),
                Codec.BOOL.fieldOf("add_surface_depth").forGetter(StoneDepthCheck::addSurfaceDepth))
                .apply(i, StoneDepthCheck::new));

        @Override
        public MapCodec<? extends ConditionSource> codec() {
            return CODEC;
        }

        @Override
        public Condition apply(Context c) {
            return () -> c.stoneDepthAbove <= 1 + offset + (addSurfaceDepth ? c.surfaceDepth : 0);
        }
    }

    /** Holds where no water lies over the block, or where the block reaches up to the water's height plus the offsets. */
    public record WaterConditionSource(int offset, int surfaceDepthMultiplier, boolean addStoneDepth) implements ConditionSource {

        public static final MapCodec<WaterConditionSource> CODEC = new MapCodec<>() {
            @Override
            public void encode(WaterConditionSource value, Map<String, Object> map) {
                map.put("offset", value.offset);
                map.put("surface_depth_multiplier", value.surfaceDepthMultiplier);
                map.put("add_stone_depth", value.addStoneDepth);
            }

            @Override
            public WaterConditionSource decode(Map<String, ?> map) {
                // Any multiplier is accepted here; the game rejects one outside -20 to 20.
                return new WaterConditionSource(Codec.INT.fieldOf("offset").decode(map),
                        Codec.INT.fieldOf("surface_depth_multiplier").decode(map),
                        Codec.BOOL.fieldOf("add_stone_depth").decode(map));
            }
        };

        @Override
        public MapCodec<? extends ConditionSource> codec() {
            return CODEC;
        }

        @Override
        public Condition apply(Context c) {
            return () -> c.waterHeight == Integer.MIN_VALUE || c.blockY + (addStoneDepth ? c.stoneDepthAbove : 0)
                    >= c.waterHeight + offset + c.surfaceDepth * surfaceDepthMultiplier;
        }
    }

    /** Holds at and above the column's preliminary surface level, less 8 blocks and plus the surface depth. */
    public enum AbovePreliminarySurface implements ConditionSource {
        INSTANCE;

        public static final MapCodec<AbovePreliminarySurface> CODEC = MapCodec.unit(INSTANCE);

        @Override
        public MapCodec<? extends ConditionSource> codec() {
            return CODEC;
        }

        @Override
        public Condition apply(Context c) {
            return () -> c.blockY >= c.minSurfaceLevel;
        }
    }

    /** Written as {@code {"sequence": [{"type": id, ...}, ...]}}, each type registered in MATERIAL_RULE. */
    public record SequenceRuleSource(List<RuleSource> sequence) implements RuleSource {

        public static final MapCodec<SequenceRuleSource> CODEC = new MapCodec<>() {
            @Override
            @SuppressWarnings("unchecked")
            public void encode(SequenceRuleSource value, Map<String, Object> map) {
                List<Object> list = new ArrayList<>();
                for (RuleSource rule : value.sequence) {
                    MapCodec<RuleSource> codec = (MapCodec<RuleSource>) rule.codec();
                    Identifier type = BuiltInRegistries.MATERIAL_RULE.getKey(codec);
                    if (type == null) {
                        throw new IllegalArgumentException("Unregistered rule type: " + rule);
                    }
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("type", type.toString());
                    codec.encode(rule, entry);
                    list.add(entry);
                }
                map.put("sequence", list);
            }

            @Override
            @SuppressWarnings("unchecked")
            public SequenceRuleSource decode(Map<String, ?> map) {
                if (!(map.get("sequence") instanceof List<?> list)) {
                    throw new IllegalArgumentException("No sequence list in " + map);
                }
                List<RuleSource> rules = new ArrayList<>();
                for (Object entry : list) {
                    if (!(entry instanceof Map<?, ?> fields)) {
                        throw new IllegalArgumentException("Not a rule: " + entry);
                    }
                    Identifier type = Identifier.parse(Codec.STRING.decode(fields.get("type")));
                    MapCodec<? extends RuleSource> codec = BuiltInRegistries.MATERIAL_RULE.getValue(type);
                    if (codec == null) {
                        throw new IllegalArgumentException("Unknown rule type: " + type);
                    }
                    rules.add(codec.decode((Map<String, ?>) fields));
                }
                return new SequenceRuleSource(List.copyOf(rules));
            }
        };

        @Override
        public MapCodec<? extends RuleSource> codec() {
            return CODEC;
        }

        @Override
        public SurfaceRule apply(Context context) {
            List<SurfaceRule> rules = sequence.stream().map(r -> r.apply(context)).toList();
            return (x, y, z) -> {
                for (SurfaceRule rule : rules) {
                    BlockState state = rule.tryApply(x, y, z);
                    if (state != null) {
                        return state;
                    }
                }
                return null;
            };
        }
    }
}
