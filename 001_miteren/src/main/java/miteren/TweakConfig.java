/*
 * The root settings object, grouping four sections, each labeled by a FieldDescription: extra
 * tweaks, debug options, render settings, and per-key SyncMode choices for worldrenderer updates.
 * Each section is created along with the object, so none of the fields is null.
 */
package miteren;

import java.util.HashMap;
import java.util.Map;

/**
 * All fields are final. commonSettings is set in the constructor and the rest at declaration.
 */
public class TweakConfig {

    @FieldDescription(
            description = "extra tweaks"
    )
    public final ConfigOptions
            extraTweaks = new ConfigOptions();

    @FieldDescription(
            description = "debug"
    )
    public final DebugOptions
            commonSettings;

    @FieldDescription(
            description = "transparent tweaks"
    )
    public final RenderConfig
            clientSettings = new RenderConfig();

    /**
     * Starts empty and is filled by key only after construction, since the field is final but the
     * HashMap itself stays mutable.
     */
    @FieldDescription(
            description = "worldrenderer updates"
    )
    public final Map<String, SyncMode>
            worldRendererUpdates = new HashMap<String, SyncMode>();

    public TweakConfig() {

        commonSettings = new DebugOptions();
    }
}
