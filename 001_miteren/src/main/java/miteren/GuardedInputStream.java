/*
 * Passes each stream operation straight to a wrapped stream. Closing it also closes the ZipFile it
 * was given, which keeps that archive open for as long as the stream is in use.
 */
package miteren;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

final class GuardedInputStream
        extends InputStream {

    private InputStream wrapped;

    private ZipFile zipFile;

    @Override
    public final boolean markSupported() {

        return wrapped.markSupported();
    }

    @Override
    public final long skip(long n)
            throws IOException {

        return wrapped.skip(n);
    }

    @Override
    public final int read(byte[] b)
            throws IOException {

        return wrapped.read(b);
    }

    public GuardedInputStream(InputStream wrapped, ZipFile zipFile) {

        this.wrapped = wrapped;
        this.zipFile = zipFile;
    }

    @Override
    public final void close()
            throws IOException {

        // finally closes the zip even when closing the wrapped stream throws.
        try {
            wrapped.close();
        } finally {
            zipFile.close();
        }
    }

    @Override
    public final int available()
            throws IOException {

        return wrapped.available();
    }

    @Override
    public final int read()
            throws IOException {

        return wrapped.read();
    }

    @Override
    public final void reset()
            throws IOException {

        wrapped.reset();
    }

    @Override
    public final void mark(int readlimit) {

        wrapped.mark(readlimit);
    }

    /**
     * Closes the stream and the zip if the object is collected without an explicit close.
     */
    @Override
    public final void finalize()
            throws IOException {

        close();
    }

    @Override
    public final int read(byte[] b, int off, int len)
            throws IOException {

        return wrapped.read(b, off, len);
    }
}
