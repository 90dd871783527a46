/*
 * Mutable lexer state shared with JsonParser: a two-slot lookahead in peeked and peekedNext, a
 * 64-byte stack indexed by stackTop, the source path (null when built from a plain Reader), and an
 * optional ReplayReader for re-reading buffered text. The constructor seeds the stack with state 2
 * through JsonParser.pushStack.
 */
package miteren.launch;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Holds parse state that JsonParser reads and updates directly.
 */
public final class JsonReader implements Closeable {

	public static final Appendable NULL_OUTPUT = new NullAppendable();

	public int peeked;

	public StringBuilder text;

	public int lineIndex;

	public int stackTop;

	public int peekedNext;

	public final byte[] stack = new byte[64];

	public final Path path;

	public Reader reader;

	public ReplayReader replay;

	public boolean recording;

	private JsonReader(final Reader reader, final Path path) {
		// -1 marks an empty lookahead slot and an empty stack.
		this.peeked = -1;
		this.peekedNext = -1;
		this.stackTop = -1;
		this.path = path;
		this.reader = reader;

		try {
			JsonParser.pushStack(this, (byte) 2);
		} catch (JsonException e) {
			// pushStack declares JsonException, which this constructor cannot throw, so it is
			// wrapped unchecked.
			throw new RuntimeException(e);
		}
	}

	public JsonReader(final Path path) throws IOException {
		this(Files.newBufferedReader(path, StandardCharsets.UTF_8), path);
	}

	public JsonReader(final Reader reader) {
		this(reader, null);
	}

	public void close() throws IOException {
		// Closes whichever reader is current; ReplayReader swaps this field between itself and its
		// underlying reader.
		this.reader.close();
	}

}
