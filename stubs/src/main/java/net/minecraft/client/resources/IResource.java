// Stand-in for Minecraft's net.minecraft.client.resources.IResource: only what this project calls.
package net.minecraft.client.resources;

import java.io.InputStream;

import net.minecraft.client.resources.data.IMetadataSection;
import net.minecraft.util.ResourceLocation;

public interface IResource {
   ResourceLocation func_177241_a();

   InputStream func_110527_b();

   boolean func_110528_c();

   IMetadataSection func_110526_a(String sectionName);

   String func_177240_d();
}
