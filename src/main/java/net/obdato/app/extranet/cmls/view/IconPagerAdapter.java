package net.obdato.app.extranet.cmls.view;

/**
 * This interface is implemented by all classes that want to provide icons for each page instead of using 
 * titles.
 */
public interface IconPagerAdapter {
    /**
     * Returns the icon resource id for the page at index.
     */
    public int getIconResId(int index);

    int getCount();
}
