/*
 * Holds the suspended state of ImageFetcher.fetch between resumptions.
 */
package image.cache;

/** Continuation state for fetch(). */
public final class FetchContinuation extends H1.c_2 {
    public final ImageFetcher owner;
    public Object result;
    public int label;
    public f2.i_2 savedCache;
    public Object savedValue;

    public FetchContinuation(ImageFetcher owner, H1.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit on label tells fetch it is being resumed, not called fresh, before
        // fetch is re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return owner.fetch(this);
    }
}
