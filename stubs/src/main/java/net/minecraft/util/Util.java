// Stand-in for Minecraft's Util: the background executor is the common fork-join pool.
package net.minecraft.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

public final class Util {

    private Util() {
    }

    public static Executor backgroundExecutor() {
        return ForkJoinPool.commonPool();
    }
}
