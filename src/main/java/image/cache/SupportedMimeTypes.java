/*
 * Builds, once at class load, an insertion-ordered set of four image MIME types.
 */
package image.cache;

import kotlin.collections.MapsKt;

import java.util.LinkedHashSet;

/** Image MIME types: JPEG, WebP, HEIC and HEIF. */
public abstract class SupportedMimeTypes {
    public static final LinkedHashSet mimeTypes;
    static {
        String[] types = {"image/jpeg", "image/webp", "image/heic", "image/heif"};
        // mapCapacity sizes the set so four entries fit without resizing.
        LinkedHashSet linkedHashSetOf = new LinkedHashSet(MapsKt.mapCapacity(4));
        for (int i = 0; i < 4; i++) {
            linkedHashSetOf.add(types[i]);
        }
        mimeTypes = linkedHashSetOf;
    }
}
