package net.obdato.app.extranet.cmls.model;

/*
 * 所有门店
 */
public class AllOrgan extends JsonListResponse<AllOrgan> {

	/**
	 * 门店ID
	 */
	public String Id;
	
	/**
	 * 门店名称
	 */
	public String Name;
}
