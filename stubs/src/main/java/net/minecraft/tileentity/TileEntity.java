// Stand-in for Minecraft's net.minecraft.tileentity.TileEntity: only what this project calls.
package net.minecraft.tileentity;

public class TileEntity {
}
