/*
 * Builds one GenContext from the params and hands that same context to each entry of STAGES, one
 * after another in list order, while an optional listener is told how far the run has got. STAGES
 * is a static immutable list, so every run reuses the same stage instances.
 */
package dev.selnora.core.coarse;

import dev.selnora.core.coarse.stages.AirCurrentsStage;
import dev.selnora.core.coarse.stages.BaseHeightStage;
import dev.selnora.core.coarse.stages.ClimateStage;
import dev.selnora.core.coarse.stages.DeltaStage;
import dev.selnora.core.coarse.stages.ErosionStage;
import dev.selnora.core.coarse.stages.GeologyStage;
import dev.selnora.core.coarse.stages.HydrologyStage;
import dev.selnora.core.coarse.stages.KarstRiversStage;
import dev.selnora.core.coarse.stages.LandformsStage;
import dev.selnora.core.coarse.stages.McClimateStage;
import dev.selnora.core.coarse.stages.MoistureStage;
import dev.selnora.core.coarse.stages.OceanCurrentsStage;
import dev.selnora.core.coarse.stages.PlatesStage;
import dev.selnora.core.coarse.stages.RainfallStage;
import dev.selnora.core.coarse.stages.TectonicsStage;
import dev.selnora.core.coarse.stages.VoronoiStage;
import dev.selnora.core.params.Params;

import java.util.List;

/**
 * Runs the stages in order.
 */
public final class Pipeline {

    /** Ordered stages. */
    public static final List<Stage> STAGES = List.of(
            new VoronoiStage(),
            new PlatesStage(),
            new TectonicsStage(),
            new BaseHeightStage(),
            new AirCurrentsStage(),
            new OceanCurrentsStage(),
            new ClimateStage(),
            new RainfallStage(),
            new HydrologyStage(),
            new ErosionStage(),
            new DeltaStage(),
            new MoistureStage(),
            new GeologyStage(),
            new KarstRiversStage(),
            new McClimateStage(),
            new LandformsStage()
    );

    private Pipeline() { }

    /** Called before each stage runs and once when done. @param progress 0..1 @param label stage name. */
    public interface Progress { void update(double progress, String label); }

    /**
     * Before each stage the listener gets i/n, the share of stages already finished. With the 16
     * stages listed that is 0/16 = 0.0 first and 15/16 = 0.9375 before the last, and then 1.0 with
     * "Done". A null listener just skips every report.
     */
    public static GenContext run(Params params, Progress onProgress) {
        GenContext ctx = new GenContext(params);
        int n = STAGES.size();
        for (int i = 0; i < n; i++) {
            Stage s = STAGES.get(i);
            if (onProgress != null) onProgress.update(i / (double) n, s.label());
            s.run(ctx);
        }
        if (onProgress != null) onProgress.update(1.0, "Done");
        return ctx;
    }

    /**
     * Same run, with no progress reports.
     */
    public static GenContext run(Params params) { return run(params, null); }
}
