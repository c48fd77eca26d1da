/*
 * List item whose public fields take JSON keys of identical names.
 */
package net.obdato.app.extranet.cmls.model;

public class Peer extends JsonListResponse<Peer> {

	public String Name;
	public String em_name;
	public String typename;
	public String Notes;
	public String Sex;
	public String Tel;
}
