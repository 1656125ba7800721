/*
 * Computes distance fields, temperature and base humidity for every cell. It reads height,
 * seaLevel, heightRange and oceanTempAnom from earlier stages, and it stores distToOcean,
 * shoreDist, temperature and humidityBase. Temperature starts from latitude, then loses a lapse
 * term with elevation, gains the scaled ocean anomaly, loses a continentality term inland, and
 * gets optional noise. Humidity is 1 on ocean and decays with distance from the ocean on land.
 */
package dev.selnora.core.coarse.stages;

import dev.selnora.core.coarse.GenContext;
import dev.selnora.core.coarse.Stage;
import dev.selnora.core.math.MathUtil;
import dev.selnora.core.math.Noise;
import dev.selnora.core.params.Params;
import dev.selnora.core.util.Distance;
import dev.selnora.core.util.Grid;

/**
 * Climate: distances, temperature (latitude + elevation + ocean-current
 * anomaly + continentality) and base humidity.
 */
public final class ClimateStage implements Stage {
    @Override public String id() { return "climate"; }
    @Override public String label() { return "Climate"; }

    @Override
    public void run(GenContext ctx) {
        int width = ctx.width;
        int height = ctx.height;
        Params.Climate cp = ctx.params.climate;
        double sea = ctx.state.seaLevel;
        Grid H = ctx.state.height;
        double hiH = ctx.state.heightRange[1];
        Grid oceanAnom = ctx.state.oceanTempAnom;

        // grid distances: to ocean (dryness/continentality) and to land (shore proximity)
        float[] distToOcean = Distance.chamferDistance(width, height, j -> H.data[j] < sea);
        ctx.state.distToOcean = distToOcean;
        float[] distToLand = Distance.chamferDistance(width, height, j -> H.data[j] >= sea);
        // signed: -dist to land in ocean, +dist to ocean on land
        float[] shoreDist = new float[width * height];
        for (int i = 0; i < shoreDist.length; i++) {
            shoreDist[i] = distToOcean[i] - distToLand[i];
        }
        ctx.state.shoreDist = shoreDist;

        // Height above sea is normalized so the highest cell maps to 1; the 0.001 floor avoids
        // dividing by zero when the top height equals sea level.
        double elevSpan = Math.max(0.001, hiH - sea);
        // continentality sets both the size and the rate of the inland effect: a value of 6 gives
        // contScale 0.1, so a land cell 10 away from the ocean loses 6*(1-e^-1) ≈ 3.8 degrees.
        double contScale = cp.continentality / 60.0;
        Grid temp = new Grid(width, height);
        Grid humidity = new Grid(width, height);

        // low-frequency climate variation: shifts temperature/humidity locally
        String seed = ctx.params.world.seed;
        Noise tempNoise = new Noise(seed + ":climateTempVar");
        Noise humNoise = new Noise(seed + ":climateHumVar");
        // Scale divided by the map size means the scale is the number of noise units across the
        // map.
        double tfx = cp.tempNoiseScale / width;
        double tfy = cp.tempNoiseScale / height;
        double hfx = cp.humidityNoiseScale / width;
        double hfy = cp.humidityNoiseScale / height;
        int tOct = (int) cp.tempNoiseOctaves;
        int hOct = (int) cp.humidityNoiseOctaves;

        for (int y = 0; y < height; y++) {
            double lat = (double) y / (height - 1) * 2.0 - 1.0; // -1 .. +1
            double polar = Math.abs(lat);
            // Cooling rises with the square of distance from the equator: at lat 0.5, a cell gets
            // 25% of the equator-to-pole difference.
            double tLat = cp.equatorTemp + (cp.poleTemp - cp.equatorTemp) * (polar * polar);
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                double h = H.data[i];
                // Ocean cells get 0 here, so the lapse term only cools land.
                double elevAbove = Math.max(0.0, h - sea) / elevSpan;
                double t = tLat - cp.lapseRate * elevAbove;
                t += cp.currentInfluence * oceanAnom.data[i];
                if (h >= sea) {
                    t -= cp.continentality * (1.0 - StrictMath.exp(-distToOcean[i] * contScale));
                }
                if (cp.tempNoise != 0.0) {
                    t += cp.tempNoise * tempNoise.fbm(x * tfx, y * tfy, tOct);
                }
                temp.data[i] = (float) t;

                // On land, humidity decays 1.5 times faster than continental cooling: with
                // contScale 0.1 and distance 10, humidity is baseHumidity*e^-1.5 ≈
                // 0.22*baseHumidity.
                double hum = h < sea ? 1.0
                    : MathUtil.clamp(cp.baseHumidity * StrictMath.exp(-distToOcean[i] * contScale * 1.5), 0.0, 1.0);
                // Noise and offset are applied only on land, so ocean humidity stays exactly 1.
                if ((cp.humidityNoise != 0.0 || cp.humidityOffset != 0.0) && h >= sea) {
                    hum = MathUtil.clamp(hum + cp.humidityNoise * humNoise.fbm(x * hfx, y * hfy, hOct)
                        + cp.humidityOffset, 0.0, 1.0);
                }
                humidity.data[i] = (float) hum;
            }
        }

        ctx.state.temperature = temp;
        ctx.state.humidityBase = humidity;
    }
}
