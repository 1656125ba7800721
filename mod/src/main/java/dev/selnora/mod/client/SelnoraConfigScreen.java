/*
 * Builds the settings screen, with on/off buttons for three of the config's toggles and a Done
 * button. Each button's callback writes its value into the shared config instance and saves at
 * once, so closing needs no save. flowStrength and flowStopsFreezing have no control here.
 */
package dev.selnora.mod.client;

import dev.selnora.mod.SelnoraModConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The in-game view of {@code config/selnora-mod.json}; every toggle is saved as it changes. */
public final class SelnoraConfigScreen extends Screen {

    /**
     * The screen that opened this one, shown again on close.
     */
    private final Screen parent;

    public SelnoraConfigScreen(Screen parent) {
        super(Component.literal("Selnora"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        var cfg = SelnoraModConfig.get();
        // Centres the 200-pixel column: a width of 400 gives x = 100.
        int x = width / 2 - 100;
        int y = height / 6 + 24;
        // Each button starts from the loaded value, and rows sit 24 pixels apart: a 20-pixel
        // button plus a 4-pixel gap.
        addRenderableWidget(CycleButton.onOffBuilder(cfg.vanillaCarvers)
                .create(x, y, 200, 20, Component.literal("Vanilla carvers"), (button, value) -> {
                    cfg.vanillaCarvers = value;
                    cfg.save();
                }));
        addRenderableWidget(CycleButton.onOffBuilder(cfg.vanillaWaterSprings)
                .create(x, y + 24, 200, 20, Component.literal("Vanilla water springs"), (button, value) -> {
                    cfg.vanillaWaterSprings = value;
                    cfg.save();
                }));
        addRenderableWidget(CycleButton.onOffBuilder(cfg.waterFlow)
                .create(x, y + 48, 200, 20, Component.literal("River currents"), (button, value) -> {
                    cfg.waterFlow = value;
                    cfg.save();
                }));
        addRenderableWidget(Button
                .builder(Component.translatable("gui.done"), b -> onClose())
                .bounds(x, height - 28, 200, 20)
                .build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        g.centeredText(font, title, width / 2, 16, 0xFFFFFFFF);
        // The third button ends at height / 6 + 92, so the hint lines start just below it.
        g.centeredText(font, Component.literal("Applies to newly generated chunks."),
                width / 2, height / 6 + 98, 0xFFAAAAAA);
        g.centeredText(font, Component.literal("Terrain parameters: config/selnora-params.json"),
                width / 2, height / 6 + 112, 0xFFAAAAAA);
    }

    @Override
    public void onClose() {
        minecraft.setScreenAndShow(parent);
    }
}
