package miteren;

import java.nio.file.Files;
import java.util.Arrays;

import miteren.bootstrap.FcBootstrap;
import miteren.launch.LaunchContext;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.culling.ClippingHelper;
import net.minecraft.client.renderer.culling.Frustum;

/**
 * The client the render tests share: settings (the shipped defaults when none were read yet),
 * a stand-in Minecraft whose client thread is the test thread, render distance 2 (5x5 chunks).
 */
final class ClientSetup {
   static void start() throws Exception {
      try {
         FcBootstrap.getInstance();
      } catch (IllegalStateException notRead) {
         LaunchContext context = new LaunchContext();
         context.args = Arrays.asList("--gameDir", Files.createTempDirectory("render9").toString());
         FcBootstrap.init(context);
      }
      if (Minecraft.func_71410_x() == null || !Minecraft.func_71410_x().func_152345_ab()) {
         new Minecraft();
      }
      Minecraft.func_71410_x().field_71474_y.field_151451_c = 2;
   }

   /**
    * A client world with chunks 0..4 x 0..4 loaded, and a renderer given it through the hook.
    */
   static RenderGlobal rendererOnWorld() {
      WorldClient world = new WorldClient();
      for (int x = 0; x < 5; ++x) {
         for (int z = 0; z < 5; ++z) {
            world.func_72863_F().func_73158_c(x, z);
         }
      }
      RenderGlobal renderGlobal = new RenderGlobal();
      RenderHooks.onWorldLoad(renderGlobal, world);
      return renderGlobal;
   }

   /**
    * A frustum at the position whose planes are the given (a, b, c, d) rows, the rest open.
    */
   static Frustum frustum(double x, double y, double z, float[]... planes) {
      ClippingHelper helper = new ClippingHelper();
      for (int p = 0; p < 6; ++p) {
         helper.field_78557_a[p] = p < planes.length ? planes[p] : new float[] {0, 0, 0, 1};
      }
      Frustum frustum = new Frustum(helper);
      frustum.func_78547_a(x, y, z);
      return frustum;
   }
}
