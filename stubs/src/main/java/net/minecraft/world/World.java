// Stand-in for Minecraft's net.minecraft.world.World: only what this project calls.
package net.minecraft.world;

import java.util.ArrayList;
import net.minecraft.util.math.AxisAlignedBB;
import java.util.List;

import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.biome.BiomeProvider;
import net.minecraft.world.chunk.IChunkProvider;

public class World {
   /** Global entities (lightning bolts). */
   public final List<Entity> field_73007_j = new ArrayList<Entity>();
   public boolean field_72995_K;
   public boolean field_147481_N;
   public final List<Entity> field_72996_f = new ArrayList<Entity>();
   public final List<TileEntity> field_175730_i = new ArrayList<TileEntity>();
   public final List<TileEntity> field_147484_a = new ArrayList<TileEntity>();
   public WorldProvider field_73011_w;
   protected IChunkProvider chunkProvider;
   protected WorldType worldType;
   protected BiomeProvider biomeProvider;
   protected final List<RenderGlobal> listeners = new ArrayList<RenderGlobal>();

   /** Adds the entity to the loaded entities. */
   public boolean spawnEntityInWorld(Entity entity) {
      // Unlike the game, which can refuse an entity in an unloaded chunk, this always adds it,
      // prints it and returns true.
      entity.field_70170_p = this;
      field_72996_f.add(entity);
      System.out.println("[World] " + entity.getClass().getSimpleName() + " spawned at " + entity.field_70165_t + ", "
            + entity.field_70163_u + ", " + entity.field_70161_v);
      return true;
   }

   public IChunkProvider func_72863_F() {
      return chunkProvider;
   }

   public BiomeProvider func_72959_q() {
      return biomeProvider;
   }

   public WorldType func_175624_G() {
      return worldType;
   }

   /** The build height of the game's worlds. */
   public int func_72800_K() {
      return 256;
   }

   public void func_72954_a(RenderGlobal listener) {
      listeners.add(listener);
   }

   public void func_72848_b(RenderGlobal listener) {
      listeners.remove(listener);
   }

   /** The world's difficulty, time and moon phase factor as set. */
   public EnumDifficulty difficulty = EnumDifficulty.NORMAL;
   public long worldTime;
   public float moonPhaseFactor;

   public EnumDifficulty func_175659_aa() {
      return difficulty;
   }

   public long func_72820_D() {
      return worldTime;
   }

   /**
    * Kept as set; the game derives it from the moon phase.
    */
   public float func_130001_d() {
      return moonPhaseFactor;
   }

   /** Loaded entities other than entity whose box meets box. */
   public List<Entity> func_72839_b(Entity entity, AxisAlignedBB box) {
      List<Entity> list = new ArrayList<Entity>();
      for (Object o : field_72996_f) {
         Entity e = (Entity) o;
         // Spectators count here; the game leaves them out.
         if (e != entity && e.func_174813_aQ() != null && e.func_174813_aQ().func_72326_a(box)) {
            list.add(e);
         }
      }
      return list;
   }
}
