/*
 * Ties each constant to a fully qualified class name held in className; the private plugins field
 * holds a single array from values().
 */
package miteren;

public enum CoreModPlugin
{
    AsRuins("atomicstryker.ruins.common.RuinsMod"),
    Bukkit("org.bukkit.Bukkit"),
    ColoredLights("coloredlightscore.src.asm.ColoredLightsCoreLoadingPlugin"),
    OptiFine("optifine.OptiFineForgeTweaker"),
    ShadersMod("shadersmodcore.client.Shaders"),
    DynamicLights("atomicstryker.dynamiclights.common.DLFMLCorePlugin"),
    NotEnoughIds("ru.fewizz.idextender.IEPlugin");

    public final String className;

    CoreModPlugin(String className)
    {
        this.className = className;
    }

    private static CoreModPlugin[] plugins = values();
}
