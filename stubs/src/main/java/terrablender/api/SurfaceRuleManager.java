// Stand-in for TerraBlender's SurfaceRuleManager: the default overworld surface rules, grass on the floor and dirt below it.
package terrablender.api;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.SurfaceRules;

public final class SurfaceRuleManager {

    private SurfaceRuleManager() {
    }

    public enum RuleCategory {
        OVERWORLD
    }

    public static SurfaceRules.RuleSource getDefaultSurfaceRules(RuleCategory category) {
        // The category is ignored and two simple rules are returned, unlike TerraBlender, which
        // returns the full default rules for it.
        return SurfaceRules.sequence(
                new SurfaceRules.TestRuleSource(new SurfaceRules.StoneDepthCheck(0, false),
                        new SurfaceRules.BlockRuleSource(Blocks.GRASS_BLOCK.defaultBlockState())),
                new SurfaceRules.TestRuleSource(new SurfaceRules.StoneDepthCheck(0, true),
                        new SurfaceRules.BlockRuleSource(Blocks.DIRT.defaultBlockState())));
    }
}
