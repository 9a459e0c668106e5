/*
 * Stand-in for WeChat's sign-in server (https://api.weixin.qq.com/sns/...), which can't be had
 * here: a plain replacement that trades a one-time code for an access token when the app id and
 * secret are the app's, and answers the WeChat account signed in on the stand-in (data.json).
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class WechatServer {

    private final JSONObject wechat;

    private final Set<String> usedCodes = new HashSet<>();

    /**
     * Access tokens given out, to the openid they were given for.
     */
    private final Map<String, String> tokens = new HashMap<>();

    WechatServer(JSONObject wechat) {
        this.wechat = wechat;
    }

    synchronized JSONObject handle(String path, Map<String, String> params) {
        JSONObject account = wechat.getJSONObject("account");
        if (path.equals("/sns/oauth2/access_token")) {
            String code = params.get("code");
            if (!wechat.getString("appid").equals(params.get("appid")) || !wechat.getString("secret").equals(params.get("secret"))) {
                return error(40125, "invalid appsecret");
            }
            // Any unused non-empty code passes here, while WeChat takes only codes it issued and
            // answers a reused one with 40163, not 40029.
            if (code == null || code.isEmpty() || !"authorization_code".equals(params.get("grant_type")) || !usedCodes.add(code)) {
                return error(40029, "invalid code");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, account.getString("openid"));
            return new JSONObject().fluentPut("access_token", token).fluentPut("expires_in", 7200)
                    .fluentPut("refresh_token", UUID.randomUUID().toString().replace("-", ""))
                    .fluentPut("openid", account.getString("openid")).fluentPut("scope", "snsapi_userinfo")
                    .fluentPut("unionid", account.getString("unionid"));
        }
        if (path.equals("/sns/userinfo")) {
            String openid = tokens.get(params.get("access_token"));
            if (openid == null || !openid.equals(params.get("openid"))) {
                return error(40001, "invalid credential, access_token is invalid or not latest");
            }
            return account;
        }
        return error(40066, "invalid url");
    }

    private static JSONObject error(int code, String message) {
        return new JSONObject().fluentPut("errcode", code).fluentPut("errmsg", message);
    }
}
