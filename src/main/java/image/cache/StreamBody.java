/*
 * Body over a given source and metadata, with unknown content type and length -1. source() throws
 * once closed. close marks the body closed and releases the stream if there is one.
 */
package image.cache;

import g2.q_2;

import r2.t_2;

/** Body around a given source and its metadata. */
public final class StreamBody extends ResponseBody {
    public final R.d_2 meta;
    public final r2.i_2 stream;
    public boolean closed;

    public StreamBody(r2.i_2 stream, R.d_2 meta) {
        this.meta = meta;
        this.stream = stream;
    }

    @Override public q_2 contentType() { return null; }
    @Override public long contentLength() { return -1L; }
    @Override public R.d_2 metadata() { return meta; }

    @Override public synchronized r2.i_2 source() {
        if (closed) throw new IllegalStateException("closed");
        r2.i_2 s = stream;
        // With no stream, the method never returns a source; it ends by throwing.
        if (s != null) return s;
        t_2 fallback = r2.m_2.a_3;
        O1.j_2.b(null);
        fallback.i(null);
        throw null;
    }

    @Override public synchronized void close() {
        closed = true;
        r2.i_2 s = stream;
        // A null stream is skipped, so close still succeeds on a body without one.
        if (s != null) q1.e_2.a(s);
    }
}
