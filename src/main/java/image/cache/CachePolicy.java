package image.cache;

/** Policy choices held by {@link CacheKey}. */
public enum CachePolicy {
    /**
     * Declaration order fixes ordinal(). CacheKey equality ignores the chosen policy.
     */
    IGNORE,
    RESPECT_PERFORMANCE,
    RESPECT_ALL
}
