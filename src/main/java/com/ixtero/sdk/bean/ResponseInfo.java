/*
 * Result holder with a success flag, total, code and message that also serves as a pay-method row,
 * where the same four fields carry other meanings. The builder fills the fields, and build()
 * copies them through setters into a new object. Fields never set stay false, 0 or null.
 */
package com.ixtero.sdk.bean;

public class ResponseInfo {
    public boolean success;
    public int total;
    public int code;
    public String message;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getTotal() {
        return total;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    /** A pay method row: success is its checked state, code its icon, message its name, total its pay channel. */
    public boolean isChecked() {
        return success;
    }

    /**
     * Writes the same field as setSuccess, so isSuccess and isChecked always return the same
     * value.
     */
    public void setChecked(boolean checked) {
        success = checked;
    }

    public static class ResponseInfoBuilder {
        public boolean success;
        public int total;
        public int code;
        public String message;

        public ResponseInfoBuilder success(boolean success) {
            this.success = success;
            return this;
        }
        public ResponseInfoBuilder total(int total) {
            this.total = total;
            return this;
        }

        public ResponseInfoBuilder code(int code) {
            this.code = code;
            return this;
        }

        public ResponseInfoBuilder message(String message) {
            this.message = message;
            return this;
        }

        /**
         * Alias that writes success, so whichever of checked() and success() is called last wins.
         */
        public ResponseInfoBuilder checked(boolean checked) {
            return success(checked);
        }

        /**
         * Alias for code(): a row built with icon(5) returns 5 from getCode().
         */
        public ResponseInfoBuilder icon(int icon) {
            return code(icon);
        }

        public ResponseInfoBuilder name(String name) {
            return message(name);
        }

        /**
         * Alias for total(): payType(2) followed by total(7) leaves total at 7.
         */
        public ResponseInfoBuilder payType(int payType) {
            return total(payType);
        }

        /**
         * Copies all four builder fields, including those set through the aliases, since the
         * aliases store nothing of their own.
         */
        public ResponseInfo build() {
            ResponseInfo info = new ResponseInfo();
            info.setSuccess(success);
            info.setCode(code);
            info.setMessage(message);
            info.setTotal(total);
            return info;
        }
    }

    public ResponseInfo() {
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
