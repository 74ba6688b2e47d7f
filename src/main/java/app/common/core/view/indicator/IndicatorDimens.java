/*
 * Reads two dimension resources once, at construction, already converted to pixels for the current
 * screen density; a density or configuration change needs a new instance.
 */
package app.common.core.view.indicator;

import android.content.Context;
import android.content.res.Resources;

import com.lanrinor.mnaapp.R;

/**
 * Default dot radius and spacing of the loading indicator, in pixels, used when the layout sets
 * none.
 */
public class IndicatorDimens {

    public float radius;
    public float spacing;

    public IndicatorDimens(Context context) {
        Resources resources = context.getResources();
        radius = resources.getDimension(R.dimen.mon_indicator_radius);
        spacing = resources.getDimension(R.dimen.mon_indicator_spacing);
    }

    public float getRadius() {
        return radius;
    }

    public float getSpacing() {
        return spacing;
    }
}
