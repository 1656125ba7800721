// Stand-in for Minecraft's ColorCollection: one value per dye colour.
package net.minecraft.world.level.block;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.item.DyeColor;

public final class ColorCollection<T> {

    private final Map<DyeColor, T> values = new EnumMap<>(DyeColor.class);

    public ColorCollection(Function<DyeColor, T> factory) {
        for (DyeColor color : DyeColor.values()) {
            values.put(color, factory.apply(color));
        }
    }

    public T pick(DyeColor color) {
        return values.get(color);
    }
}
