/*
 * Pairs a BitmapDrawable with a flag, and equality and hash use both.
 */
package image.cache;

import android.graphics.drawable.BitmapDrawable;

/** A bitmap drawable paired with a boolean flag. */
public final class CachedDrawable {
    public final BitmapDrawable drawable;
    public final boolean fromMemory;

    public CachedDrawable(BitmapDrawable drawable, boolean fromMemory) {
        this.drawable = drawable;
        this.fromMemory = fromMemory;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CachedDrawable)) return false;
        CachedDrawable that = (CachedDrawable) o;
        // Requires a non-null drawable; the drawable is compared with its own equals.
        return drawable.equals(that.drawable) && fromMemory == that.fromMemory;
    }

    @Override
    public int hashCode() {
        int result = drawable.hashCode();
        // Combines the two hashes with the usual factor of 31.
        result = 31 * result + Boolean.hashCode(fromMemory);
        return result;
    }
}
