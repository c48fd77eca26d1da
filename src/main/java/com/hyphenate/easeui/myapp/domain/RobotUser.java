/*
 * An EaseUser subtype that adds no state, built from a username.
 */
package com.hyphenate.easeui.myapp.domain;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * @function: 机器人
 */

public class RobotUser extends EaseUser{
    public RobotUser(String username) {
        super(username);
    }
}
