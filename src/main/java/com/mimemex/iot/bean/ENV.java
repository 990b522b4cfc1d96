/*
 * Four named environment constants with no fields or methods of their own.
 */
package com.mimemex.iot.bean;

public enum ENV {
    ENV_RELEASE,
    ENV_DEBUG,
    ENV_PRE,
    ENV_DEV
}
