package net.obdato.app.extranet.cmls.interf;

/**
 * Supplies an icon resource id for each page and the total page count.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    int getCount();
}
