// Stand-in for Minecraft's net.minecraft.client.renderer.texture.Stitcher: only what this project calls.
package net.minecraft.client.renderer.texture;

import java.util.HashSet;
import java.util.Set;

public class Stitcher {
   /** The sprites to stitch, read by name. */
   private final Set<Object> field_94319_a = new HashSet<Object>();
}
