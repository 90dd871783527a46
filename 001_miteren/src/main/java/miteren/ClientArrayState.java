/*
 * Holds the client-side state of one vertex or texture-coordinate array: pointer or buffer
 * binding, layout, enable and normalize flags, current texture coordinates, alpha reference and
 * point size. It also holds an attribs object and an IntSeq that DrawRangeElements searches for
 * GL_TRANSFORM-free GL_TEXTURE_COORD_ARRAY. The copy constructor gives the snapshot its own
 * attribs and textureState objects.
 */
package miteren;

import java.nio.Buffer;

import org.lwjgl.opengl.GL11;

public class ClientArrayState {

	public int index = 0;

	public int stride = 0;

	public float texCoordS = 0;

	public float texCoordT = 0;

	public float alphaRef = 0;

	public float pointSize = 1;

	public int count = 0;

	public final Matrix4f3 attribs;

	public final IntSeq textureState;

	public Buffer pointer;

	public int offset = 0;

	public int type;

	public byte enabled;

	public byte normalized;

	public int size;

	public int bufferId = 0;

	public ClientArrayState() {
		super();
		this.attribs = new Matrix4f3(GL11.GL_TEXTURE, 10);
		this.textureState = new IntSeq();
	}

	public ClientArrayState(final ClientArrayState copy) {
		super();
		this.attribs = new Matrix4f3(copy.attribs);
		this.textureState = new IntSeq(copy.textureState);

		this.offset = copy.offset;
		this.count = copy.count;
		this.index = copy.index;
		this.stride = copy.stride;
		this.texCoordS = copy.texCoordS;
		this.texCoordT = copy.texCoordT;
		this.alphaRef = copy.alphaRef;
		this.pointSize = copy.pointSize;
		// The Buffer is shared by reference, so both states point at the same client memory.
		this.pointer = copy.pointer;
		this.type = copy.type;
		this.enabled = copy.enabled;
		this.normalized = copy.normalized;
		this.size = copy.size;
		this.bufferId = copy.bufferId;

	}

}
