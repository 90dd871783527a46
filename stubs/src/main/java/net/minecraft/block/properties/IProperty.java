// Stand-in for Minecraft's net.minecraft.block.properties.IProperty: only what this project calls.
package net.minecraft.block.properties;

import java.util.Collection;
public interface IProperty<T extends Comparable<T>> {
   String func_177701_a();

   /** The allowed values, in the property's order. */
   Collection<T> func_177700_c();
}
