// Stand-in for Minecraft's net.minecraft.crash.CrashReport: only what this project calls.
package net.minecraft.crash;

public class CrashReport {
}
