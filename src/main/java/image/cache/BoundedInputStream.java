/*
 * Wraps a stream so that available() reports 1 GiB until a read returns -1, and 0 after that, so
 * callers that decide from available() keep reading to the true end. Reads, skip and close pass
 * straight through to the wrapped stream.
 */
package image.cache;

import java.io.IOException;
import java.io.InputStream;

/** Reports a large available() count until the wrapped stream reaches its end. */
public final class BoundedInputStream extends InputStream {
    public final InputStream wrapped;
    /**
     * Never counts down with reads; it changes only once, to 0, when a read reports end of stream.
     */
    public int remaining;

    public BoundedInputStream(InputStream wrapped) {
        this.wrapped = wrapped;
        this.remaining = 1024 * 1024 * 1024; // 1GB
    }

    @Override
    public int available() {
        return remaining;
    }

    @Override
    public void close() throws IOException {
        wrapped.close();
    }

    @Override
    public int read() throws IOException {
        int res = wrapped.read();
        if (res == -1) remaining = 0;
        return res;
    }

    @Override
    public long skip(long n) throws IOException {
        // Skipping to the end leaves remaining unchanged, since only a read can reveal the end.
        return wrapped.skip(n);
    }

    @Override
    public int read(byte[] b) throws IOException {
        int res = wrapped.read(b);
        if (res == -1) remaining = 0;
        return res;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int res = wrapped.read(b, off, len);
        if (res == -1) remaining = 0;
        return res;
    }
}
