// Stand-in for Minecraft's net.minecraft.world.chunk.Chunk: only what this project calls.
// The stand-in chunk keeps its sections; positions without a section are air.
package net.minecraft.world.chunk;

import java.util.HashMap;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import java.util.Map;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.init.Biomes;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ClassInheritanceMultiMap;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeProvider;

public class Chunk {
   /** Read by name. */
   private boolean field_76650_s;
   protected World world;
   private final Map<BlockPos, TileEntity> tileEntities = new HashMap<BlockPos, TileEntity>();
   @SuppressWarnings("unchecked")
   private final ClassInheritanceMultiMap<Entity>[] entityLists = new ClassInheritanceMultiMap[16];

   {
      for (int i = 0; i < entityLists.length; ++i) {
         entityLists[i] = new ClassInheritanceMultiMap<Entity>();
      }
   }

   public World func_177412_p() {
      return world;
   }

   public ClassInheritanceMultiMap<Entity>[] func_177429_s() {
      return entityLists;
   }

   public Map<BlockPos, TileEntity> func_177434_r() {
      return tileEntities;
   }

   public IBlockState func_177435_g(BlockPos pos) {
      return func_186032_a(pos.func_177958_n() & 15, pos.func_177956_o(), pos.func_177952_p() & 15);
   }

   public IBlockState func_186032_a(int x, int y, int z) {
      // Unlike the game, the debug world type gets no special states; a missing section or a y
      // outside 0 to 255 gives air, as in the game.
      ExtendedBlockStorage s = y >= 0 && y >> 4 < sections.length ? sections[y >> 4] : null;
      return s == null ? Blocks.field_150350_a.func_176223_P() : s.func_177485_a(x, y & 15, z);
   }

   public Chunk(World world, int x, int z) {
      this.world = world;
      this.field_76635_g = x;
      this.field_76647_h = z;
   }

   public final int field_76635_g;
   public final int field_76647_h;
   private final ExtendedBlockStorage[] sections = new ExtendedBlockStorage[16];
   private boolean lightPopulated;
   private long inhabitedTime;

   public ExtendedBlockStorage[] func_76587_i() {
      return sections;
   }

   public boolean func_177419_t() {
      return lightPopulated;
   }

   public void func_177421_e(boolean lightPopulated) {
      this.lightPopulated = lightPopulated;
   }

   public long func_177416_w() {
      return inhabitedTime;
   }

   public void func_177415_c(long inhabitedTime) {
      this.inhabitedTime = inhabitedTime;
   }

   /** The chunk keeps no biome ids, so the game's default, plains, is returned. */
   public Biome func_177411_a(BlockPos pos, BiomeProvider provider) {
      return Biomes.field_76772_c;
   }

   public static enum EnumCreateEntityType {
      CHECK;
   }
}
