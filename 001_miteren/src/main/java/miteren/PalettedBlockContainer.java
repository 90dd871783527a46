/*
 * Stands in for Minecraft's BlockStateContainer for an ExtendedBlockStorage, converting between
 * bit-packed state ids, the legacy byte-plus-nibble arrays and the packet form. Reads unpack an
 * entry, map it through the palette when there is one and turn the id into a state through
 * LightingHelper; writes go the other way and leave width or palette changes to LightingHelper
 * helpers that receive this container. func_186019_a repacks from legacy arrays, func_186017_a
 * unpacks into them, and func_186018_a, func_186009_b and func_186010_a size, write and read the
 * packet layout.
 */
package miteren;

import io.netty.handler.codec.DecoderException;

import java.lang.reflect.Field;
import java.util.Arrays;

import net.minecraft.block.state.IBlockState;
import net.minecraft.network.PacketBuffer;
import net.minecraft.world.chunk.BlockStateContainer;
import net.minecraft.world.chunk.NibbleArray;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

/*
	Block state container backed by bit-packed longs. Without data the whole
	section holds the single state id stored in bits; otherwise bits is the
	width of each entry, optionally indexing into a sorted palette.
*/
public final class PalettedBlockContainer extends BlockStateContainer {
	public final ExtendedBlockStorage storage;
	public final long[] data;
	public final short[] palette;
	public final int bits;
	
	public static final Field storageField = Utils.findField(ExtendedBlockStorage.class, BlockStateContainer.class);
	
	public PalettedBlockContainer(ExtendedBlockStorage s) {
		// A new container holds only the air state id, so every entry reads as air until set.
		this(s, null, null, LightingHelper.getStateId(BlockStates.AIR));
	}
	
	public PalettedBlockContainer(ExtendedBlockStorage s, long[] d, short[] p, int b) {
		storage=s;
		data=d;
		palette=p;
		bits=b;
	}
	
	@Override
	public final IBlockState func_186016_a(int x, int y, int z) {
		// For coordinates 0 to 15 the index puts y in bits 8-11, z in bits 4-7 and x in bits 0-3,
		// e.g. (1,2,3) gives 1+512+48 = 561.
		return func_186015_a(x | y << 8 | z << 4);
	}
	
	@Override
	public final void func_186013_a(int x, int y, int z, IBlockState state) {
		func_186014_b(x | y << 8 | z << 4, state);
	}
	
	@Override
	public final IBlockState func_186015_a(int i) {
		int b=bits;
		if(data == null) {
			return LightingHelper.getStateById(b);
		}
		// Entry i starts at bit i*b, e.g. b=4, i=17 reads bits 4-7 of data[1]; this read assumes
		// an entry never crosses a long, which holds for the power-of-two widths chosen in
		// func_186019_a and func_186010_a.
		int bitId=i*b;
		int l=(int)(data[bitId >>> 6] >>> (bitId & 0x3F)) & ((1 << b) - 1);
		if(palette != null) {
			try {
				l=LightingHelper.getShortAt(palette, l);
			}catch(ArrayIndexOutOfBoundsException e) {
				return BlockStates.AIR;
			}
		}
		return LightingHelper.getStateById(l);
	}
	
	@Override
	public final void func_186014_b(int i, IBlockState state) {
		int id=LightingHelper.getStateId(state);
		// In single-state form storing the current id changes nothing; a different id is left to
		// LightingHelper.setPaletteEntry with this container and the index.
		if (data == null) {
			if (id != bits) {
				LightingHelper.setPaletteEntry(this, id, i);
			}
			return;
		}
		if (palette != null) {
			// The palette is kept sorted, so a miss returns -(insertion point)-1 and expandPalette
			// receives the insertion point at which to add the id.
			int b=LightingHelper.binarySearchShorts(palette, id);
			if (b < 0) {
				LightingHelper.expandPalette(this, id, -(b+1), i);
				return;
			}
			id=b;
		}
		LightingHelper.setPackedBits(data, bits, i, id);
	}
	
	public final void func_186019_a(byte[] bytes, NibbleArray array, NibbleArray extra) {
		//collect the distinct state ids of the section
		IntSeq states=new IntSeq((byte)0);
		int last=-1;
		// Only consecutive repeats are skipped here; an id that recurs after another one is passed
		// to Utils.addValue again.
		for(int i=0; i<4096; i++) {
			// The byte supplies bits 4-11, the nibble bits 0-3 and the optional extra nibble bits
			// 12-15, e.g. byte 1 and nibble 2 give 18.
			int id=(bytes[i] & 0xFF) << 4 | array.func_177480_a(i);
			if(extra != null) {
				id |= extra.func_177480_a(i) << 12;
			}
			if(id != last) {
				Utils.addValue(states, id);
				last=id;
			}
		}
		if(Utils.count(states) == 1) {
			int state=Utils.firstValue(states);
			// Collapses to single-state form unless the container already holds exactly that
			// state.
			if(data != null || bits != state) {
				LightingHelper.replacePalette(this, null, null, state);
			}
			return;
		}
		int newBits;
		short[] newPalette;
		if(Utils.count(states) > 255) {
			newBits=16;
			newPalette=null;
		}else {
			// Width is the bits needed for the highest index, rounded up to a power of two, e.g. 5
			// states use indices 0-4, 32 - nlz(4) = 3, rounded to 4; above 255 states direct
			// 16-bit ids are used with no palette.
			newBits=Utils.roundUpPow2(32 - Integer.numberOfLeadingZeros(Utils.count(states) - 1));
			newPalette=new short[Utils.count(states)];
			int n=0;
			IntegerIterator it=Utils.iterator(states);
			while(it.hasNext()) {
				int state=it.computeNext();
				LightingHelper.setShortAt(newPalette, n++, state);
			}
			LightingHelper.sortPalette(newPalette);
		}
		//reuse the current array when width and palette stay the same
		long[] newData;
		if(data != null && newBits == bits && Arrays.equals(newPalette, palette)) {
			newData=data;
		}else {
			// 4096 entries at w bits each need 4096*w/64 = w << 6 longs.
			newData=new long[newBits << 6];
		}
		for(int i=0; i<4096; i++) {
			int id=(bytes[i] & 0xFF) << 4 | array.func_177480_a(i);
			if(extra != null) {
				id |= extra.func_177480_a(i) << 12;
			}
			if(newPalette != null) {
				// Each id was collected into newPalette above, so the search returns its index.
				id=LightingHelper.binarySearchShorts(newPalette, id);
			}
			LightingHelper.setPackedBits(newData, newBits, i, id);
		}
		// A reused array was rewritten in place with width and palette unchanged, so nothing has
		// to be replaced.
		if(newData != data) {
			LightingHelper.replacePalette(this, newData, newPalette, newBits);
		}
	}
	
	@Override
	public final int func_186018_a() {
		if(data == null) {
			// Single-state size follows func_186009_b: width byte, one-byte palette count, the
			// encoded id, one-byte data length and 64 zero longs of 512 bytes.
			return 3 + PacketBuffer.func_150790_a(bits) + 512;
		}
		// Width byte, encoded array length and 8 bytes per long, plus below the palette count and
		// each entry's encoded size.
		int sz=1 + PacketBuffer.func_150790_a(data.length) + (data.length << 3);
		if (palette == null) {
			sz += 1; // the zero palette length written for direct ids
		} else {
			sz += PacketBuffer.func_150790_a(palette.length);

			for (int i=0; i<palette.length; i++) {
				sz += PacketBuffer.func_150790_a(LightingHelper.getShortAt(palette, i));
			}
		}
		return sz;
	}
	
	public final void func_186009_b(PacketBuffer b) {
		if(data == null) {
			// Single-state form is sent as width 1 with a one-entry palette and 64 zero longs, so
			// every index reads entry 0; func_186010_a recognises this layout and skips the longs.
			b.writeByte(1);
			b.func_150787_b(1);
			b.func_150787_b(bits);
			b.func_150787_b(64);
			
			for(int i=0; i<64; i++) {
				b.writeLong(0L);
			}
			
			return;
		}else {
			b.writeByte(bits);
			if(palette == null) {
				b.func_150787_b(0);
			}else {
				b.func_150787_b(palette.length);
				for(int i=0; i<palette.length; i++) {
					b.func_150787_b(LightingHelper.getShortAt(palette, i));
				}
			}
			// The longs go out as they are stored, so the sent width is the stored power-of-two
			// width.
			b.func_186865_a(data);
		}
	}
	
	@Override
    public final NibbleArray func_186017_a(byte[] bytes, NibbleArray array) {
		NibbleArray n=null;
		long[] data=this.data;
		int bits=this.bits;
		for(int i=0; i<4096; i++){
			int j=0;
			if(data==null) {
				j=bits;
			}else {
				int bitId=i*bits;
				j=(int)(data[bitId >>> 6] >>> (bitId & 0x3F)) & ((1 << bits) - 1);
				if(palette != null) {
					j=LightingHelper.getShortAt(palette, j);
				}
			}
			bytes[i] = (byte)(j >>> 4);
			array.func_177482_a(i, j & 0xF);
			// The extra NibbleArray is created only when some id uses bits 12 and up; otherwise
			// null is returned.
			if((j & ~0xFFF)!=0) {
				if(n==null)n=new NibbleArray();
				n.func_177482_a(i, j >>> 12);
			}
		}
		return n;
    }
	
	@Override
    public final void func_186010_a(PacketBuffer b) {
		// Widths outside 1 to 32 are rejected before anything else is read.
		int bits=b.readByte();
		if(bits > 0 && bits <= 32) {
			
			//read palette
			int palSize=b.func_150792_a();
			
			//every palette entry takes at least one byte of the payload
			if(palSize < 0 || palSize > b.readableBytes()) {
				throw new DecoderException("invalid palette size");
			}
			
			short[] newPalette;
			// A palette of the same length is compared entry by entry and copied only at the first
			// difference, so an identical or empty palette leaves newPalette null.
			if(palSize != 0 && (palette==null || palSize != palette.length)) {
				newPalette = new short[palSize];
			}else newPalette=null;
			
			for(int i=0; i<palSize; i++) {
				int state=b.func_150792_a();
				if(newPalette == null) {
					if(state != LightingHelper.getShortAt(palette, i)) {
						newPalette=Arrays.copyOf(palette, palSize);
					}else continue;
				}
				LightingHelper.setShortAt(newPalette, i, state);
			}
			
			
			//read data
			int dataArraySize=b.func_150792_a();
			
			// Each long takes 8 bytes, so a count above readableBytes/8 cannot be satisfied by the
			// remaining payload.
			if(dataArraySize > b.readableBytes() >>> 3) {
				throw new DecoderException("truncated data");
			}else {
				long[] current=data;
				
				
				// Only a container that is currently single-state reads the width-1, one-entry
				// layout as a single state; its 512 bytes are skipped.
				if(data==null && bits == 1 && palSize==1 ) {
					//single-value section, the payload holds no block data
					if(dataArraySize!=64) {
						throw new DecoderException("invalid data size");
					}else {
						b.skipBytes(512);
						int state=LightingHelper.getShortAt(newPalette, 0);
						// The palette is replaced only when the received state differs from the
						// current one.
						if(state!=this.bits)LightingHelper.replacePalette(this, null, null, state);
						return;
					}
				}
				
				//palette and width unchanged, read into the current array; direct ids need a current
				//array without palette
				boolean unchangedPalette=(newPalette==null && bits==this.bits && (palSize != 0 || palette == null && current != null));
				if(unchangedPalette) {
					long[] d=current;
					if(dataArraySize != d.length) {
						throw new DecoderException("invalid data size");
					}else {
						for(int i=0; i<d.length; i++) {
							d[i]=b.readLong();
						}
					}
				}else {
					// A rebuild expects exactly bits << 6 longs, the size of 4096 entries at the
					// sent width.
					if(dataArraySize != bits << 6) {
						throw new DecoderException("invalid data size");
					}else {
						// The stored width is the sent width rounded up to a power of two so
						// entries do not cross longs; a changed palette gets an index map from
						// computeIndexMap, an unchanged one is kept, and palSize 0 leaves direct
						// ids with no palette.
						int dataBits=Utils.roundUpPow2(bits);
						int[] map=null;
						if(palSize > 0) {
							if(newPalette==null) {
								newPalette=palette;
							}else {
								map=LightingHelper.computeIndexMap(newPalette);
							}
						}
						
						long[] data=new long[dataBits << 6];
						
						LightingHelper.readPalettedStorage(b, bits, dataBits, map, data);
						
						LightingHelper.replacePalette(this, data, newPalette, dataBits);
					}
				}
			}
		}else {
			throw new DecoderException("invalid data width");
		}
    }

}
