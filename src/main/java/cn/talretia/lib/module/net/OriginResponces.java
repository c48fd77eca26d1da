package cn.talretia.lib.module.net;

/**
 * The raw answer an HttpStack returns for a Request.
 */
public class OriginResponces {
}
