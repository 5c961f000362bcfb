/*
 * Base for response bodies that give metadata, content type, length and a source. readString reads
 * the whole source as text and closes it whether reading succeeds or fails.
 */
package image.cache;

import g2.q_2;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.Charset;

public abstract class ResponseBody implements Closeable {

    public abstract R.d_2 metadata();

    public abstract q_2 contentType();

    public abstract long contentLength();

    public abstract r2.i_2 source();

    /** Reads the whole source as text, in the content type's charset or the default one. */
    public String readString() throws IOException {
        r2.i_2 source = this.source();
        String text;
        try {
            q_2 contentType = this.contentType();
            Charset charset;
            // A missing content type, or one without a charset, falls back to W1.a_2.a.
            if (contentType == null || (charset = contentType.a(W1.a_2.a)) == null) {
                charset = W1.a_2.a;
            }
            text = source.x(h2.b_2.s(source, charset));
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                a.a_2.l(source, e);
            }
        }
        // On success the source is closed with no error.
        a.a_2.l(source, null);
        return text;
    }

    @Override
    public void close() {
        h2.b_2.d(this.source());
    }
}
