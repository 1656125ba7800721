package dev.selnora.core.math;

/**
 * Octave sum of 3D gradient noise. Octave i runs at frequency 2^(firstOctave + i) with weight
 * amplitudes[i]; each octave has its own permutation and lattice offset drawn from the generator,
 * so the same generator state gives the same field.
 */
public final class NormalNoise {
  /** First octave (as a power of two of the frequency) and the per-octave amplitudes. */
  public static final class Parameters {
    private final int firstOctave;
    private final double[] amplitudes;

    public Parameters(int firstOctave, double... amplitudes) {
      this.firstOctave = firstOctave;
      // The array is copied, so later writes to the caller's array do not change the noise built
      // from it.
      this.amplitudes = amplitudes.clone();
    }
  }

  private final Octave[] octaves;
  private final double[] frequencies;
  private final double[] weights;
  private final double norm;

  public NormalNoise(Xoroshiro random, Parameters parameters) {
    double[] amps = parameters.amplitudes;
    int live = 0;
    // Zero amplitudes get no slot, so the arrays below hold only the octaves that contribute.
    for (double a : amps) if (a != 0.0) live++;
    octaves = new Octave[live];
    frequencies = new double[live];
    weights = new double[live];
    double sumSq = 0.0;
    int k = 0;
    for (int i = 0; i < amps.length; i++) {
      // Every octave takes its fork, so a zero amplitude does not shift the seeds of the others.
      Xoroshiro r = random.fork();
      if (amps[i] == 0.0) continue;
      octaves[k] = new Octave(r);
      // The frequency uses the original index i, not k, so a skipped octave keeps its slot;
      // firstOctave -3 at i 1 gives 2^-2 = 0.25.
      frequencies[k] = Math.scalb(1.0, parameters.firstOctave + i);
      weights[k] = amps[i];
      sumSq += amps[i] * amps[i];
      k++;
    }
    // Octaves are nearly uncorrelated, so dividing by the root of the summed squared amplitudes
    // keeps the spread of a single unit octave (about [-1, 1]) whatever the octave count.
    norm = sumSq > 0.0 ? 1.0 / Math.sqrt(sumSq) : 0.0;
  }

  public double sample(double x, double y, double z) {
    double sum = 0.0;
    for (int k = 0; k < octaves.length; k++) {
      double f = frequencies[k];
      sum += weights[k] * octaves[k].at(x * f, y * f, z * f);
    }
    // Amplitudes 1 and 1 give norm 1/sqrt(2), about 0.707; with no nonzero amplitude norm is 0 and
    // every sample is 0.
    return sum * norm;
  }

  /** One octave of gradient noise on the unit lattice: zero at lattice points, about [-1, 1]. */
  private static final class Octave {
    /**
     * Doubled table so the chained lookups p[p[xi] + yi] + zi and their +1 neighbours reach at
     * most index 511 without another mask.
     */
    private final int[] perm = new int[512];
    private final double ox, oy, oz;

    Octave(Xoroshiro r) {
      // The offset keeps the origin off a lattice point, where every octave would be zero.
      ox = r.nextDouble() * 256.0;
      oy = r.nextDouble() * 256.0;
      oz = r.nextDouble() * 256.0;
      for (int i = 0; i < 256; i++) perm[i] = i;
      // Fisher-Yates shuffle: j is drawn from [0, i], so every permutation of 0..255 is equally
      // likely.
      for (int i = 255; i > 0; i--) {
        int j = r.nextInt(i + 1);
        int t = perm[i];
        perm[i] = perm[j];
        perm[j] = t;
      }
      System.arraycopy(perm, 0, perm, 256, 256);
    }

    double at(double x, double y, double z) {
      x += ox;
      y += oy;
      z += oz;
      double fx = Math.floor(x), fy = Math.floor(y), fz = Math.floor(z);
      // The mask also maps negative cells into 0..255, so the field repeats every 256 units on
      // each axis.
      int xi = (int) fx & 255, yi = (int) fy & 255, zi = (int) fz & 255;
      double dx = x - fx, dy = y - fy, dz = z - fz;
      double u = fade(dx), v = fade(dy), w = fade(dz);
      int[] p = perm;
      int a = p[xi] + yi, b = p[xi + 1] + yi;
      int aa = p[a] + zi, ab = p[a + 1] + zi, ba = p[b] + zi, bb = p[b + 1] + zi;
      // Each corner's gradient is dotted with the vector from that corner to the point, which is
      // why 1 is subtracted on the far sides.
      double x00 = lerp(grad(p[aa], dx, dy, dz), grad(p[ba], dx - 1, dy, dz), u);
      double x10 = lerp(grad(p[ab], dx, dy - 1, dz), grad(p[bb], dx - 1, dy - 1, dz), u);
      double x01 = lerp(grad(p[aa + 1], dx, dy, dz - 1), grad(p[ba + 1], dx - 1, dy, dz - 1), u);
      double x11 = lerp(grad(p[ab + 1], dx, dy - 1, dz - 1), grad(p[bb + 1], dx - 1, dy - 1, dz - 1), u);
      return lerp(lerp(x00, x10, v), lerp(x01, x11, v), w);
    }

    // Quintic fade: zero first and second derivatives at the lattice points.
    private static double fade(double t) {
      return t * t * t * (t * (t * 6.0 - 15.0) + 10.0);
    }

    private static double lerp(double a, double b, double t) {
      return a + (b - a) * t;
    }

    /** Dot product with one of the 12 cube-edge directions; the last 4 hash values repeat some. */
    private static double grad(int hash, double x, double y, double z) {
      // Permutation values are 0..255; only the low 4 bits pick a direction.
      switch (hash & 15) {
        case 0: case 12: return x + y;
        case 1: case 13: return -x + y;
        case 2: return x - y;
        case 3: return -x - y;
        case 4: return x + z;
        case 5: case 14: return -x + z;
        case 6: return x - z;
        case 7: return -x - z;
        case 8: return y + z;
        case 9: case 15: return -y + z;
        case 10: return y - z;
        default: return -y - z;
      }
    }
  }
}
