package com.sy.sdk.listener;

/**
 * The user's real-name record as the game gets it.
 */
public class VerifiedInfoResult {
    /**
     * code, msg and time have setters only, so readers reach the record through getData, which
     * stays null until setData is called.
     */
    private int code;
    private String msg;
    private String time;
    private DataBean data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field, age and is_verified included, is kept as the String it arrives as. age and
     * idcard have no getter.
     */
    public static class DataBean {
        private String age;
        private String birthday;
        private String idcard;
        private String sex;
        private String is_verified;
        private String realname;

        public void setAge(String age) {
            this.age = age;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getIs_verified() {
            return is_verified;
        }

        public void setIs_verified(String is_verified) {
            this.is_verified = is_verified;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }
    }
}
