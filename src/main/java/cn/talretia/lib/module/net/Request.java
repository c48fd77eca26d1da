package cn.talretia.lib.module.net;

/**
 * A request for the library's own HttpStack (not Volley's), as NetWorker takes it.
 */
public class Request {
}
