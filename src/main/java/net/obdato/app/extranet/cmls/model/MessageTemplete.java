/*
 * Serializable message template holding a name, content text, an id and an int placeholder that
 * defaults to 0.
 */
package net.obdato.app.extranet.cmls.model;

import java.io.Serializable;

/**
 * 信息模板实体类
 */
 public class MessageTemplete implements Serializable{
     public String title;//模板名称
     public String content;//内容
     public String templeteId;//模板ID
     public int placeholder;//占位符
}
