package image.cache;

/** Flag and sample size pair; {@link #DEFAULT} holds a size of 0 and a disabled flag. */
public final class SampleOptions {
    public static final SampleOptions DEFAULT = new SampleOptions(0, false);

    public final boolean enabled;
    public final int sampleSize;

    /**
     * Size comes first and the flag second, the reverse of the field order.
     */
    public SampleOptions(int sampleSize, boolean enabled) {
        this.enabled = enabled;
        this.sampleSize = sampleSize;
    }
}
