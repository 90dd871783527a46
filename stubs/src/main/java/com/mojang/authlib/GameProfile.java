// Stand-in for authlib's com.mojang.authlib.GameProfile: only what this project calls.
package com.mojang.authlib;

public class GameProfile {
}
