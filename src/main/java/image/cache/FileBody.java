/*
 * Response body over a file-backed source opened on first access. source() wraps the source field
 * through the mediaType field's i and C_2.f, then caches the result for later calls. source() and
 * close() are synchronized. After close, source() throws, and close releases both the buffered
 * source, if opened, and the snapshot.
 */
package image.cache;

import g2.q_2;

import java.io.Closeable;

import countdown.ui.C_2;

import r2.B_2;
import r2.x_2;

/** Body whose source is opened from a path on first access. */
public final class FileBody extends ResponseBody {
    public final x_2 source;
    public final r2.m_2 mediaType;
    public final String path;
    public final Closeable snapshot;

    public B_2 bufferedSource;
    public boolean closed;

    public FileBody(x_2 source, r2.m_2 mediaType, String path,
             Closeable snapshot) {
        this.source = source;
        this.mediaType = mediaType;
        this.path = path;
        this.snapshot = snapshot;
    }

    @Override public q_2 contentType() { return null; }
    /**
     * -1 marks the length as unknown.
     */
    @Override public long contentLength() { return -1L; }
    @Override public R.d_2 metadata() { return null; }

    @Override public synchronized r2.i_2 source() {
        if (closed) throw new IllegalStateException("closed");
        B_2 result = bufferedSource;
        // Later calls return the same buffered source, so a body is read through one source only.
        if (result != null) return result;
        return bufferedSource = C_2.f(mediaType.i(source));
    }

    @Override public synchronized void close() {
        closed = true;
        B_2 bs = bufferedSource;
        // A source never opened is not created just to be closed.
        if (bs != null) q1.e_2.a(bs);
        Closeable sn = snapshot;
        if (sn != null) q1.e_2.a(sn);
    }
}
