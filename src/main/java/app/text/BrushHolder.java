/*
 * Keeps a brush source inside a four-argument function object and declares no invoke of its own.
 */
package app.text;

import lambdas.FunctionBase;

import functions.FourArgFunction;

public final class BrushHolder extends FunctionBase implements FourArgFunction {
    public final BrushSource brushSource;
    public BrushHolder(BrushSource brushSource) { super(4); this.brushSource = brushSource; }
}
