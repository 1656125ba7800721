/*
 * Computes a rainfall grid by carrying moisture from sea cells across land along the wind field,
 * draining part of it wherever terrain rises relative to its upwind point, then raises humidity by
 * the normalized rainfall. run precomputes each cell's upwind sample point and loss once, iterates
 * the moisture transport a fixed number of steps with two swapped buffers, and reads the final
 * buffer for rainfall. bilerp reads the moisture buffers at those fractional upwind points.
 */
package dev.selnora.core.coarse.stages;

import dev.selnora.core.coarse.GenContext;
import dev.selnora.core.coarse.Stage;
import dev.selnora.core.math.MathUtil;
import dev.selnora.core.params.Params;
import dev.selnora.core.util.Grid;

/**
 * Moisture advection along the prevailing wind, sampling moisture from an
 * upwind position, with orographic loss on uphill terrain. The resulting
 * rainfall is fed back into the base humidity.
 */
public final class RainfallStage implements Stage {

	@Override
	public String id() {
		return "rainfall";
	}

	@Override
	public String label() {
		return "Rainfall";
	}

	@Override
	public void run(GenContext ctx) {
		final int W = ctx.width, H = ctx.height;
		final Params.Rainfall rp = ctx.params.rainfall;
		final double sea = ctx.state.seaLevel;
		final Grid elev = ctx.state.height;
		final Grid windU = ctx.state.airU;
		final Grid windV = ctx.state.airV;

		final double maxH = ctx.state.heightRange[1];
		// The floor keeps the slope division finite when the highest terrain sits at or below sea
		// level.
		final double elevSpan = Math.max(0.001, maxH - sea);
		final double advectDist = 1.5;

		final int n = W * H;
		float[] moistA = new float[n];
		float[] moistB = new float[n];

		for (int i = 0; i < n; i++)
			moistA[i] = elev.data[i] < sea ? 1f : 0.3f;

		final float[] upWx = new float[n];
		final float[] upWy = new float[n];
		final float[] loss = new float[n];

		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++) {
				int i = y * W + x;
				double u = windU.data[i], v = windV.data[i];
				double mag = Math.sqrt(u * u + v * v);
				// With zero wind the direction becomes (0,0), so the upwind point is the cell
				// itself and its slope is zero.
				if (mag == 0) mag = 1e-6;
				double ux = u / mag, uy = v / mag;
				double bx = x - ux * advectDist, by = y - uy * advectDist;
				upWx[i] = (float) bx;
				upWy[i] = (float) by;

				double he = elev.sample(bx, by);
				double slope = (elev.data[i] - he) / elevSpan;
				double orIdx = Math.max(0, slope);
				// Land loss is the uphill rise over elevSpan times orographic plus a 0.01 floor,
				// clamped to [0,1]; e.g. orographic 2 and slope 0.1 give 0.21, while downhill
				// cells keep only the 0.01.
				loss[i] = elev.data[i] < sea ? 0f :
						(float) MathUtil.clamp(rp.orographic * orIdx + 0.01, 0, 1);
			}

		int steps = (int) rp.steps;
		for (int it = 0; it < steps; it++) {
			for (int i = 0; i < n; i++) {
				// Sea cells are reset to full moisture on every step, acting as a constant source.
				if (elev.data[i] < sea) {
					moistB[i] = 1;
				} else {
					double base = bilerp(moistA, W, H, upWx[i], upWy[i]);
					moistB[i] = (float) (base * (1.0 - loss[i]));
				}
			}
			// The swap makes the next step read this step's output, so after the loop moistA holds
			// the latest field.
			float[] t = moistA;
			moistA = moistB;
			moistB = t;
		}

		Grid rain = new Grid(W, H);
		for (int i = 0; i < n; i++) {
			if (elev.data[i] < sea) rain.data[i] = (float) (rp.baseRain * 0.5);
			else {
				double moist = bilerp(moistA, W, H, upWx[i], upWy[i]);
				// Rain on land grows with the share of upwind moisture that the cell's loss
				// removes.
				rain.data[i] = (float) (rp.baseRain + loss[i] * moist);
			}
		}
		rain.blur(1);

		double[] mm = rain.minMax();
		// On a uniform rain grid the span floor makes every norm 0, leaving humidity unchanged
		// apart from clamping.
		double span = Math.max(1e-6, mm[1] - mm[0]);
		Grid hum = ctx.state.humidityBase.copy();
		for (int i = 0; i < hum.data.length; i++) {
			double norm = (rain.data[i] - mm[0]) / span;
			double h = hum.data[i] + rp.humidityFeedback * norm;
			hum.data[i] = (float) MathUtil.clamp(h, 0, 1);
		}

		ctx.state.rainfall = rain;
		ctx.state.humidity = hum;
	}

	private static double bilerp(float[] data, int w, int h, double fx, double fy) {
		// Coordinates are clamped to the grid, and x1/y1 to the last index, so samples past an
		// edge repeat the border values.
		fx = fx < 0 ? 0 : (fx > w - 1 ? w - 1 : fx);
		fy = fy < 0 ? 0 : (fy > h - 1 ? h - 1 : fy);
		int x0 = (int) Math.floor(fx), y0 = (int) Math.floor(fy);
		int x1 = Math.min(x0 + 1, w - 1), y1 = Math.min(y0 + 1, h - 1);
		double tx = fx - x0, ty = fy - y0;
		double a = data[y0 * w + x0], b = data[y0 * w + x1];
		double c = data[y1 * w + x0], d = data[y1 * w + x1];
		return (a + (b - a) * tx) * (1 - ty) + (c + (d - c) * tx) * ty;
	}
}
