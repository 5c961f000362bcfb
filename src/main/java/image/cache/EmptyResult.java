/*
 * Extends R.d_2 and adds no fields or behavior.
 */
package image.cache;

public final class EmptyResult extends R.d_2 {}
