/*
 * Raises input to the power 1/gamma, undoing PowerFunction with the same gamma.
 */
package app.handlers;

public final class InversePowerFunction implements androidx.compose.ui.graphics.colorspace.DoubleFunction {

    public final double gamma;

    public InversePowerFunction(double gamma) {
        this.gamma = gamma;
    }

    @Override
    public final double invoke(double kneeX) {
        // Negative inputs become 0, since Math.pow of a negative base with a fractional exponent
        // gives NaN; gamma 2 maps -0.3 to 0 and 0.25 to 0.5.
        if (kneeX < 0.0d) {
            kneeX = 0.0d;
        }
        return Math.pow(kneeX, 1.0d / this.gamma);
    }
}
