/*
 * Stores the house id for one detail page. onCreate fills it from the arguments or from
 * HouseDetailActivity, and getData replaces it when the activity asks for a reload.
 */
package net.obdato.app.extranet.cmls.ui.house;

import android.os.Bundle;

import net.obdato.app.extranet.cmls.base.CmlsRequestFragment;

/**
 * 房源详情的分页: 房源编号取自参数 "HouseId"（没有时取详情页当前的房源），getData 加载本页数据。
 */
public class BaseHouseDetailsPage<T> extends CmlsRequestFragment<T> {

    protected String houseId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The fallback is whatever id HouseDetailActivity last read from an intent.
        houseId = args != null && args.containsKey(HouseDetailsPageKey.BUNDLE_KEY_HOUSE_ID)
                ? args.getString(HouseDetailsPageKey.BUNDLE_KEY_HOUSE_ID) : HouseDetailActivity.houseId;
    }

    public void getData(String houseId) {
        // Only records the id. Loading is left to overriding subclasses.
        this.houseId = houseId;
    }
}
