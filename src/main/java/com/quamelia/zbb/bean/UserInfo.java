package com.quamelia.zbb.bean;

import java.io.Serializable;

/**
 * The WeChat user signed in, with the tokens of this app's backend.
 */
public class UserInfo implements Serializable {

    /**
     * No serialVersionUID is declared, so changing fields makes earlier serialized copies
     * unreadable.
     */
    public String openId;

    public String unionId;

    public String nickName;

    public String accessToken;

    public String refreshToken;

    public String otherToken;

    public String sex;

    public String headImgUrl;

    public String city;

    public String province;

    public String country;
}
