package mobi.telnevik.android;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.EditText;

public class FilteredEditText extends EditText {

    // The filter inverts luminance and keeps chroma; it is built once
    // and shared by all instances
    private static boolean filterEnabled = false;
    private static ColorMatrixColorFilter colorFilter;

    static {
        // The three matrices are applied in order: RGB to YUV, then Y' = 255 - Y with U, V and
        // alpha unchanged, then back to RGB. For example, Y 0 becomes 255 and Y 200 becomes 55.
        ColorMatrix wm1 = new ColorMatrix(), wm2 = new ColorMatrix(), wm3 = new ColorMatrix();
        wm1.setRGB2YUV();
        wm2.set(new float[] { -1f, 0, 0, 0, 255f, 0, 1f, 0, 0, 0, 0, 0, 1f, 0, 0, 0, 0, 0, 1f, 0 });
        wm3.setYUV2RGB();
        wm1.postConcat(wm2);
        wm1.postConcat(wm3);
        colorFilter = new ColorMatrixColorFilter(wm1);
    }

    /**
     * The filter is set only at construction, so it applies only to views created after
     * setNightMode(true).
     */
    private void applyFilter() {
        if (filterEnabled) {
            getBackground().mutate().setColorFilter(colorFilter);
        }
    }

    public FilteredEditText(Context context) {
        super(context);
        applyFilter();
    }

    public FilteredEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFilter();
    }

    public FilteredEditText(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        applyFilter();
    }

    /**
     * Static flag, so it changes only views built afterwards and never touches existing ones.
     */
    public static void setNightMode(boolean filterEnabled) {
        FilteredEditText.filterEnabled = filterEnabled;
    }

}
