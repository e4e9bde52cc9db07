package com.ixtero.sdk.api3;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.base.BaseRequestPackage;

/**
 * The account requests' address: the union API.
 */
public class UserApiProvider extends BaseRequestPackage {
    /**
     * Read from the resources on every request, not cached.
     */
    @Override
    public String getBaseUrl() {
        return ApiHosts.getUnionBaseUrl();
    }
}
