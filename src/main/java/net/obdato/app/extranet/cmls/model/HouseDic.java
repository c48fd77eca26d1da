package net.obdato.app.extranet.cmls.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 楼盘字典: a building found by name (GetHouseDic), also kept in the search history.
 */
public class HouseDic extends JsonListResponse<HouseDic> implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 楼盘名称
	 */
	@SerializedName("Name")
	public String name;

	/**
	 * 楼盘地址
	 */
	@SerializedName("Address")
	public String address;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * The history list is read back by deserialising, so the same building is found by its name
	 * and address, not by identity.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof HouseDic)) {
			return false;
		}
		HouseDic other = (HouseDic) o;
		return String.valueOf(name).equals(String.valueOf(other.name))
				&& String.valueOf(address).equals(String.valueOf(other.address));
	}

	@Override
	public int hashCode() {
		return String.valueOf(name).hashCode() * 31 + String.valueOf(address).hashCode();
	}
}
