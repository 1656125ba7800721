package dev.selnora.core.math;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * xoroshiro128++ generator with sequential and positional forking.
 *
 * <p>Fields hold the Java-{@code long} two's-complement images of the unsigned words.
 */
public final class Xoroshiro {
  private long lo;
  private long hi;

  public Xoroshiro(long lo, long hi) {
    this.lo = lo;
    this.hi = hi;
  }

  /** Seeds from one long: mixed against two magic longs, then scrambled with Stafford's mix 13. */
  public static Xoroshiro create(long seed) {
    // 0x6a09e667f3bcc909 / 0x9e3779b97f4a7c15; -7046029254386353131 == 0x9e3779b97f4a7c15
    long seedLo = seed ^ 0x6a09e667f3bcc909L;
    // The high seed word is the low one plus a fixed odd constant, so even seed 0 gives two
    // different words before mixing.
    long seedHi = seedLo + -7046029254386353131L;
    return new Xoroshiro(mixStafford13(seedLo), mixStafford13(seedHi));
  }

  /** Stafford's variant 13 of the 64-bit finalizer. */
  static long mixStafford13(long v) {
    v = (v ^ (v >>> 30)) * -4658895280553007687L;
    v = (v ^ (v >>> 27)) * -7723592293110705685L;
    return v ^ (v >>> 31);
  }

  /** One xoroshiro128++ step (rotations via {@link Long#rotateLeft}). */
  public long next() {
    long l = lo;
    long h = hi;
    // The output is taken from the state before the update, as xoroshiro128++ requires.
    long value = Long.rotateLeft(l + h, 17) + l;
    h ^= l;
    lo = Long.rotateLeft(l, 49) ^ h ^ (h << 21);
    hi = Long.rotateLeft(h, 28);
    return value;
  }

  /** Advances the stream {@code count} times, discarding the values. */
  public void consume(int count) {
    for (int i = 0; i < count; i++) next();
  }

  /**
   * Sequential fork: consume two outputs as a new sub-stream's {@code (lo, hi)} seed words,
   * distinct from the positional {@link #forkPositional} split.
   */
  public Xoroshiro fork() {
    // Java evaluates arguments left to right, so the first output becomes lo and the second hi.
    return new Xoroshiro(next(), next());
  }

  /** Positional split: two seed words the caller mixes against {@link Positional#fromHashOf} / {@link Positional#at}. */
  public Positional forkPositional() {
    return new Positional(next(), next());
  }

  /** Next int in [0, bound) via a rejection-sampled multiply. */
  public int nextInt(int bound) {
    long value = next() & 0xffffffffL;
    long product = value * bound;
    long productLo = product & 0xffffffffL;
    // A low product part below bound signals possible bias; only then is the exact threshold (2^32
    // - bound) mod bound computed.
    if (productLo < bound) {
      long threshold = (0x100000000L - bound) % bound;
      while (productLo < threshold) {
        value = next() & 0xffffffffL;
        product = value * bound;
        productLo = product & 0xffffffffL;
      }
    }
    // The high 32 bits of value*bound are uniform in [0, bound) once biased draws are rejected.
    return (int) (product >>> 32);
  }

  public double nextDouble() {
    // The top 53 bits fill a double's mantissa, giving values in [0, 1).
    return (next() >>> 11) * 1.1102230246251565e-16; // 2^-53
  }

  public double nextFloat() {
    return (next() >>> 40) * 5.960464477539063e-8; // 2^-24
  }

  /** Positional generator factory. */
  public static final class Positional {
    private final long seedLo;
    private final long seedHi;

    public Positional(long seedLo, long seedHi) {
      this.seedLo = seedLo;
      this.seedHi = seedHi;
    }

    /** MD5(utf8 name) → big-endian (lo, hi) words, each XORed with the factory seed. */
    public Xoroshiro fromHashOf(String name) {
      byte[] md5;
      try {
        md5 = MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8));
      } catch (NoSuchAlgorithmException e) {
        // MD5 is a required algorithm on every Java platform, so this path is not expected to run.
        throw new IllegalStateException(e);
      }
      long l = beLong(md5, 0);
      long h = beLong(md5, 8);
      return new Xoroshiro(l ^ seedLo, h ^ seedHi);
    }

    /** Generator at the position hash — {@link MathUtil#getSeed} folded against the seed low. */
    public Xoroshiro at(int x, int y, int z) {
      // Only the low word depends on the position; the high word is the factory seed unchanged.
      return new Xoroshiro(MathUtil.getSeed(x, y, z) ^ seedLo, seedHi);
    }

    private static long beLong(byte[] b, int off) {
      long v = 0;
      // The byte is masked to 0..255 so sign extension does not clobber the higher bits already
      // shifted in.
      for (int i = 0; i < 8; i++) v = (v << 8) | (b[off + i] & 0xffL);
      return v;
    }
  }
}
