package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * Start-up report of the game on this channel.
 */
public class ReqSubmitAppInfo extends BaseRequset {
}
