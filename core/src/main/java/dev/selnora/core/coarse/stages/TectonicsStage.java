/*
 * Turns plate motion into an uplift grid and a per-plate base elevation grid. It first averages
 * each plate's cell coordinates into a centroid, then marks cells touching another plate as seeds
 * carrying a signed boundary strength. Those values are spread outward through
 * Distance.chamferFeature and shaped with a two-exponential falloff and fbm noise. Both grids are
 * blurred before being stored in the shared state.
 */
package dev.selnora.core.coarse.stages;

import dev.selnora.core.coarse.GenContext;
import dev.selnora.core.coarse.Plate;
import dev.selnora.core.coarse.Stage;
import dev.selnora.core.math.Noise;
import dev.selnora.core.params.Params;
import dev.selnora.core.util.Distance;
import dev.selnora.core.util.Grid;
import dev.selnora.core.util.IntGrid;

/**
 * Identifies plate boundaries from neighbor relative motion, spreads the
 * boundary uplift/trench/rift values outward with a distance falloff and
 * noise variation, and builds a per-plate base elevation grid that is
 * blurred to keep shelves smooth.
 */
public final class TectonicsStage implements Stage {

	@Override
	public String id() {
		return "tectonics";
	}

	@Override
	public String label() {
		return "Tectonics";
	}

	private static final int[][] NB = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

	@Override
	public void run(GenContext ctx) {
		final int W = ctx.width, H = ctx.height;
		final Params.Tectonics tp = ctx.params.tectonics;
		final Plate[] plates = ctx.state.plates;
		final IntGrid pg = ctx.state.plateGrid;
		int n = W * H;

		double[] centX = new double[plates.length];
		double[] centY = new double[plates.length];
		double[] centN = new double[plates.length];
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++) {
				int p = pg.data[y * W + x];
				centX[p] += x;
				centY[p] += y;
				centN[p]++;
			}
		// Plates owning no cells keep a (0,0) centroid.
		for (int p = 0; p < plates.length; p++)
			if (centN[p] != 0) {
				centX[p] /= centN[p];
				centY[p] /= centN[p];
			}

		byte[] isSeed = new byte[n];
		float[] value = new float[n];

		Grid pbe = new Grid(W, H);
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++) {
				int i = y * W + x, pid = pg.data[i];
				Plate p = plates[pid];
				pbe.data[i] = (float) p.baseElev;

				double bestFactor = 0;
				for (int[] o : NB) {
					int nx = x + o[0], ny = y + o[1];
					if (nx < 0 || ny < 0 || nx >= W || ny >= H) continue;
					int qid = pg.data[ny * W + nx];
					if (qid == pid) continue;
					Plate q = plates[qid];

					// Relative velocity is projected onto the direction from this plate's centroid
					// toward the neighbor's, so a positive approach means the plates converge.
					double dx = centX[qid] - centX[pid];
					double dy = centY[qid] - centY[pid];
					double len = Math.sqrt(dx * dx + dy * dy);
					if (len == 0) len = 1;
					double ux = dx / len, uy = dy / len;
					double rvx = p.vx - q.vx, rvy = p.vy - q.vy;
					double approach = rvx * ux + rvy * uy;

					double factor = 0;
					// Converging continental pairs uplift, oceanic against continental trenches,
					// continental against oceanic gets 60% uplift, and two oceanic plates get a
					// half-strength trench; e.g. continental p, oceanic q, upliftStrength 1 and
					// approach 0.5 give 0.3.
					if (approach > 0) {
						if (!p.oceanic && !q.oceanic) factor = tp.upliftStrength * approach;
						else if (p.oceanic && !q.oceanic) factor = -tp.trenchStrength * approach;
						else if (!p.oceanic && q.oceanic) factor = tp.upliftStrength * 0.6 * approach;
						else factor = -tp.trenchStrength * 0.5 * approach;
					} else if (approach < 0) {
						// On divergence, oceanic cells rise at 40% of rift strength while
						// continental cells sink at full strength.
						if (p.oceanic) factor = tp.riftStrength * 0.4 * -approach;
						else factor = -tp.riftStrength * -approach;
					}
					// Keeps the factor of largest magnitude over the four neighbors; ties keep the
					// first, and a cell left at 0 is not a seed.
					if (Math.abs(factor) > Math.abs(bestFactor)) bestFactor = factor;
				}

				if (bestFactor != 0) {
					isSeed[i] = 1;
					value[i] = (float) bestFactor;
				}
			}

		Distance.Feature feat = chamfer(W, H, isSeed, value);
		float[] sd = feat.dist();
		float[] sv = feat.val();

		final double peakW = Math.max(0.5, tp.peakWidth);
		// tailW is at least peakW, so the tail never decays faster than the peak.
		final double tailW = Math.max(peakW, tp.tailWidth);
		final double tailWt = tp.tailWeight;
		final double denom = (1.0 + tailWt);

		Noise noise = new Noise(ctx.params.world.seed + ":tectonics");
		// Frequency is divided by the larger map side so the noise pattern scales with the map.
		double noiseF = tp.rangeNoiseScale / Math.max(W, H);
		Grid up = new Grid(W, H);
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++) {
				int i = y * W + x;
				double d = sd[i];
				// Dividing by 1+tailWeight makes a equal 1 at distance 0; e.g. d equal to both
				// widths gives a of about 0.37.
				double a = (StrictMath.exp(-d / peakW) + tailWt * StrictMath.exp(-d / tailW)) / denom;
				// Cells where a falls below 0.002 keep zero uplift and skip the noise call.
				if (a < 2.0 / 1000.0) continue;
				double n0 = noise.fbm(x * noiseF, y * noiseF, 4);
				// Clamping at zero lets noise weaken a boundary value but never flip its sign.
				double mod = Math.max(0, 1.0 + tp.rangeVariation * n0);
				up.data[i] = (float) (sv[i] * a * mod);
			}

		up.blur(1);
		if (tp.shelfSmooth > 0) pbe.blur((int) tp.shelfSmooth);

		ctx.state.uplift = up;
		ctx.state.plateBaseElev = pbe;
	}

	private static Distance.Feature chamfer(int w, int h, byte[] isSeed, float[] value) {
		return Distance.chamferFeature(w, h, isSeed, value);
	}
}
