package com.ixtero.framework;

/**
 * contract layer
 */
public interface ActivityContract {
}
