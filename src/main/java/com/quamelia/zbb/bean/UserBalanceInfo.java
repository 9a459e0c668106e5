/*
 * Serializable balance snapshot for one user: the available, total, invite and today amounts as
 * doubles, several page URLs, promotion entries and a count.
 */
package com.quamelia.zbb.bean;

import java.io.Serializable;
import java.util.List;

public class UserBalanceInfo implements Serializable {

    public String user_id;

    public double use_money;

    public double total_money;

    public double invite_sum;

    public double today_sum; // 今日收益

    public String cash_url; // 提现

    public String detail_url; // 收益明细

    public String sign_url; // 签到领钱

    public String login_url;

    public List<PromotionInfo> promotions; // 广告推荐

    public int tudiNum;
}
