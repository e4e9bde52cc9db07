/*
 * Maps a function code plus variable string parameters to a PayChannel result.
 */
package com.ixtero.sdk.network;

import com.ixtero.sdk.api.ApiFuncode;
import com.ixtero.sdk.model.PayChannel;

public interface Requester {
  PayChannel request(ApiFuncode apiFuncode, String... para);
}
