/*
 * Checks how RenderHooks turns baked models into CompiledModel instances on a model manager reload
 * and answers later lookups from them. Tests put models in a ModelManager's registry, register
 * state mappers and item models, and call onModelManagerReload. They then compare what the hooks
 * return with what the original models give: quads per face, tint, face and sprite, camera
 * transforms, the perspective matrix, and models chosen by block state, seed or item override.
 * They also check the vertex data that chunk building produces. Each test calls ClientSetup.start
 * before any hook is used.
 */
package miteren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ItemOverride;
import net.minecraft.client.renderer.block.model.ItemOverrideList;
import net.minecraft.client.renderer.block.model.ItemTransformVec3f;
import net.minecraft.client.renderer.block.model.ModelManager;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.model.WeightedBakedModel;
import net.minecraft.client.renderer.block.statemap.IStateMapper;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

import org.junit.Test;
import org.lwjgl.util.vector.Vector3f;

public class ModelHooksTest {
   /**
    * A baked model as the game's baker leaves it: a tinted top quad, an untinted general quad, a
    * gui transform.
    */
   static class Baked implements IBakedModel {
      final BakedQuad top;
      final BakedQuad general;

      Baked(TextureAtlasSprite sprite, int[] data) {
         // top has tint 2 and face UP; general copies the data, has tint -1 and no face, so the
         // two can be told apart after compilation.
         top = new BakedQuad(data, 2, EnumFacing.UP, sprite, true, DefaultVertexFormats.field_176599_b);
         general = new BakedQuad(data.clone(), -1, null, sprite, true, DefaultVertexFormats.field_176599_b);
      }

      public List func_188616_a(IBlockState state, EnumFacing side, long rand) {
         // Quads are returned per side: top for UP, general for a null side, and an empty list for
         // any other side.
         return side == EnumFacing.UP ? Collections.singletonList(top) : side == null ? Collections.singletonList(general) : Collections.emptyList();
      }

      public boolean func_177555_b() {
         return true;
      }

      public boolean func_177556_c() {
         return false;
      }

      public boolean func_188618_c() {
         return false;
      }

      public TextureAtlasSprite func_177554_e() {
         // The particle sprite is the top quad's sprite, null when the model was built with a null
         // sprite.
         return top.func_187508_a();
      }

      public ItemCameraTransforms func_177552_f() {
         ItemTransformVec3f none = ItemTransformVec3f.field_178366_a;
         // Only the gui transform differs from identity: rotation (30, 225, 0), translation y 0.25
         // and scale 0.625. It fills the sixth of the eight constructor slots, which the tests
         // read back under TransformType.GUI.
         ItemTransformVec3f gui = new ItemTransformVec3f(new Vector3f(30, 225, 0), new Vector3f(0, 0.25F, 0), new Vector3f(0.625F, 0.625F, 0.625F));
         return new ItemCameraTransforms(none, none, none, none, none, gui, none, none);
      }

      public ItemOverrideList func_188617_f() {
         return ItemOverrideList.field_188022_a;
      }
   }

   @Test
   public void reloadedModelsComeBackPackedWithTheirQuadsPerFaceAndTheirSpritesGoToTheAtlas() throws Exception {
      ClientSetup.start();
      TextureMap sheet = new TextureMap();
      TextureAtlasSprite stone = sheet.func_174942_a(new ResourceLocation("blocks/stone"));
      RenderHooks.registerSprite(sheet, stone.func_94215_i(), stone);
      // 28 ints are four vertices of seven ints, filled with i * 31 so every slot differs and any
      // reordering would change the array compared below.
      int[] data = new int[28];
      for (int i = 0; i < data.length; ++i) {
         data[i] = i * 31;
      }
      Baked baked = new Baked(stone, data);
      ModelResourceLocation location = new ModelResourceLocation("minecraft:stone#normal");
      ModelManager manager = new ModelManager(new Baked(null, new int[0]));
      // The model goes into the manager's field_174958_a registry under its location before the
      // reload, which is where the hooks find it.
      manager.field_174958_a.func_82595_a(location, baked);

      // The reload compiles the registered models; getBakedModel then returns a CompiledModel
      // rather than the object stored.
      RenderHooks.onModelManagerReload(manager, null);
      IBakedModel model = RenderHooks.getBakedModel(manager, location);

      assertTrue(model instanceof CompiledModel);
      List up = model.func_188616_a(null, EnumFacing.UP, 0L);
      assertEquals(1, up.size());
      BakedQuad quad = (BakedQuad)up.get(0);
      // Vertex data, tint, face and sprite all survive compilation unchanged.
      assertArrayEquals(baked.top.func_178209_a(), quad.func_178209_a());
      assertEquals(2, quad.func_178211_c());
      assertSame(EnumFacing.UP, quad.func_178210_d());
      assertSame(stone, quad.func_187508_a());
      // The general quad comes back for a null side with tint -1, and a side with no quads gives
      // an empty list.
      assertEquals(1, model.func_188616_a(null, null, 0L).size());
      assertEquals(-1, ((BakedQuad)model.func_188616_a(null, null, 0L).get(0)).func_178211_c());
      assertEquals(0, model.func_188616_a(null, EnumFacing.NORTH, 0L).size());
      ItemTransformVec3f gui = model.func_177552_f().func_181688_b(ItemCameraTransforms.TransformType.GUI);
      // The gui values set in Baked come back as rotation y 225 and scale 0.625, while HEAD
      // returns the very same identity instance.
      assertEquals(225, gui.field_178364_b.y, 1e-3);
      assertEquals(0.625F, gui.field_178363_d.x, 1e-6);
      assertSame(ItemTransformVec3f.field_178366_a, model.func_177552_f().func_181688_b(ItemCameraTransforms.TransformType.HEAD));
      // The perspective matrix (Forge's handlePerspective): the gui translation, identity for head.
      assertEquals(0.25F, ((CompiledModel)model).handlePerspective(ItemCameraTransforms.TransformType.GUI).getRight().m13, 1e-6F);
      // For HEAD the identity transform yields the identity matrix, compared element by element
      // through Matrix4f.equals.
      assertEquals(new javax.vecmath.Matrix4f(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1), ((CompiledModel)model).handlePerspective(ItemCameraTransforms.TransformType.HEAD).getRight());

      // Block states take their model through their block's state mapper.
      final Block block = new Block(Material.field_151586_h);
      // A final copy, so the anonymous mapper can capture it.
      final ModelResourceLocation stateLocation = location;
      RenderHooks.registerStateMapper(null, block, new IStateMapper() {
         public Map<IBlockState, ModelResourceLocation> func_178130_a(Block b) {
            return Collections.singletonMap(b.func_176223_P(), stateLocation);
         }
      });
      // The states are registered after the reload, yet the state still resolves to the compiled
      // model.
      RenderHooks.registerBlockStates(null, new Block[] {block});
      assertSame(model, RenderHooks.getBakedModelForState(null, block.func_176223_P()));

      // Unknown locations answer the manager's missing model; items go through their locations.
      assertSame(ReflectionCache.modelField.get(manager), RenderHooks.getBakedModel(manager, new ModelResourceLocation("minecraft:none")));
      Item item = new Item();
      // The item is registered for meta 3 and looked up with a stack of the same meta.
      RenderHooks.registerItemModel(null, item, 3, location);
      assertSame(model, RenderHooks.getItemModelForStack(null, new ItemStack(item, 1, 3)));

      // The sprite names the models use are registered on the next atlas that stitches.
      TextureMap next = new TextureMap();
      // Only the pre-stitch hook runs on the fresh atlas; the test then reads the atlas's sprite
      // map by reflection, keyed by sprite name.
      RenderHooks.onTextureMapPreStitch(next);
      assertTrue(((Map)TextureFieldCache.textureAtlasField.get(next)).containsKey("minecraft:blocks/stone"));
      // The loader's view of the model: its textures, no dependencies, the packed model baked.
      net.minecraftforge.client.model.IModel loaded = RenderHooks.loadModel(location);
      assertEquals(Collections.singletonList(new ResourceLocation("minecraft:blocks/stone")), new ArrayList(loaded.getTextures()));
      assertTrue(loaded.getDependencies().isEmpty());
      // With every argument null, bake still returns the compiled model itself.
      assertSame(model, loaded.bake(null, null, null));
   }

   @Test
   public void modelsPickedByStateSeedOrOverrideGiveTheGameModelsQuadsThroughTheHooks() throws Exception {
      ClientSetup.start();
      int[] data = new int[28];
      // A 7 in the first int marks fence quads, so they differ from wall quads, whose data is all
      // zero; the count at the end relies on this mark too.
      data[0] = 7;
      final Baked fenceParts = new Baked(null, data), wallParts = new Baked(null, new int[28]);
      final Block fence = new Block(Material.field_151586_h), wall = new Block(Material.field_151586_h);
      // Parts chosen by the state, as a multipart model does: none without a state.
      IBakedModel byState = new Baked(null, new int[0]) {
         public List func_188616_a(IBlockState state, EnumFacing side, long rand) {
            // The model picks between the two part models by the state's block and gives nothing
            // without a state, so the hooks must pass the state through to match the original's
            // quads.
            return state == null ? Collections.emptyList() : (state.func_177230_c() == fence ? fenceParts : wallParts).func_188616_a(null, side, rand);
         }
      };
      // Weights 1 and 3 make the seed choose between the two part models, the first one about one
      // time in four.
      IBakedModel weighted = new WeightedBakedModel(Arrays.asList(new WeightedBakedModel.WeightedModel(fenceParts, 1), new WeightedBakedModel.WeightedModel(wallParts, 3)));
      // Two overrides, each with one predicate; their order and values are compared after
      // compilation.
      final ItemOverrideList overrides = new ItemOverrideList(Arrays.asList(new ItemOverride(new ResourceLocation("item/bow_pulling_0"), Collections.singletonMap(new ResourceLocation("pull"), 0.5F)), new ItemOverride(new ResourceLocation("item/bow_pulling_1"), Collections.singletonMap(new ResourceLocation("pulling"), 1.0F))));
      IBakedModel overridden = new Baked(null, data) {
         public ItemOverrideList func_188617_f() {
            return overrides;
         }
      };
      final ModelResourceLocation parts = new ModelResourceLocation("minecraft:fence#normal");
      ModelResourceLocation variants = new ModelResourceLocation("minecraft:stone#variants"), bow = new ModelResourceLocation("minecraft:bow#inventory");
      ModelManager manager = new ModelManager(new Baked(null, new int[0]));
      manager.field_174958_a.func_82595_a(parts, byState);
      manager.field_174958_a.func_82595_a(variants, weighted);
      manager.field_174958_a.func_82595_a(bow, overridden);
      // Fence and wall map their default states to the same parts location, so only the state
      // passed in can tell them apart.
      for (Block block : new Block[] {fence, wall}) {
         RenderHooks.registerStateMapper(null, block, new IStateMapper() {
            public Map<IBlockState, ModelResourceLocation> func_178130_a(Block b) {
               return Collections.singletonMap(b.func_176223_P(), parts);
            }
         });
      }
      final ModelResourceLocation stoneVariants = variants;
      Block stone = new Block(Material.field_151586_h);
      RenderHooks.registerStateMapper(null, stone, new IStateMapper() {
         public Map<IBlockState, ModelResourceLocation> func_178130_a(Block b) {
            return Collections.singletonMap(b.func_176223_P(), stoneVariants);
         }
      });
      RenderHooks.registerBlockStates(null, new Block[] {fence, wall, stone});
      Item item = new Item();
      RenderHooks.registerItemModel(null, item, 0, bow);

      RenderHooks.onModelManagerReload(manager, null);

      for (Block block : new Block[] {fence, wall}) {
         IBlockState state = block.func_176223_P();
         assertEquals(1, byState.func_188616_a(state, EnumFacing.UP, 0L).size());
         // The first check confirms the original yields one quad for the state, so this comparison
         // is not of two empty lists.
         assertEquals(vertices(byState.func_188616_a(state, EnumFacing.UP, 0L)), vertices(RenderHooks.getBakedModelForState(null, state).func_188616_a(state, EnumFacing.UP, 0L)));
      }
      for (long seed = 0; seed < 4; ++seed) {
         // Four seeds, each shifted left 16 bits, compare the chosen model's quads through the
         // hooks with the original's for the same seed.
         assertEquals(vertices(weighted.func_188616_a(null, EnumFacing.UP, seed << 16)), vertices(RenderHooks.getBakedModel(manager, variants).func_188616_a(null, EnumFacing.UP, seed << 16)));
      }
      // The override lists are compared by each override's location and predicates, read by
      // reflection in describe.
      assertEquals(describe(overrides), describe(RenderHooks.getItemModelForStack(null, new ItemStack(item, 1, 0)).func_188617_f()));
      // A column of the weighted model's blocks, built in one section, shows both variants.
      ExtendedBlockStorage storage = new ExtendedBlockStorage(0, true);
      for (int y = 0; y < 16; ++y) {
         storage.func_177484_a(0, y, 0, stone.func_176223_P());
      }
      Chunk chunk = new Chunk(null, 0, 0);
      // The section is placed as the chunk's first storage entry before building.
      chunk.func_76587_i()[0] = storage;
      int firstVariantVertices = 0, vertexCount = 0;
      for (int[] layer : ChunkRenderHelper.buildSection(chunk, 0, 0, 0)) {
         // Walks each layer's vertex data seven ints at a time, counting every vertex and those
         // whose first int is 7.
         for (int v = 0; v < layer.length; v += 7, ++vertexCount) {
            firstVariantVertices += layer[v] == 7 ? 1 : 0;
         }
      }
      // The first variant's quads have one vertex in four at x bits 7, the second's none.
      assertTrue(firstVariantVertices > 0 && firstVariantVertices < vertexCount / 4);
   }

   static List<String> vertices(List quads) {
      List<String> out = new ArrayList<String>();
      for (Object quad : quads) {
         // Each quad is reduced to the string form of its vertex array, so the lists can be
         // compared with equals.
         out.add(Arrays.toString(((BakedQuad)quad).func_178209_a()));
      }
      return out;
   }

   /** Each override's model location and predicates, in the list's order. */
   static List<String> describe(ItemOverrideList list) {
      List<String> out = new ArrayList<String>();
      // The override list, each override's location and its predicate values are read by
      // reflection through field handles held by ChunkCacheUtil.
      for (Object override : (List)CommonUtil.readField(ChunkCacheUtil.overrideList, list)) {
         out.add(CommonUtil.readField(ChunkCacheUtil.overrideLocation, override) + " " + CommonUtil.readField(ChunkCacheUtil.overrideValues, override));
      }
      return out;
   }
}
