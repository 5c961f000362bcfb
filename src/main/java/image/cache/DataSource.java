package image.cache;

/** Indicates where loaded data came from. */
public enum DataSource {
    /**
     * Declaration order fixes ordinal(); reordering changes any ordinal-based use.
     */
    MEMORY_CACHE,
    MEMORY,
    DISK,
    NETWORK
}
