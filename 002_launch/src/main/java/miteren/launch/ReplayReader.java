/*
 * Serves characters buffered in text from readPos, then falls through to the wrapped reader. Once
 * the buffer is drained it gives the owner JsonReader back the underlying reader so later reads
 * bypass the replay; close restores itself as the owner's reader.
 */
package miteren.launch;

import java.io.IOException;
import java.io.Reader;

final class ReplayReader extends Reader {

	public final byte[] savedStack = new byte[64];

	public final JsonReader owner;

	public Reader reader;

	public int savedTop;

	public int readPos;

	public final StringBuilder text = new StringBuilder(128);

	public ReplayReader(final JsonReader owner) {
		this.owner = owner;
	}

	public int read() throws IOException {
		if (this.readPos == this.text.length()) {
			this.owner.reader = this.reader;
			return this.reader.read();
		}

		return this.text.charAt(this.readPos++);
	}

	public int read(final char[] buf, int off, int len) throws IOException {
		int avail = this.text.length() - this.readPos;
		if (avail == 0) {
			this.owner.reader = this.reader;
			return this.reader.read(buf, off, len);
		}

		// A bulk read never mixes buffered and live characters: with 5 buffered and len 8 it
		// returns 5.
		if (avail < len) {
			len = avail;
		}

		int copied = len;

		while (len-- > 0) {
			buf[off++] = this.text.charAt(this.readPos++);
		}

		return copied;
	}

	public void close() throws IOException {
		this.reader.close();
		this.owner.reader = this;
	}

}
