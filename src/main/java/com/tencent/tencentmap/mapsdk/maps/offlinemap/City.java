/*
 * Offline-map city record with download sizes and versions; equality and hashing use only the
 * name, ignoring case.
 */
package com.tencent.tencentmap.mapsdk.maps.offlinemap;

public class City {
	public String areacode;

	public String name;
	public String pinyin;
	public String provinceName;
	public int mState;

	public long curSize;
	public long targetSize;

	public int curVersion;
	public int targetVersion;

	public boolean haveOfflineData;

	public boolean getHaveOfflineData() {
		return haveOfflineData;
	}

	@Override
	public boolean equals(Object obj) {
		boolean bRet = false;

		if (obj != null && obj instanceof City) {
			City city = (City) obj;
			// Throws NullPointerException if this name is null; a null name on the other object
			// gives false.
			bRet = this.name.equalsIgnoreCase(city.name);
		}

		return bRet;
	}

	@Override
	public int hashCode() {

		// Hashes name alone, ignoring case, the single field that equals compares.
		int h = 0;
		for (int i = 0; i < this.name.length(); i++) {
			// Example: name "a" gives h = 97, so hashCode returns 128, and "A" gives the same
			// value.
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(this.name.charAt(i)));
		}
		return h + 31;
	}
}
