/*
 * Drives chunk-section rendering for a RenderGlobal through a ChunkRegion stored in its FCr field,
 * handing most of the work to ChunkRenderHelper. setWorld detaches from the old world, builds a
 * region centred on the render entity and fills its chunk, block and packed-data arrays.
 * updateVisibleChunks slides that window as the frustum moves, refreshes visibility, applies
 * sections synced from other threads and schedules more builds. resetRenderState rebuilds the
 * region's contents when the render-distance option changes, and updateDestroyProgress expires old
 * block-break progress and marks queued positions for update. The static initializer looks up one
 * RenderGlobal field and three methods by reflection.
 */
package miteren;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.DestroyBlockProgress;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.entity.Entity;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

public class RenderOptimizer
{   
    public static final int translucentLayer = BlockRenderLayer.TRANSLUCENT.ordinal();
    
    /**
     * Fixed at class init as 8 times LightingHelper.getBuilderThreadCount(). Build scheduling stops once
     * chunkRegion.count reaches it.
     */
    private static int chunkLimit = 8 * LightingHelper.getBuilderThreadCount();
    
    public static final Field renderInfoField;
    
    public static final Method rebuildMethod;
    
    public static final Method renderSortMethod;
    
    public static final Method tickMethod;
    
    public static ByteBuffer scratchBuffer;
    
    static
    {
        // prepareReflection precedes each of the four lookups, which find RenderGlobal members by
        // name once, at class initialization.
        CommonUtil.prepareReflection();
        renderInfoField = CommonUtil.findField(RenderGlobal.class, "field_175005_X");
        CommonUtil.prepareReflection();
        rebuildMethod = CommonUtil.findMethod(RenderGlobal.class, "func_174963_q", new Class[0]);
        CommonUtil.prepareReflection();
        renderSortMethod = CommonUtil.findMethod(RenderGlobal.class, "func_174980_p", new Class[0]);
        CommonUtil.prepareReflection();
        tickMethod = CommonUtil.findMethod(RenderGlobal.class, "func_174964_o", new Class[0]);
    }
    
    public static void updateVisibleChunks(RenderGlobal renderGlobal, Frustum frustum)
    {
        // This first read is compared with the render-distance option; on a mismatch
        // resetRenderState resizes the region, and the region is read again before the window is
        // computed.
        ChunkRegion chunkRegion = ChunkRenderHelper.getRegion(renderGlobal);
        
        if(Minecraft.func_71410_x().field_71474_y.field_151451_c != chunkRegion.radius)
        {
            RenderOptimizer.resetRenderState(renderGlobal);
        }
        
        ChunkRegion chunkRegion2;
        int diameter = (chunkRegion2 = ChunkRenderHelper.getRegion(renderGlobal)).diameter;
        int centerX = CommonUtil.floor(ChunkRenderHelper.getFrustumX(frustum));
        int centerZ = CommonUtil.floor(ChunkRenderHelper.getFrustumZ(frustum));
        // The new lower corner is the camera's grid position minus half the diameter, using
        // integer division: with the camera in cell 6 and a diameter of 9, the start becomes 6 - 4
        // = 2.
        int newChunkX = (centerX >> ChunkMath.sectionShift) - diameter / 2;
        int newChunkZ = (centerZ >> ChunkMath.sectionShift) - diameter / 2;
        // How far the window moved since the last call; when both are zero, no shifting happens
        // and only visibility and scheduling run.
        int deltaX = newChunkX - chunkRegion2.startX;
        int deltaZ = newChunkZ - chunkRegion2.startZ;
        
        if(deltaX != 0 || deltaZ != 0)
        {
            List renderList = null;
            if(DebugFlags.assertionsOff)
            {
                // A move on either axis by more than the radius invalidates the region, and
                // no list is prepared.
                if(Math.abs(deltaX) > chunkRegion2.radius || Math.abs(deltaZ) > chunkRegion2.radius)
                {
                    ChunkRenderHelper.invalidateRegion(chunkRegion2);
                }
                else
                {
                    ChunkRenderHelper.checkState();
                    
                    // front and back alternate: whichever list is not the current nodeList has its
                    // index cleared and becomes renderList, which is pruned after the shift.
                    if(chunkRegion2.nodeList == chunkRegion2.frontList)
                    {
                        chunkRegion2.backIndex.clear();
                        renderList = chunkRegion2.backList;
                    }
                    else
                    {
                        chunkRegion2.frontIndex.clear();
                        renderList = chunkRegion2.frontList;
                    }
                }
            }
            
            // The new corner is stored before the shift calls, which receive both the new start
            // and the delta.
            chunkRegion2.startX = newChunkX;
            chunkRegion2.startZ = newChunkZ;
            ChunkRenderHelper.shiftChunks(renderGlobal.field_72769_h, chunkRegion2, newChunkX, newChunkZ, deltaX, deltaZ);
            ChunkRenderHelper.shiftSections(chunkRegion2, newChunkX, newChunkZ, deltaX, deltaZ);
            
            if(DebugFlags.assertionsOff)
            {
                if(renderList != null && !renderList.isEmpty())
                {
                    Iterator iterator = renderList.iterator();
                    
                    while(iterator.hasNext())
                    {
                        RegionBlock block = (RegionBlock)iterator.next();
                        int index = ChunkRenderHelper.cellIndex(block);
                        
                        // Entries whose cell now has a visibleCounts of zero are dropped; the rest
                        // stay in the list.
                        if(chunkRegion2.visibleCounts[index] == 0)
                        {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        
        if(DebugFlags.assertionsOff)
        {
            ChunkRenderHelper.checkState();
        }
        
        // Frustum and visibility are updated on every call, whether or not the window moved.
        ChunkRenderHelper.updateFrustum(frustum, chunkRegion.camera);
        ChunkRenderHelper.updateVisibility(chunkRegion);
        
        // The emptiness check runs without the lock, so anything added after it is picked up by a
        // later call.
        if(!chunkRegion.syncList.isEmpty())
        {
            List syncList;
            
            // Copying and clearing under the list's lock keeps other threads blocked only briefly;
            // the sections are applied outside the lock.
            synchronized(chunkRegion.syncList)
            {
                syncList = new ArrayList(chunkRegion.syncList);
                chunkRegion.syncList.clear();
            }
            
            // count drops by one per synced entry, which can bring it back below chunkLimit so
            // that scheduling resumes.
            chunkRegion.count -= syncList.size();
            
            ChunkRenderHelper.applySyncedSections(chunkRegion, syncList);
        }
        
        if(chunkRegion.count < chunkLimit)
        {
            for(Iterator iterator = chunkRegion.ptrList.iterator(); iterator.hasNext();)
            {
                RegionBlock block;
                
                // Blocks already scheduled are skipped; with assertionsOff set a block must also
                // pass shouldBuild, and otherwise every unscheduled block qualifies.
                if(!(block = (RegionBlock)iterator.next()).scheduled && (!DebugFlags.assertionsOff || ChunkRenderHelper.shouldBuild(block)))
                {
                    ChunkRenderHelper.scheduleBuild(block);
                    
                    // count is checked after each scheduling call, so the loop stops as soon as it
                    // reaches chunkLimit; the loop only starts while count is below it.
                    if(chunkRegion.count >= chunkLimit)
                    {
                        break;
                    }
                }
            }
            
        }
    }
    
    public static void resetRenderState(RenderGlobal renderGlobal)
    {
        ChunkRegion chunkRegion;

        // Without a region on this RenderGlobal there is nothing to reset.
        if((chunkRegion = ChunkRenderHelper.getRegion(renderGlobal)) == null)
        {
            return;
        }
        
        if(DebugFlags.assertionsOff)
        {
            ChunkRenderHelper.invalidateRegion(chunkRegion);
        }
        
        int currentRadius = Minecraft.func_71410_x().field_71474_y.field_151451_c;
        
        ChunkRenderHelper.clearRenderState(renderGlobal);
        
        int delta;
        
        // The region is resized only when the option differs from its radius: radius 8 with the
        // option at 12 gives a delta of 4, and equal values skip the resize.
        if((delta = currentRadius - chunkRegion.radius) != 0)
        {
            ChunkRenderHelper.resize(chunkRegion, renderGlobal.field_72769_h, delta);
        }
        
        // Every block is reset, its packed entry is rebuilt from its chunk and its compiled data
        // is dropped.
        for(int i = 0; i < chunkRegion.blocks.length; ++i)
        {
            RegionBlock block = chunkRegion.blocks[i];
            Chunk chunk = block.chunk;
            
            ChunkRenderHelper.resetSection(block);
            
            chunkRegion.packedData[i] = ChunkRenderHelper.repackSection(block, chunk);
            
            block.compiled = null;
        }
        
        // The queues and the node, pointer and front-index lists are emptied only after the
        // per-block pass.
        ChunkRenderHelper.resetQueues(chunkRegion);
        
        chunkRegion.nodeList.clear();
        chunkRegion.ptrList.clear();
        chunkRegion.frontIndex.clear();
    }
    
    public static void updateDestroyProgress(RenderGlobal renderGlobal)
    {
        // FCr is set only by setWorld; until then there is nothing to update.
        if(renderGlobal.FCr == null)
        {
            return;
        }
        
        ++renderGlobal.field_72773_u;
        
        // Expiry runs on every 40th call: with the counter at 800, entries whose func_82743_f() is
        // below 400 are removed.
        if(renderGlobal.field_72773_u % 40 == 0)
        {
            int threshold = renderGlobal.field_72773_u - 400;
            Iterator iterator = renderGlobal.field_72738_E.values().iterator();
            
            while(iterator.hasNext())
            {
                DestroyBlockProgress current = (DestroyBlockProgress)iterator.next();
                
                if(current.func_82743_f() < threshold)
                {
                    iterator.remove();
                }
            }
        }
        
        if(!renderGlobal.field_184387_ae.isEmpty())
        {
            // Queued positions are marked only while count is zero; otherwise they stay queued for
            // a later call.
            if(ChunkRenderHelper.getRegion(renderGlobal).count == 0)
            {
                for(BlockPos position : renderGlobal.field_184387_ae)
                {
                    // Marks a 3 by 3 by 3 box reaching one block out from the position on each
                    // axis.
                    ChunkRenderHelper.markBlocksForUpdate(renderGlobal, position.func_177958_n() - 1, position.func_177956_o() - 1, position.func_177952_p() - 1, position.func_177958_n() + 1, position.func_177956_o() + 1, position.func_177952_p() + 1);
                }
                
                renderGlobal.field_184387_ae.clear();
            }
        }
    }
    
    public static void setWorld(RenderGlobal renderGlobal, WorldClient worldClient)
    {
        // The old world, if any, receives func_72848_b with this RenderGlobal before the field is
        // replaced.
        if(renderGlobal.field_72769_h != null)
        {
            renderGlobal.field_72769_h.func_72848_b(renderGlobal);
        }
        
        renderGlobal.field_72769_h = worldClient;
        
        // A null world leaves FCr as it was and returns.
        if(worldClient == null)
        {
            return;
        }
        
        // Any previous region is released before its replacement is created.
        if(renderGlobal.FCr != null)
        {
            ChunkRenderHelper.release(ChunkRenderHelper.getRegion(renderGlobal));
        }
        
        RenderGlobalRegistry.register(renderGlobal);
        ChunkRenderHelper.clearRenderState(renderGlobal);
        worldClient.func_72954_a(renderGlobal);
        
        Minecraft minecraft = Minecraft.func_71410_x();
        
        // Height is the world's func_72800_K() divided by 16, rounded up: 256 gives 16 and 260
        // gives 17.
        ChunkRegion chunkRegion = new ChunkRegion(minecraft.field_71474_y.field_151451_c, CommonUtil.ceilDiv(worldClient.func_72800_K(), 16), ChunkRenderHelper.bufferMode());
        renderGlobal.FCr = chunkRegion;
        
        int diameter = chunkRegion.diameter;
        int height = chunkRegion.height;
        
        Entity renderEntity;
        int startX = 0;
        int startZ = 0;
        int chunkX;
        int chunkZ;
        
        // Without a render entity the window's corner stays at 0, 0.
        if((renderEntity = minecraft.func_175606_aa()) != null)
        {
            chunkX = CommonUtil.floor(renderEntity.field_70165_t) >> ChunkMath.sectionShift;
            chunkZ = CommonUtil.floor(renderEntity.field_70161_v) >> ChunkMath.sectionShift;
            startX = chunkX - diameter / 2;
            startZ = chunkZ - diameter / 2;
        }
        
        chunkRegion.startX = startX;
        chunkRegion.startZ = startZ;
        
        IChunkProvider chunkProvider = worldClient.func_72863_F();
        Chunk[] chunks = chunkRegion.chunks;
        int i = 0;
        
        // The inner counter supplies the x offset and the outer one the z offset, so chunks is
        // filled z-major: index = zOffset * diameter + xOffset.
        for(chunkX = 0; chunkX < diameter; ++chunkX)
        {
            for(chunkZ = 0; chunkZ < diameter; ++chunkZ)
            {
                chunks[i++] = chunkProvider.func_186026_b(chunkZ + startX, chunkX + startZ);
            }
        }
        
        RegionBlock[] blocks = chunkRegion.blocks;
        long[] packedData = chunkRegion.packedData;
        
        i = 0;
        
        for(chunkX = 0; chunkX < diameter; ++chunkX)
        {
            for(chunkZ = 0; chunkZ < diameter; ++chunkZ)
            {
                // indexOf receives the counters in the same swapped order that the fill loop used.
                Chunk chunk = chunks[ChunkRenderHelper.indexOf(chunkZ, chunkX, diameter)];
                
                for(int j = 0; j < height; ++j)
                {
                    // i advances once per section, so a block's index is column * height + j: with
                    // a height of 16, the fourth section (j 3) of the third column is index 35.
                    RegionBlock block = new RegionBlock(chunkRegion, i, j);
                    
                    // A missing chunk still gets a RegionBlock, but its packedData slot is left
                    // untouched.
                    if(chunk != null)
                    {
                        packedData[i] = ChunkRenderHelper.packSection(block, chunk);
                    }
                    
                    blocks[i] = block;
                    ++i;
                }
            }
        }
    }
}
