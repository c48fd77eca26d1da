/*
 * List item holding an OrgID and name as strings.
 */
package net.obdato.app.extranet.cmls.model;

public class Subsection extends JsonListResponse<Subsection> {
	public String OrgID;
	public String name;
}
