// Stand-in for Minecraft's net.minecraft.client.renderer.RenderGlobal: only what this project calls.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.culling.ICamera;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;

public class RenderGlobal {
   /** Not a game field: the project's class transformation adds it to hold its chunk region. */
   public Object FCr;
   public WorldClient field_72769_h;
   public int field_72773_u;
   public final Map<Integer, DestroyBlockProgress> field_72738_E = new HashMap<Integer, DestroyBlockProgress>();
   public final Set<BlockPos> field_184387_ae = new HashSet<BlockPos>();
   /** Render infos of the visible chunks, read by name. */
   private List<Object> field_175005_X = new ArrayList<Object>();

   /** Whether the entity is drawn with an outline; the stand-in draws no outlines. */
   public boolean func_184383_a(Entity entity, Entity viewer, ICamera camera) {
      return false;
   }

   /** Sky and star geometry builders, called by name; the stand-in builds no geometry. */
   private void func_174963_q() {
   }

   private void func_174980_p() {
   }

   private void func_174964_o() {
   }
}
