// Stand-in for Minecraft's HolderLookup: only passed through, never read.
package net.minecraft.core;

public interface HolderLookup<T> extends HolderGetter<T> {
}
