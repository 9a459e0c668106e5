/*
 * Serializable current and attainable level, account, invite count, and the per-layer
 * LevelItemInfo entries.
 */
package com.quamelia.zbb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 等级信息
 */

public class LevelInfo implements Serializable {

    public int current_level;
    public int can_level;
    public String account;
    public int invite;
    public List<LevelItemInfo> level_list;

}
