/*
 * Gson model of the activity's basic info: rule texts, countdown, carousel titles, bonus, bind
 * code, invite link and count, and the is_bind_wx state. Each field is filled from the JSON key
 * named in its annotation, and fields missing from the JSON keep their Java defaults.
 */
package com.rennonix.hongbao.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BaseInfoBean {
    @SerializedName("activity_rule")
    public String activityRule;
    @SerializedName("countdown")
    public long countdown;
    @SerializedName("carousel")
    public ArrayList<CarouselBean> carousel;
    @SerializedName("bonus")
    public double bonus;
    @SerializedName("bind_code")
    public String bindCode;
    @SerializedName("invite_url")
    public String inviteUrl;
    @SerializedName("invite_total")
    public int inviteTotal;
    /**
     * Kept private because the server sends a string; callers read it only as a flag through
     * isBindWx().
     */
    @SerializedName("is_bind_wx")
    private String isBindWx;
    @SerializedName("invite_rule")
    public String inviteRule;
    @SerializedName("bind_wx_rule")
    public String bindWxRule;

    @SerializedName("created_angle")
    public String createdAngle;

    public Boolean isBindWx() {
        // True only for the exact string "1"; false if the field was missing from the JSON.
        return "1".equals(isBindWx);
    }

    @Override
    public String toString() {
        return "BaseInfoBean{" +
                "activityRule='" + activityRule + '\'' +
                ", countdown=" + countdown +
                ", carousel=" + carousel +
                ", bonus=" + bonus +
                ", inviteUrl='" + inviteUrl + '\'' +
                ", inviteTotal='" + inviteTotal + '\'' +
                ", inviteRule='" + inviteRule + '\'' +
                '}';
    }

    /**
     * One carousel entry; only its title is read from the JSON.
     */
    public static class CarouselBean {
        public String title;

        @Override
        public String toString() {
            return "CarouselBean{" +
                    "title='" + title + '\'' +
                    '}';
        }
    }
}
