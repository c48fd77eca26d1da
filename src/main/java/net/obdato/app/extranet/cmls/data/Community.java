/*
 * Plain holder for a community's numeric id and its name.
 */
package net.obdato.app.extranet.cmls.data;

/**
 * 小区对象
 */
public class Community {

    public int id;

    // 小区名字
    public String name;
}
