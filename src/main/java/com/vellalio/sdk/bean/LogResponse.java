package com.vellalio.sdk.bean;

/**
 * Reply of the crash-log robot.
 */
public class LogResponse extends BaseResponse {
}
