package de.fenmenia.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import de.fenmenia.R;

/**
 * Image view that scales the drawable to cover the padded area and places the cropped overflow by
 * a fraction per axis.
 */
public class CustomImageView extends AppCompatImageView {

    public enum ScaleType {
        // The names of the ScaleType values in this enum correspond 1:1 to the index in the attributes array!
        // Keep this in mind and do not alter the order unless you make sure that it is also changed in the attributes.
        CENTER_CROP_CUSTOM(0.5f, 0.5f),
        CENTER_CROP_LEFT(1f, 0.5f),
        CENTER_CROP_RIGHT(0f, 0.5f),
        CENTER_CROP_TOP(0.5f, 1f),
        CENTER_CROP_BOTTOM(0.5f, 0f);

        private final float cropX;
        private final float cropY;

        ScaleType(float cropX, float cropY) {
            this.cropX = cropX;
            this.cropY = cropY;
        }

        public float getCropX() {
            return cropX;
        }

        public float getCropY() {
            return cropY;
        }
    }

    static private final ScaleType[] scaleTypes = {
      ScaleType.CENTER_CROP_CUSTOM,
      ScaleType.CENTER_CROP_LEFT,
      ScaleType.CENTER_CROP_RIGHT,
      ScaleType.CENTER_CROP_TOP,
      ScaleType.CENTER_CROP_BOTTOM
    };

    private boolean frameLaidOut;
    // The current custom ScaleType
    private ScaleType customScaleType;
    // The current crop parameters X
    private float cropPosX;
    // The current crop parameters Y
    private float cropPosY;

    public void setCustomScaleType(ScaleType scaleType) {
        this.customScaleType = scaleType;
        // The crop is drawn through the image matrix, which ImageView applies only under MATRIX.
        super.setScaleType(android.widget.ImageView.ScaleType.MATRIX);
    }

    public ScaleType getCustomScaleType() {
        return this.customScaleType;
    }

    // Updates the cropPosX parameter
    // only effective for CENTER_CROP_CUSTOM
    public void setCropPosX(float pos) { this.cropPosX = pos; }

    // Updates the cropPosY parameter
    // only effective for CENTER_CROP_CUSTOM
    public void setCropPosY(float pos) { this.cropPosY = pos; }

    // Returns the cropPosX parameter
    public float getCropPosX() { return this.cropPosX; }

    // Returns the cropPosY parameter
    public float getCropPosY() { return this.cropPosY; }

    public CustomImageView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomImageView, defStyle, 0);
        // attribute 0 holds the scale type index, 1 and 2 the custom crop positions
        int index = a.getInt(0, -1);

        if (index >= 0) {
            // An attribute value outside 0..4 throws ArrayIndexOutOfBoundsException here.
            this.setCustomScaleType(scaleTypes[index]);
            // Crop positions are read only for CENTER_CROP_CUSTOM, and the 0.5 defaults center the
            // crop.
            if (index == 0) {
                float cropX = a.getFloat(1, 0.5f);
                float cropY = a.getFloat(2, 0.5f);
                // set crop positions
                this.setCropPosX(cropX);
                this.setCropPosY(cropY);
            }
        }
        a.recycle();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // The matrix can only be computed after a frame exists. Within this class it is recomputed
        // only here, so a new drawable or scale type takes effect on the next layout.
        frameLaidOut = true;
        updateImageMatrix();
        return changed;
    }

    private void updateImageMatrix() {
        Drawable drawable = getDrawable();
        ScaleType scaleType = getCustomScaleType();

        if (drawable == null || !frameLaidOut || scaleType == null) {
            return;
        }

        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();

        int vWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int vHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        Matrix fixedMatrix = getMatrix();
        getImageMatrix();

        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
        Matrix m = new Matrix(fixedMatrix);

        // cropX and cropY for the centered crop
        // left : (1, 0.5) | center : (0.5, 0.5) | right : (0, 0.5)
        // top: (0.5, 1)   | center : (0.5, 0.5) | bottom : (0.5, 0)
        float centeredCropX, centeredCropY;

        if (ScaleType.CENTER_CROP_CUSTOM == scaleType) {
            centeredCropX = this.getCropPosX();
            centeredCropY = this.getCropPosY();
        } else {
            centeredCropX = scaleType.getCropX();
            centeredCropY = scaleType.getCropY();
        }

        // step 1: scaling with cropping
        float dXScale = vWidth / (float) drawableWidth;
        float dYScale = vHeight / (float) drawableHeight;

        // Example: a 100x200 view and a 200x200 drawable give dXScale 0.5 and dYScale 1.0. The
        // larger value is used so the image covers the view, which leaves 100 px of horizontal
        // overflow.
        float scaleFactor = dXScale;
        float dXTransform = 0, dYTransform = 0;

        if (dYScale > dXScale) {
            scaleFactor = dYScale;
            // The overflow is negative, so a factor of 1 shifts by the whole overflow and aligns
            // the right (or bottom) edge, while 0 aligns the left (or top) edge. With -100 and 0.5
            // the shift is -50.
            dXTransform = (vWidth - scaleFactor * drawableWidth) * centeredCropX;
        } else {
            dYTransform = (vHeight - scaleFactor * drawableHeight) * centeredCropY;
        }

        m.setScale(scaleFactor, scaleFactor);
        m.postTranslate(dXTransform, dYTransform);
        // ImageView only draws with this matrix when its own scale type is MATRIX.
        setImageMatrix(m);
    }
}
