/*
 * Serializable invitation data: a count, a money string, several page URLs, a percent string and
 * the newly invited partners.
 */
package com.quamelia.zbb.bean;

import java.io.Serializable;
import java.util.List;

public class InviteInfo implements Serializable {

    public int invite_num;

    public String invite_money;

    public String invite_url;

    public String invite_list_url;

    public List<PartnerInfo> invite_new_list;

    public String more_url;

    public String why_url;

    public String percent;
}
