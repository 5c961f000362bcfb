package image.cache;

import android.graphics.Paint;

/** Shared paint with anti-aliasing and bitmap filtering. */
public abstract class BitmapPaints {
    /**
     * One mutable Paint is shared by every caller, so changing it affects them all.
     */
    public static final Paint filterPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
}
