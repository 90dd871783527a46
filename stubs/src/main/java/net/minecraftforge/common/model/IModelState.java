// Stand-in for Forge's net.minecraftforge.common.model.IModelState: only what this project calls.
package net.minecraftforge.common.model;

public interface IModelState {
}
