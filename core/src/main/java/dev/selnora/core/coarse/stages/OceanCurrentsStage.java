package dev.selnora.core.coarse.stages;

import dev.selnora.core.coarse.GenContext;
import dev.selnora.core.coarse.Stage;
import dev.selnora.core.params.Params;
import dev.selnora.core.util.Grid;

public final class OceanCurrentsStage implements Stage {

  @Override
  public String id() {
    return "oceanCurrents";
  }

  @Override
  public String label() {
    return "Ocean currents";
  }

  @Override
  public void run(GenContext ctx) {
    final int width = ctx.width;
    final int height = ctx.height;
    final Params.Ocean op = ctx.params.ocean;
    final double sea = ctx.state.seaLevel;
    final Grid H = ctx.state.height;
    final Grid windU = ctx.state.airU;
    final Grid windV = ctx.state.airV;

    final Grid U = new Grid(width, height);
    final Grid V = new Grid(width, height);

    // --- 1. wind drift (wind x windCoupling), rotated by Coriolis ---
    // Each row is rotated by coriolis * 0.6 * sign(lat), so all rows in the same
    // hemisphere share one rotation angle, with opposite signs per hemisphere.
    for (int y = 0; y < height; y++) {
      // Maps rows onto [-1, 1], e.g. height 5 gives -1, -0.5, 0, 0.5, 1; height 1 divides by zero
      // and yields NaN.
      double lat = (double) y / (height - 1) * 2.0 - 1.0;
      // The equator row gets signum 0, so zero rotation; the 0.6 factor scales coriolis into an
      // angle in radians.
      double ang = op.coriolis * 0.6 * Math.signum(lat);
      double ca = StrictMath.cos(ang);
      double sa = StrictMath.sin(ang);
      for (int x = 0; x < width; x++) {
        final int i = y * width + x;
        // Land cells keep zero current in U and V.
        if (H.data[i] >= sea) continue; // land
        double u = windU.data[i] * op.windCoupling;
        double v = windV.data[i] * op.windCoupling;
        U.data[i] = (float) (u * ca - v * sa);
        V.data[i] = (float) (u * sa + v * ca);
      }
    }

    // --- 2. coastal no-slip: sea cells average with sea neighbours, damped near land ---
    final float[] tu = new float[U.data.length];
    final float[] tv = new float[V.data.length];
    // Iterations come from a double parameter and truncate, so 2.9 runs twice.
    final int iters = (int) op.iterations;
    for (int it = 0; it < iters; it++) {
      for (int y = 0; y < height; y++)
        for (int x = 0; x < width; x++) {
          final int i = y * width + x;
          // Land is written as zero each pass, so no flow leaks back in from coastlines.
          if (H.data[i] >= sea) {
            tu[i] = 0f;
            tv[i] = 0f;
            continue;
          } // land
          // Reads only the previous pass's U/V and writes into tu/tv, so updates within one pass
          // don't feed each other.
          double su = U.data[i], sv = V.data[i];
          int n = 1;
          if (x > 0 && H.data[i - 1] < sea) {
            su += U.data[i - 1];
            sv += V.data[i - 1];
            n++;
          }
          if (x < width - 1 && H.data[i + 1] < sea) {
            su += U.data[i + 1];
            sv += V.data[i + 1];
            n++;
          }
          if (y > 0 && H.data[i - width] < sea) {
            su += U.data[i - width];
            sv += V.data[i - width];
            n++;
          }
          if (y < height - 1 && H.data[i + width] < sea) {
            su += U.data[i + width];
            sv += V.data[i + width];
            n++;
          }
          // The centre cell always counts, so n ≥ 1 and the division is safe.
          double u = su / n, v = sv / n;
          // damp only the flow component aimed at a neighbouring land cell
          // (e.g. +U when the cell to the east is land, -U when the cell to the
          // west is land); flow along or away from the coast is left as is.
          if (x < width - 1 && H.data[i + 1] >= sea && u > 0) u *= 1.0 - op.coastDeflect;
          if (x > 0 && H.data[i - 1] >= sea && u < 0) u *= 1.0 - op.coastDeflect;
          if (y < height - 1 && H.data[i + width] >= sea && v > 0) v *= 1.0 - op.coastDeflect;
          if (y > 0 && H.data[i - width] >= sea && v < 0) v *= 1.0 - op.coastDeflect;
          tu[i] = (float) u;
          tv[i] = (float) v;
        }
      System.arraycopy(tu, 0, U.data, 0, tu.length);
      System.arraycopy(tv, 0, V.data, 0, tv.length);
    }

    // --- 3. temperature anomaly from the poleward velocity component ---
    // V is projected onto the poleward direction sign(lat), scaled by
    // tempTransport, then blurred.
    final Grid tempAnom = new Grid(width, height);
    for (int y = 0; y < height; y++) {
      double lat = (double) y / (height - 1) * 2.0 - 1.0;
      double poleDir = Math.signum(lat);
      // The equator row has signum 0; treating it as northward keeps the anomaly nonzero there.
      if (poleDir == 0) poleDir = 1.0;
      for (int x = 0; x < width; x++) {
        final int i = y * width + x;
        if (H.data[i] >= sea) continue;
        tempAnom.data[i] = (float) (op.tempTransport * (V.data[i] * poleDir));
      }
    }
    // Blurring runs over land cells too, so their zero anomaly dilutes nearby coastal values.
    tempAnom.blur(3);

    ctx.state.oceanU = U;
    ctx.state.oceanV = V;
    ctx.state.oceanTempAnom = tempAnom;
  }
}
