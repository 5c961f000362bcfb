package image.cache;

import r2.H_2;

/** Forwarding source that remembers the last exception thrown while reading. */
public final class ErrorCapturingSource extends r2.o_2 {
    public Exception lastError;

    public ErrorCapturingSource(H_2 delegate) { super(delegate); }

    @Override public final long d(r2.g_2 sink, long byteCount) {
        try {
            return super.d(sink, byteCount);
        } catch (Exception e) {
            // The error is stored before rethrowing, so callers can inspect it after the read
            // fails. A later failure overwrites it.
            lastError = e;
            throw e;
        }
    }
}
