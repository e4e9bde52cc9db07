package com.rendavia.hn.sdk.application.hookapp;

/**
 * The delegate Applications that a channel's ApplicationAdapter.addApplications registers; this channel registers
 * none.
 */
public class AppConfig {
}
