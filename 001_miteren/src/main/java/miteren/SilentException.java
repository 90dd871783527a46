/*
 * Runtime exception whose fillInStackTrace returns itself without recording frames, so creating
 * one captures no stack trace.
 */
package miteren;

final class SilentException
    extends RuntimeException
{

    @Override
    public final Throwable fillInStackTrace() {
        return this;
    }

    public SilentException() {
    }

    public SilentException(Throwable e) {
        super(e);
    }
    
}
