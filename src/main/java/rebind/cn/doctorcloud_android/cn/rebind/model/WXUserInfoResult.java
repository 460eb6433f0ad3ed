package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.ArrayList;

/**
 * Does not extend WebResult, since the sample has no code or msg. sex is text such as "1";
 * privilege is a list of strings. An error answer carries only errcode and errmsg.
 */
public class WXUserInfoResult {

    /*
    微信用户信息获取json
    { "openid":"OPENID",
        "nickname": NICKNAME,
        "sex":"1",
        "province":"PROVINCE"
        "city":"CITY",
        "country":"COUNTRY",
        "headimgurl":"HEADIMGURL",
      "privilege":[ "PRIVILEGE1" "PRIVILEGE2"],
        "unionid": "UNIONID"
    }
     */

    public String openid;
    public String nickname;
    public String sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public ArrayList<String> privilege;
    public String unionid;
    public String errcode;
    public String errmsg;
}
