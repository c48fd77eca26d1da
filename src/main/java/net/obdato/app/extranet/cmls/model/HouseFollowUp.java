/*
 * Holder for one house follow-up entry: who made it, what was recorded, when, and its id. The
 * fields are public and also exposed through accessors that read or assign them directly, so both
 * routes see the same value. Nothing is validated, and every field is null until set.
 */
package net.obdato.app.extranet.cmls.model;

public class HouseFollowUp {
    public String emName;
    public String followUpContent;
    public String followUpDate;
    public String followUpId;

    public String getFollowUpId() {
        return followUpId;
    }

    public void setFollowUpId(String followUpId) {
        this.followUpId = followUpId;
    }

    public String getEmName() {
        return emName;
    }

    public void setEmName(String emName) {
        this.emName = emName;
    }

    public String getFollowUpDate() {
        return followUpDate;
    }

    public void setFollowUpDate(String followUpDate) {
        this.followUpDate = followUpDate;
    }

    public String getFollowUpContent() {
        return followUpContent;
    }

    public void setFollowUpContent(String followUpContent) {
        this.followUpContent = followUpContent;
    }
}
