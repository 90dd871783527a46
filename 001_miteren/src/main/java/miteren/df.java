/*
 * Static entry points, most of which pass their arguments straight to LightingHelper,
 * BlockStateHelper or a new wrapper object. Many drop some of their parameters, four have empty
 * bodies, and unsupportedSkyLight always throws. The two thread checks log and then throw
 * IllegalStateException when the proxy reports the wrong state.
 */
package miteren;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Multimap;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftSessionService;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.crash.CrashReport;
import net.minecraft.entity.Entity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IntHashMap;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeDecorator;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

import org.apache.logging.log4j.Logger;

public class df {
	/**
	 * Shared by every call to a(Throwable).
	 */
	private static final Named excLog = new NamedLogger("ExcLog");

	public static UUID randomUuid() {
		return LightingHelper.newUuid();
	}

	public static double atanApprox(double v) {
		return LightingHelper.atanApprox(v);
	}

	public static double atan2Approx(double y, double x) {
		return LightingHelper.atan2Approx(y, x);
	}

	public static GameProfile fillProfile(MinecraftSessionService service, GameProfile profile, boolean requireSecure) {
		// Returns the profile unchanged; service and requireSecure are never read.
		return profile;
	}

	// called by name from injected exception handlers
	public static void a(Throwable t) {
		// Logs only; the caught exception is not rethrown by this method.
		Bytecode.logThrowable(excLog, "Detected an exception.", t);
	}

	public static StackTraceElement[] getThreadTrace(Thread thread) {
		return LightingHelper.getThreadTrace(thread);
	}

	public static void sanitizeCrash(CrashReport report, String header, Throwable thrown) {
		// Only the throwable is passed on; report and header are ignored.
		LightingHelper.sanitizeTrace(thrown);
	}

	public static void logError(Logger logger, String message, Throwable throwable) {
		LightingHelper.logError(logger, message, throwable);
	}

	public static void initBlockState(BlockStateContainer container, Block block, IProperty[] props,
			ImmutableMap map) {
		// Only the container is handed on; block, props and map go unused.
		BlockStateHelper.initContainer(container);
	}

	public static void onStateCreated(BlockStateContainer.StateImplementation state, Map map) {
	}

	public static void onWorldServer(WorldServer server) {
	}
	public static void init() {
	}
	public static void onWorldUnload(int id, WorldServer world, MinecraftServer server) {
		// Only the world is used; id and server are ignored.
		LightingHelper.removeWorldCache(world);
	}

	public static boolean isLoadedBlock(World world, BlockPos pos) {
		return LightingHelper.isLoadedBlock(world, pos);
	}

	public static void checkServerThread() {
		// Fails when proxy.isReady() is false; the error names the current thread and is logged
		// before it is thrown, so it reaches the log even if a caller catches it.
		if (!ModContainer.proxy.isReady()) {
			IllegalStateException e = new IllegalStateException(
					"invalid thread (expecting server): " + Thread.currentThread().getName());
			Bytecode.logError(Log.LOGGER, "Thread check failed.", e);
			throw e;
		}
	}

	public static void checkClientThread() {
		// Same pattern as checkServerThread, testing proxy.isActive() instead.
		if (!ModContainer.proxy.isActive()) {
			IllegalStateException e = new IllegalStateException(
					"invalid thread (expecting client): " + Thread.currentThread().getName());
			Bytecode.logError(Log.LOGGER, "Thread check failed.", e);
			throw e;
		}
	}

	public static void exitDecorator(BiomeDecorator dispatcher, World world, Random rand, Biome biome, int chunkX,
			int chunkZ) {
		// Neither decorator hook reads any argument; each just calls the matching LightingHelper
		// method.
		LightingHelper.exitDecorator();
	}

	public static void enterDecorator(BiomeDecorator dispatcher, World world, Random rand, Biome biome, int chunkX,
			int chunkZ) {
		LightingHelper.enterDecorator();
	}

	public static Integer[] getIntegerArray(boolean dummy) {
		// The flag is ignored; the result is the dimension id array from LightingHelper.
		return LightingHelper.getDimensionIds();
	}

	public static boolean putToMultimap(Multimap map, Object key, Object value) {
		return LightingHelper.putToMultimap(map, key, value);
	}

	public static List getCollidingBoxes(World world, Entity entity, AxisAlignedBB bb) {
		return LightingHelper.getCollidingBoxes(world, entity, bb);
	}

	public static List getEntityCollisions(Entity entity) {
		return LightingHelper.getEntityCollisions(entity);
	}

	public static void addCollisionBox(BlockPos pos, AxisAlignedBB bb, List list, @Nullable AxisAlignedBB bb1) {
		LightingHelper.addCollisionBox(pos, bb, list, bb1);
	}

	public static boolean isChunkValid(Chunk chunk) {
		return LightingHelper.needsRelight(chunk);
	}

	public static void recalcChunkLight(Chunk chunk) {
		LightingHelper.recalcChunkLight(chunk);
	}

	public static boolean addTileEntity(World world, TileEntity tile) {
		return LightingHelper.addTileEntity(world, tile);
	}

	public static void addTileEntities(World world, Collection list) {
		LightingHelper.addTileEntities(world, list);
	}

	public static void updateLightAt(boolean dummy, Chunk chunk, int x, int y, int z) {
		// The leading flag moves to the last position in the LightingHelper call.
		LightingHelper.updateLightAt(chunk, x, y, z, dummy);
	}

	public static List wrapWorldEntities(World world) {
		// A new WorldEntityList is built on every call; nothing is cached.
		return new WorldEntityList(world);
	}

	public static DifficultyInstance getDifficulty(World world, BlockPos pos) {
		return LightingHelper.getDifficulty(world, pos);
	}

	public static void unsupportedSkyLight(Chunk chunk, EnumSkyBlock type, BlockPos pos, int value) {
		// Throws on every call; none of the arguments are read.
		throw new UnsupportedOperationException();
	}

	public static void relightIfReady(Chunk chunk, boolean dummy) {
		// The flag is dropped; only the chunk is passed on.
		LightingHelper.relightIfReady(chunk);
	}

	public static net.minecraft.world.chunk.BlockStateContainer wrapStorage(ExtendedBlockStorage storage) {
		// A fresh PalettedBlockContainer wraps the given storage on each call.
		return new PalettedBlockContainer(storage);
	}

	public static void unloadChunkHook(Chunk chunk) {
	}

	public static void onChunkLoad(Chunk chunk) {
		// On load, the chunk's neighbours are handed to LightingHelper for relighting.
		LightingHelper.relightNeighbors(chunk);
	}

	public static void runTickLoop(MinecraftServer server) {
		LightingHelper.runTickLoop(server);
	}

	public static Map newObjectMap() {
		// Each call returns a new map instance.
		return new ObjectHashMap();
	}

	public static IntHashMap newIntHashMap() {
		return new IntHashTable();
	}
}
