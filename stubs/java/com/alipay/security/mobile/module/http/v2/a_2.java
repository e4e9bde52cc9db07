// Stand-in for the Alipay security SDK's log upload callback (vendor, not served): a(content) sends one log and
// says whether it was sent.
package com.alipay.security.mobile.module.http.v2;

public interface a_2 {
    boolean a(String content);
}
