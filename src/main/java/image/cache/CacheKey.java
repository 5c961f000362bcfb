/*
 * Holds a cache policy and a size wrapper, but equals and hashCode ignore both, so any two keys
 * are equal and share one hash.
 */
package image.cache;

/** Equates by class only. */
public final class CacheKey {
    public final CachePolicy policy;
    public final f2.i_2 size;

    public CacheKey(int size, CachePolicy policy) {
        this.policy = policy;
        int defaultLimit = f2.j_2.a;
        this.size = new f2.i_2(size, 0);
    }

    @Override public final boolean equals(Object other) { return other instanceof CacheKey; }
    @Override public final int hashCode() { return CacheKey.class.hashCode(); }
}
