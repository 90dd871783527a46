// Stand-in for Minecraft's net.minecraft.init.Blocks: only what this project calls.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class Blocks {
   /** Air. */
   public static final Block field_150350_a = new Block(new Material());
   /** Stone. */
   public static final Block field_150348_b = new Block(new Material());
}
