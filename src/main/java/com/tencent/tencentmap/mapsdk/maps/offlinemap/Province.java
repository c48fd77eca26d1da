/*
 * Plain holder for one province's name, pinyin, offline-data flag and City list, with equality and
 * hashing based on the name and ignoring case.
 */
package com.tencent.tencentmap.mapsdk.maps.offlinemap;

import java.util.List;

public class Province {
    public String name;//省名 如 广东省
    public boolean haveOfflineData;//是否有离线数据
    public String pinyin;//各个城市的唯一标示符；
    public List<City> listCities;//属于该省的城市

    public boolean getHaveOfflineData() {
        return haveOfflineData;
    }

    /**
     * Compares names ignoring case; name must be set on this object, and a null name on the other
     * object yields false.
     */
    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if(o != null && o instanceof Province) {
            Province other = (Province)o;
            equals = name.equalsIgnoreCase(other.name);
        }
        return equals;
    }

    /**
     * Folds each character through upper then lower case before mixing, so names equal under
     * equalsIgnoreCase produce the same hash.
     */
    @Override
    public int hashCode() {
        int h = 31;
        for (int i = 0; i < name.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(name.charAt(i)));
        }
        return h;
    }
}
