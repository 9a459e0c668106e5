/*
 * Serializable per-layer entry holding account, percent and invite count.
 */
package com.quamelia.zbb.bean;

import java.io.Serializable;

public class LevelItemInfo implements Serializable{

    public int layer;
    public String account;
    public String percent;
    public int invite;

}
