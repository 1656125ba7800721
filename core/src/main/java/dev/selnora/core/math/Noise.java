package dev.selnora.core.math;

/**
 * Coherent 2D noise over {@link NormalNoise} fields: a base field and two independent domain-warp
 * fields, each seeded from the seed string through {@link Rng#seedToBig} and {@link Xoroshiro}.
 */
public final class Noise {
  public interface Field2 {
    double at(double x, double y);
  }

  private final NormalNoise base;
  private final NormalNoise wx;
  private final NormalNoise wy;

  public Noise(String seed) {
    this.base = field(seed);
    // The suffixed seeds give the warp fields streams separate from the base field and from each
    // other.
    this.wx = field(seed + ":warpX");
    this.wy = field(seed + ":warpY");
  }

  private static NormalNoise field(String name) {
    Xoroshiro rng = Xoroshiro.create(Rng.seedToBig(name));
    return new NormalNoise(rng, new NormalNoise.Parameters(0, new double[] {1.0}));
  }

  /** Single-octave 2D sample of the base field. */
  public double sample(double x, double y) {
    // The 2D plane is the y = 0 slice of the 3D noise, with the second coordinate mapped to z.
    return base.sample(x, 0.0, y);
  }

  /** Independent samples used as two orthogonal domain-warp streams. */
  public double warpX(double x, double y) {
    return wx.sample(x, 0.0, y);
  }

  public double warpY(double x, double y) {
    return wy.sample(x, 0.0, y);
  }

  /**
   * Fractal Brownian motion over {@code sampler}: each octave multiplies the frequency by
   * {@code lacunarity} and the amplitude by {@code gain}. Normalizing by the total amplitude keeps
   * the range independent of {@code octaves} and {@code gain}.
   */
  public double fbmOf(
      Field2 sampler, double x, double y, int octaves, double frequency, double lacunarity, double gain) {
    double sum = 0.0, norm = 0.0, amp = 1.0, freq = frequency;
    for (int o = 0; o < octaves; o++) {
      sum += amp * sampler.at(x * freq, y * freq);
      norm += amp;
      amp *= gain;
      freq *= lacunarity;
    }
    // With octaves 0 norm is 0, and the result is NaN or infinite. With gain 0.5 and 3 octaves,
    // norm is 1.75.
    return sum / norm;
  }

  /** fBm over the base field. */
  public double fbm(double x, double y, int octaves) {
    return fbmOf(this::sample, x, y, octaves, 1.0, 2.0, 0.5);
  }

  /** fBm over the base field with explicit {@code frequency}/{@code lacunarity}/{@code gain}. */
  public double fbm(double x, double y, int octaves, double frequency, double lacunarity, double gain) {
    return fbmOf(this::sample, x, y, octaves, frequency, lacunarity, gain);
  }

  /** Domain-warp offsets (dx, dy), each an fBm over its own warp field. */
  public void warpVec(double x, double y, int octaves, double[] out) {
    out[0] = fbmOf(this::warpX, x, y, octaves, 1.0, 2.0, 0.5);
    out[1] = fbmOf(this::warpY, x, y, octaves, 1.0, 2.0, 0.5);
  }

  /**
   * Domain-warped fBm: samples the base field at a coordinate displaced by a three-octave warp
   * vector (taken at {@code warpFreq}) scaled by {@code warpAmp}.
   */
  public double warpedFbm(double x, double y, int octaves, double warpAmp, double warpFreq) {
    // The warp vector is sampled at the scaled coordinate, but the base field is displaced in
    // unscaled units.
    double dx = fbmOf(this::warpX, x * warpFreq, y * warpFreq, 3, 1.0, 2.0, 0.5);
    double dy = fbmOf(this::warpY, x * warpFreq, y * warpFreq, 3, 1.0, 2.0, 0.5);
    return fbm(x + warpAmp * dx, y + warpAmp * dy, octaves);
  }

  /** Ridged fBm: squared {@code 1 - |sample|} per octave, sharp crests where the base field is 0. */
  public double ridged(double x, double y, int octaves, double frequency, double lacunarity, double gain) {
    double sum = 0.0, norm = 0.0, amp = 1.0, freq = frequency;
    for (int o = 0; o < octaves; o++) {
      // Squaring 1 - |n| keeps each octave in [0, 1] for |n| <= 1, so the normalized sum stays in
      // that range.
      double n = 1.0 - Math.abs(base.sample(x * freq, 0.0, y * freq));
      sum += amp * n * n;
      norm += amp;
      amp *= gain;
      freq *= lacunarity;
    }
    return sum / norm;
  }
}
