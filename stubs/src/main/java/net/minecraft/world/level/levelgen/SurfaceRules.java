// Stand-in for Minecraft's SurfaceRules: rule sources, and the sequence that asks its rules in order.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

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
        MapCodec<? extends RuleSource> codec();
    }

    /** The block for a position, or null to leave the choice to the next rule. */
    public interface SurfaceRule {
        BlockState tryApply(int x, int y, int z);
    }

    public static final class Context {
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
