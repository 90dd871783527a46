package miteren;

public final class LinkedNode {
	public Object key;
	public int hash;
	public int depth;
	public int size;
	public int referenceCount;
	public int flags;
	public int indices[];
	public LinkedNode previous;
	public LinkedNode next;
	public Node state;
	public Frame owner;
	public int position;
	
	@Override
	public final String toString() {
		// Uses the identity hash, so nodes with equal fields still print differently.
		return "L" + System.identityHashCode(this);
	}

	/*
	 * A position in a method's code. key is free for the user (the tree keeps its ReferenceNode
	 * there), flags holds bit 2 once the position is known, position holds it, hash a line
	 * number, depth the stack height on entry and size the highest stack height reached. indices
	 * holds referenceCount ints, pairs of (source, reference) offsets, waiting for the position.
	 */

	/**
	 * Writes the offset of this label relative to source into out: as 4 bytes when wide, else 2. An
	 * unresolved label gets a placeholder that resolve fills in.
	 */
	public final void put(ByteArray out, int source, boolean wide) {
		if ((flags & 2) == 0) {
			if (wide) {
				addReference(-1 - source, out.count);
				out.putInt(-1);
			} else {
				addReference(source, out.count);
				out.putShort(-1);
			}
		} else if (wide) {
			out.putInt(position - source);
		} else {
			out.putShort(position - source);
		}
	}

	private void addReference(int source, int reference) {
		if (indices == null) {
			indices = new int[6];
		}
		if (referenceCount >= indices.length) {
			int[] a = new int[indices.length + 6];
			System.arraycopy(indices, 0, a, 0, indices.length);
			indices = a;
		}
		indices[referenceCount++] = source;
		indices[referenceCount++] = reference;
	}

	/**
	 * Fixes this label at position and patches every placeholder written before. Returns true when
	 * a short offset did not fit; its opcode is then moved to the wide range (+49 for GOTO and JSR,
	 * +20 for the others) and the code needs a rewrite.
	 */
	public final boolean resolve(int position, byte[] data) {
		boolean needUpdate = false;
		flags |= 2;
		this.position = position;
		int i = 0;
		while (i < referenceCount) {
			int source = indices[i++];
			int reference = indices[i++];
			int offset;
			if (source >= 0) {
				offset = position - source;
				if (offset < Short.MIN_VALUE || offset > Short.MAX_VALUE) {
					int opcode = data[reference - 1] & 0xFF;
					data[reference - 1] = (byte) (opcode <= 168 ? opcode + 49 : opcode + 20);
					needUpdate = true;
				}
				data[reference++] = (byte) (offset >>> 8);
				data[reference] = (byte) offset;
			} else {
				offset = position + source + 1;
				data[reference++] = (byte) (offset >>> 24);
				data[reference++] = (byte) (offset >>> 16);
				data[reference++] = (byte) (offset >>> 8);
				data[reference] = (byte) offset;
			}
		}
		return needUpdate;
	}
}
