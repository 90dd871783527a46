/*
 * Static entry points that take the game's rendering objects as parameters and forward to
 * GlStateBridge, RenderOptimizer or EntityRenderPass, usually passing only the data those calls
 * need. Return values come straight from the called method, except renderBlockLayer, which returns
 * 0, and createFontRenderer, which builds a GlyphFontRenderer.
 */
package miteren;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.BlockModelShapes;
import net.minecraft.client.renderer.ItemMeshDefinition;
import net.minecraft.client.renderer.ItemModelMesher;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ModelManager;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.statemap.BlockStateMapper;
import net.minecraft.client.renderer.block.statemap.IStateMapper;
import net.minecraft.client.renderer.culling.ClippingHelper;
import net.minecraft.client.renderer.culling.ClippingHelperImpl;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.culling.ICamera;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.Entity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoader;

public class RenderHooks {
   public static int computeRenderFlags(int first, int second, int third, int fourth, boolean flag) {
      // The four ints and the flag are forwarded unchanged, and blendColors' result is returned as
      // is.
      return GlStateBridge.blendColors(first, second, third, fourth, flag);
   }

   public static void registerBlockStates(BlockStateMapper mapper, Block[] blocks) {
      // Blocks are registered one at a time in array order; an empty array registers nothing.
      for(Block block : blocks) {
         GlStateBridge.registerBlockState(block);
      }
   }

   public static IBakedModel getBakedModelForState(BlockModelShapes shapes, IBlockState state) {
      // The model is looked up by block state alone in GlStateBridge.
      return GlStateBridge.getModelForState(state);
   }

   public static void registerSprite(TextureMap map, String name, TextureAtlasSprite sprite) {
      GlStateBridge.registerSprite(name, sprite);
   }

   public static void onWorldLoad(RenderGlobal renderGlobal, WorldClient world) {
      // World changes go to RenderOptimizer together with the render global, not to GlStateBridge.
      RenderOptimizer.setWorld(renderGlobal, world);
   }

   public static void onTexturesStitched(TextureMap map, IResourceManager manager) {
      GlStateBridge.loadTextures(map, manager);
   }

   public static void markBlockRangeForRenderUpdate(RenderGlobal renderGlobal, int minX, int minY, int minZ, int maxX, int maxY, int maxZ, boolean flag) {
      // The six bounds are forwarded in min-then-max order together with the render global.
      GlStateBridge.markBlocksForUpdate(renderGlobal, minX, minY, minZ, maxX, maxY, maxZ);
   }

   public static void renderEntitiesHook(RenderGlobal renderGlobal, Entity entity, double partialTicks, ICamera camera, int pass, boolean flag) {
      GlStateBridge.onRenderEntities();
   }

   public static void onPreRender() {
      GlStateBridge.preRender();
   }

   public static void registerItemModel(ItemModelMesher mesher, Item item, int meta, ModelResourceLocation location) {
      // A null item is skipped, so no model is registered for it.
      if (item != null) {
         GlStateBridge.registerItemModel(item, meta, location);
      }
   }

   public static void onRenderGlobalUpdate(RenderGlobal renderGlobal) {
      // Resets RenderOptimizer's state for the given render global.
      RenderOptimizer.resetRenderState(renderGlobal);
   }

   public static String getDebugInfo(RenderGlobal renderGlobal) {
      return GlStateBridge.getDebugInfo(renderGlobal);
   }

   public static String describeRenderer(RenderGlobal renderGlobal) {
      // This text comes from EntityRenderPass, while getDebugInfo takes its text from
      // GlStateBridge.
      return EntityRenderPass.getDebugString(renderGlobal);
   }

   public static void onRenderGlobalPrepare(RenderGlobal renderGlobal) {
      // The prepare step updates destroy progress in RenderOptimizer.
      RenderOptimizer.updateDestroyProgress(renderGlobal);
   }

   public static boolean isBoxInFrustum(ClippingHelper helper, double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
      return GlStateBridge.isBoxInFrustum(helper, minX, minY, minZ, maxX, maxY, maxZ);
   }

   public static IModel loadModel(ResourceLocation location) {
      // The location is passed in string form, with true as the second argument.
      return GlStateBridge.loadModel(location.toString(), true);
   }

   public static void onModelLoaderInit(ModelLoader loader) {
      GlStateBridge.initModelLoader();
   }

   public static void updateClippingHelper(ClippingHelperImpl helper) {
      GlStateBridge.updateClippingHelper(helper);
   }

   public static IBakedModel getItemModel(ItemModelMesher mesher, Item item, int meta) {
      // Item models are looked up by item and metadata here, and by the whole stack in
      // getItemModelForStack.
      return GlStateBridge.getItemModel(item, meta);
   }

   public static IBakedModel getItemModelForStack(ItemModelMesher mesher, ItemStack stack) {
      return GlStateBridge.getItemStackModel(stack);
   }

   public static boolean shouldHideFace(int[][] data, int width, int height, int x, int y, boolean blur, boolean clamp) {
      // Returns whatever GlStateBridge.uploadMipmaps reports for the pixel data, size, offset and
      // flags.
      return GlStateBridge.uploadMipmaps(data, width, height, x, y, blur, clamp);
   }

   public static void registerItemMeshDefinition(ItemModelMesher mesher, Item item, ItemMeshDefinition definition) {
      GlStateBridge.registerMeshDefinition(item, definition);
   }

   public static IBakedModel applyTransform(IBakedModel model, ItemCameraTransforms.TransformType type, boolean leftHand) {
      return GlStateBridge.applyTransform(model, type, leftHand);
   }

   public static void onModelManagerReload(ModelManager manager, IResourceManager resourceManager) {
      GlStateBridge.reloadModels(manager, resourceManager);
   }

   public static void onDynamicTextureUpdate(DynamicTexture texture) {
      GlStateBridge.updateDynamicTexture(texture);
   }

   public static void onClientTick(Minecraft minecraft) {
      GlStateBridge.onClientTick();
   }

   public static void renderItemModel(RenderItem renderItem, IBakedModel model, int color, @Nullable ItemStack stack) {
      // The colour and the possibly null stack are forwarded unchanged.
      GlStateBridge.renderModel(model, color, stack);
   }

   public static void onTextureMapPreStitch(TextureMap map) {
      GlStateBridge.preStitch(map);
   }

   public static void renderEntityHook(RenderGlobal renderGlobal, Entity entity, ICamera camera, float partialTicks) {
      // Entity rendering runs in EntityRenderPass with the camera and partial ticks.
      EntityRenderPass.renderEntities(renderGlobal, entity, camera, partialTicks);
   }

   public static int renderBlockLayer(RenderGlobal renderGlobal, BlockRenderLayer layer, double partialTicks, int pass, Entity entity) {
      // The layer is rendered through GlStateBridge and 0 is returned whatever was drawn.
      GlStateBridge.renderLayer(renderGlobal, layer);
      return 0;
   }

   public static void onTextureBind(AbstractTexture texture) {
      GlStateBridge.onTextureBind(texture);
   }

   public static IBakedModel getBakedModel(ModelManager manager, ModelResourceLocation location) {
      return GlStateBridge.getModel(location);
   }

   public static void onFrustumUpdate(RenderGlobal renderGlobal, long time, ICamera camera) {
      // The camera is cast to Frustum, so any other ICamera implementation throws
      // ClassCastException here.
      RenderOptimizer.updateVisibleChunks(renderGlobal, (Frustum)camera);
   }

   public static void registerStateMapper(BlockStateMapper mapper, Block block, IStateMapper stateMapper) {
      GlStateBridge.registerStateMapper(block, stateMapper);
   }

   public static FontRenderer createFontRenderer(GameSettings settings, ResourceLocation location, TextureManager manager, boolean unicode) {
      // Each call builds a new GlyphFontRenderer from the same four arguments.
      return new GlyphFontRenderer(settings, location, manager, unicode);
   }
}
