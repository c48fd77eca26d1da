package net.obdato.app.extranet.cmls.data;

/**
 * 新房类
 */
public class NewCommunity extends BaseDataBean {
    /**
     * 是否新房
     */
    public String isNewCommunity;
}
