// Stand-in for authlib's com.mojang.authlib.minecraft.MinecraftSessionService: only what this project calls.
package com.mojang.authlib.minecraft;

public interface MinecraftSessionService {
}
