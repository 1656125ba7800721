// Stand-in for Minecraft's HolderGetter: only passed through, never read.
package net.minecraft.core;

public interface HolderGetter<T> {
}
