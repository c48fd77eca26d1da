package net.obdato.app.extranet.cmls.db;

/**
 * 公用数据内容
 */
public class Tables {

    // 数据库表
    public static final String
            DB_FILE = "BasicData.db",
            C_NEED_PRICE = "c_needprice",
            C_NEED_BUILD_AREA = "c_needbuildarea",

    S_SORT = "s_sort",
            S_AREA = "s_area";
}
