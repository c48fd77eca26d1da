/*
 * Public-field record of one recording entry: who made it, the organisation, the creation time,
 * and the recording's url and id; all are null until set.
 */
package net.obdato.app.extranet.cmls.model;

public class HouseRecord {

    public String uname;
    public String emName;
    public String orgName;
    public String employeeId;
    public String orgCode;
    public String sname;
    public String createTime;
    public String recordUrl;
    public String recordId;

}
