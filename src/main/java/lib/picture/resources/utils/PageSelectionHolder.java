/*
 * Keeps an optional page-change listener for the picture browser.
 */
package lib.picture.resources.utils;

import androidx.viewpager.widget.ViewPager;

/**
 * Holds an optional listener that the host app sets to hear which page of the picture browser
 * is selected. It stays null when nobody listens.
 */
public final class PageSelectionHolder {

    /**
     * Set directly by the host; no setter exists.
     */
    public static ViewPager.OnPageChangeListener listener;

    private PageSelectionHolder() {
    }

    /**
     * Returns null when no listener was set, so callers must check before use.
     */
    public static ViewPager.OnPageChangeListener getListener() {
        return listener;
    }
}
