/*
 * Serializable partner record; create_time is kept as a long.
 */
package com.quamelia.zbb.bean;

import java.io.Serializable;

public class PartnerInfo implements Serializable {

    public String user_id;
    public String nick_name;
    public String img;
    public long create_time;

}
