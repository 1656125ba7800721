package dev.selnora.core.params;

import dev.selnora.core.util.Json;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class Params implements ParamsNode {

  public static final class Viz implements ParamsNode {
    public final String layer;
    public final String fineLayer;
    public final boolean fineLayerOnBase;
    public final double fineLayerPlane;
    public final String colormap;
    public final boolean hillshade;
    public final boolean showPlateBoundaries;
    public final boolean showWind;
    public final boolean showOceanCurrents;
    public final boolean showWaterways;
    public final double exaggeration;
    public final double fineCutaway;

    Viz(Map<String, Object> m) {
      ParamsIO.verify(m, "params.viz",
          "layer", "fineLayer", "fineLayerOnBase", "fineLayerPlane", "colormap",
          "hillshade", "showPlateBoundaries", "showWind", "showOceanCurrents",
          "showWaterways", "exaggeration", "fineCutaway");
      layer = ParamsIO.str(m, "layer", "params.viz");
      fineLayer = ParamsIO.str(m, "fineLayer", "params.viz");
      fineLayerOnBase = ParamsIO.bool(m, "fineLayerOnBase", "params.viz");
      fineLayerPlane = ParamsIO.num(m, "fineLayerPlane", "params.viz");
      colormap = ParamsIO.str(m, "colormap", "params.viz");
      hillshade = ParamsIO.bool(m, "hillshade", "params.viz");
      showPlateBoundaries = ParamsIO.bool(m, "showPlateBoundaries", "params.viz");
      showWind = ParamsIO.bool(m, "showWind", "params.viz");
      showOceanCurrents = ParamsIO.bool(m, "showOceanCurrents", "params.viz");
      showWaterways = ParamsIO.bool(m, "showWaterways", "params.viz");
      exaggeration = ParamsIO.num(m, "exaggeration", "params.viz");
      fineCutaway = ParamsIO.num(m, "fineCutaway", "params.viz");
    }

    @Override public boolean has(String k) {
      return switch (k) {
        case "layer", "fineLayer", "fineLayerOnBase", "fineLayerPlane", "colormap", "hillshade",
             "showPlateBoundaries", "showWind", "showOceanCurrents", "showWaterways",
             "exaggeration", "fineCutaway" -> true;
        default -> false;
      };
    }
    @Override public double num(String k) {
      return switch (k) { case "fineLayerPlane" -> fineLayerPlane; case "exaggeration" -> exaggeration; case "fineCutaway" -> fineCutaway;
        default -> throw new IllegalArgumentException("no number '" + k + "' in params.viz"); };
    }
    @Override public boolean bool(String k) {
      return switch (k) { case "fineLayerOnBase" -> fineLayerOnBase; case "hillshade" -> hillshade; case "showPlateBoundaries" -> showPlateBoundaries; case "showWind" -> showWind;
        case "showOceanCurrents" -> showOceanCurrents; case "showWaterways" -> showWaterways;
        default -> throw new IllegalArgumentException("no boolean '" + k + "' in params.viz"); };
    }
    @Override public ParamsNode node(String k) {
      throw new IllegalArgumentException("no node '" + k + "' in params.viz");
    }
  }

  public static Params fromJson(String json) {
    return new Params(ParamsIO.obj(Json.parse(json), "params"));
  }

  /** Loads the defaults bundled as a classpath resource. */
  public static Params loadDefault() {
    try (InputStream in = Params.class.getResourceAsStream("/selnora/params-default.json")) {
      if (in == null) throw new IllegalStateException("params-default.json missing from jar");
      return fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
