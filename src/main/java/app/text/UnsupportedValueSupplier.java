/*
 * A no-argument function whose invoke throws a NullPointerException, since throw null raises one.
 */
package app.text;

import lambdas.FunctionBase;

import functions.NoArgFunction;

public final class UnsupportedValueSupplier extends FunctionBase implements NoArgFunction {
    protected UnsupportedValueSupplier() { super(0); }
    /**
     * Always throws.
     */
    @Override public final Object invoke() {
        throw null;
    }
}
