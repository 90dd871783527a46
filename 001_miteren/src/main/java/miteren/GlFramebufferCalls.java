/*
 * Forwards GL 3.0 framebuffer, renderbuffer and vertex-array calls into the current RenderState's
 * CommandBuffer instead of calling GL directly. Calls that return a value begin a command, submit
 * the buffer and take the result from ClientBridge.await; the rest only encode their int
 * arguments. The vertex-array calls also track the binding in RenderState, so binding the array
 * already bound sends nothing, and they refuse to run between glBegin and glEnd by recording
 * GL_INVALID_OPERATION.
 */
package miteren;

import static org.lwjgl.opengl.GL11.GL_INVALID_OPERATION;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

@RuntimeMarkerAnnotation
public class GlFramebufferCalls {
	
	public static int genFramebuffers() {
		CommandBuffer buf=ClientBridge.currentState().commands;
		// The ByteBuffer from beginCommand is not written to; the new name is the await result for
		// the submitted buffer, cast to Integer.
		ClientBridge.beginCommand(buf, CommandId.GL30_GEN_FRAMEBUFFERS, 4);
		return (Integer)ClientBridge.await(ClientBridge.submit(buf));
	}
	
	public static void bindFramebuffer(int target, int framebuffer) {
		CommandBuffer buf=ClientBridge.currentState().commands;
		ClientBridge.sendInts(buf, CommandId.GL30_BIND_FRAMEBUFFER, target, framebuffer);
	}
	
	public static void framebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
		CommandBuffer buf=ClientBridge.currentState().commands;
		// The 20 bytes hold the five ints written below; endSection closes the command once they
		// are in.
		ByteBuffer bf=ClientBridge.beginCommand(buf, CommandId.GL30_FRAMEBUFFER_TEXTURE_2D, 20);
		bf.putInt(target);
		bf.putInt(attachment);
		bf.putInt(textarget);
		bf.putInt(texture);
		bf.putInt(level);
		CommandBuffer.endSection(buf);
	}
	
	public static int checkFramebufferStatus(int target) {
		CommandBuffer buf=ClientBridge.currentState().commands;
		// The status comes back the same way as in genFramebuffers, from await on the submitted
		// buffer.
		ClientBridge.beginCommand(buf, CommandId.GL30_CHECK_FRAMEBUFFER_STATUS, 8).putInt(target);
		return (Integer)ClientBridge.await(ClientBridge.submit(buf));
	}
	
	public static void deleteFramebuffers(int framebuffer) {
		CommandBuffer buf=ClientBridge.currentState().commands;
		ClientBridge.sendInt(buf, CommandId.GL30_DELETE_FRAMEBUFFERS, framebuffer);
	}
	
	public static void framebufferRenderbuffer(int target, int attachment, int renderbuffertarget, int renderbuffer) {
		CommandBuffer buf=ClientBridge.currentState().commands;
		ClientBridge.sendInts(buf, CommandId.GL30_FRAMEBUFFER_RENDERBUFFER, target, attachment, renderbuffertarget, renderbuffer);
	}
	
	public static int genRenderbuffers() {
		CommandBuffer buf=ClientBridge.currentState().commands;
		ClientBridge.beginCommand(buf, CommandId.GL30_GEN_RENDERBUFFERS, 4);
		return (Integer)ClientBridge.await(ClientBridge.submit(buf));
	}
	
	public static void bindRenderbuffer(int target, int renderbuffer) {
		CommandBuffer buf=ClientBridge.currentState().commands;
		ClientBridge.sendInts(buf, CommandId.GL30_BIND_RENDERBUFFER, target, renderbuffer);
	}
	
	public static void renderbufferStorage(int target, int internalformat, int width, int height) {
		CommandBuffer buf=ClientBridge.currentState().commands;
		ClientBridge.sendInts(buf, CommandId.GL30_RENDERBUFFER_STORAGE, target, internalformat, width, height);
	}
	
	public static void deleteRenderbuffers(int renderbuffer) {
		CommandBuffer buf=ClientBridge.currentState().commands;
		ClientBridge.sendInt(buf, CommandId.GL30_DELETE_RENDERBUFFERS, renderbuffer);
	}
	
	public static void bindVertexArray(int array) {
		RenderState s=ClientBridge.currentState();
		// beginMode is -1 outside glBegin..glEnd; any other value means a primitive is open, so
		// the error is recorded and nothing is sent.
		if(s.beginMode!=-1) {
			ClientBridge.recordError(s, GL_INVALID_OPERATION, "glBindVertexArray within glBegin..glEnd");
			return;
		}
		// Sending only on a change keeps repeated binds of the same array out of the command
		// stream.
		if(array!=s.vertexArrayBinding) {
			s.vertexArrayBinding=array;
			CommandBuffer buf=s.commands;
			ClientBridge.sendInt(buf, CommandId.GL30_BIND_VERTEX_ARRAY, array);
		}
	}
	
	public static void deleteVertexArrays(int array) {
		RenderState s=ClientBridge.currentState();
		if(s.beginMode!=-1) {
			ClientBridge.recordError(s, GL_INVALID_OPERATION, "glDeleteVertexArrays within glBegin..glEnd");
			return;
		}
		// Deleting the bound array resets the tracked binding to 0, so a later bind of a reused
		// name is not skipped as redundant.
		if(s.vertexArrayBinding==array) {
			s.vertexArrayBinding=0;
		}
		CommandBuffer buf=s.commands;
		ClientBridge.sendInt(buf, CommandId.GL30_DELETE_VERTEX_ARRAYS, array);
	}
	
	public static void genVertexArrays(IntBuffer buf) {
		CommandBuffer b=ClientBridge.currentState().commands;
		// Asks for buf.remaining() names; the reply IntBuffer is copied into buf and the old
		// position restored, so the caller reads the names from where it started.
		ClientBridge.beginCommand(b, CommandId.GL30_GEN_VERTEX_ARRAYS, 8).putInt(buf.remaining());
		int i=buf.position();
		buf.put((IntBuffer)ClientBridge.await(ClientBridge.submit(b)));
		buf.position(i);
	}
	
}
