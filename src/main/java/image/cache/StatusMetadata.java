/*
 * Extends R.d_2 with one int status code fixed at construction.
 */
package image.cache;

public final class StatusMetadata extends R.d_2 {
    public final int statusCode;
    public StatusMetadata(int statusCode) { this.statusCode = statusCode; }
}
