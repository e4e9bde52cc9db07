package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * Pay types of a game.
 */
public class ReqGetPayType extends BaseRequset {
}
