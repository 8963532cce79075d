/*
 * Raises non-negative input to gamma, so gamma 2 maps 0.5 to 0.25.
 */
package app.handlers;

public final class PowerFunction implements androidx.compose.ui.graphics.colorspace.DoubleFunction {

    public final double gamma;

    public PowerFunction(double gamma) {
        this.gamma = gamma;
    }

    @Override
    public final double invoke(double kneeX) {
        // Clamping negatives to 0 keeps a fractional gamma from yielding NaN.
        if (kneeX < 0.0d) {
            kneeX = 0.0d;
        }
        return Math.pow(kneeX, this.gamma);
    }
}
