// Stand-in for Minecraft's CycleButton: keeps its value, steps to the next on press and tells its listener.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractButton {

    private final Component label;
    private final List<T> values;
    private final Function<T, Component> valueText;
    private final OnValueChange<T> onValueChange;
    private int index;

    private CycleButton(int x, int y, int width, int height, Component label, List<T> values, int index,
                        Function<T, Component> valueText, OnValueChange<T> onValueChange) {
        super(x, y, width, height, message(label, valueText.apply(values.get(index))));
        this.label = label;
        this.values = values;
        this.index = index;
        this.valueText = valueText;
        this.onValueChange = onValueChange;
    }

    private static Component message(Component label, Component value) {
        return Component.literal(label.getString() + ": " + value.getString());
    }

    public static Builder<Boolean> onOffBuilder(boolean initialValue) {
        // Shows literal ON and OFF, where Minecraft's on/off builder uses its translated option
        // texts.
        return new Builder<>(List.of(true, false), initialValue, b -> Component.literal(b ? "ON" : "OFF"));
    }

    public T getValue() {
        return values.get(index);
    }

    @Override
    public void onPress() {
        // Always steps forward, while Minecraft's CycleButton steps backward when shift is held.
        index = (index + 1) % values.size();
        setMessage(message(label, valueText.apply(getValue())));
        onValueChange.onValueChange(this, getValue());
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final List<T> values;
        private final T initialValue;
        private final Function<T, Component> valueText;

        private Builder(List<T> values, T initialValue, Function<T, Component> valueText) {
            this.values = values;
            this.initialValue = initialValue;
            this.valueText = valueText;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component label, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, label, values, values.indexOf(initialValue), valueText, onValueChange);
        }
    }
}
