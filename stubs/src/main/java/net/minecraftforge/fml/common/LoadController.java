// Stand-in for Forge's net.minecraftforge.fml.common.LoadController: only what this project calls.
package net.minecraftforge.fml.common;

public class LoadController {
}
