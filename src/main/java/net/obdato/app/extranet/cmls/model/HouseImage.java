/*
 * Public-field record describing one image attached to a house; all fields are strings and are
 * null until set.
 */
package net.obdato.app.extranet.cmls.model;

public class HouseImage {
    public String houseId;
    public String houseKind;
    public String id;
    public String isPremission;
    public String type;
    public String title;
    public String url;
}
