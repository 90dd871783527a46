// Stand-in for Minecraft's net.minecraft.block.properties.IProperty: only what this project calls.
package net.minecraft.block.properties;

public interface IProperty<T extends Comparable<T>> {
}
