/*
 * Holder for one house showing: who led it, when it happened, the customer and house involved, the
 * organisation, remarks and the viewing method. Each of the nine fields is public and also has a
 * getter and setter that read or assign it directly. No value is checked or formatted, so exeDate
 * keeps whatever text it was given.
 */
package net.obdato.app.extranet.cmls.model;

public class HouseShowing {

    public String cusId;
    public String emName;//带看人
    public String exeDate;
    public String houseNumber;
    public String imgUrl;
    public String operatorId;
    public String orgName;
    public String remarks;
    public String typeName;//带看方式


    /**
     * Accessors appear in no particular order; every field has exactly one pair, and none of them
     * transforms its value.
     */
    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }



    public String getEmName() {
        return emName;
    }

    public void setEmName(String emName) {
        this.emName = emName;
    }

    public String getCusId() {
        return cusId;
    }

    public void setCusId(String cusId) {
        this.cusId = cusId;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getExeDate() {
        return exeDate;
    }

    public void setExeDate(String exeDate) {
        this.exeDate = exeDate;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
