/*
 * Chat-module string constants extending EaseConstant: message attribute keys, account-state
 * values and list item identifiers.
 */
package com.hyphenate.easeui.myapp;

import com.hyphenate.easeui.EaseConstant;

public class Constant extends EaseConstant {
    /**消息属性扩展字段*/
    public static final String MESSAGE_ATTR_ROBOT_MESSAGETYPE ="messageType";
    /**
     * Differs from MESSAGE_ATTR_ROBOT_MESSAGETYPE only in letter case, so the two name separate
     * attributes; ChatRowHouseText reads the messageType key as a boolean.
     */
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE ="msgtype";

    /** 账号在别处登录*/
    public static final String ACCOUNT_CONFLICT = "conflict";
    /** 账号被移除*/
    public static final String ACCOUNT_REMOVED = "account_removed";
    /** 好友头像昵称改变*/
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    /** 群组头像昵称改变*/
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    /** 新的朋友受邀信息*/
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    /** 群和聊天室受邀信息*/
    public static final String GROUP_USERNAME = "item_groups";
    /** 聊天机器人*/
    public static final String CHAT_ROBOT = "item_robots";
    /** 聊天室信息*/
    public static final String CHAT_ROOM = "item_chatroom";



}
