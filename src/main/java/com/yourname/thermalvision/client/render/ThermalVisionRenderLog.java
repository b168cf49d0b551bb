/*
 * Package-private wrapper around a single SLF4J logger that gives the render classes error, warn
 * and debug calls.
 */
package com.yourname.thermalvision.client.render;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

final class ThermalVisionRenderLog {
    private static final Logger LOGGER = LogUtils.getLogger();

    private ThermalVisionRenderLog() {}

    static void error(String message, Throwable throwable) {
        LOGGER.error(message, throwable);
    }

    /**
     * The arguments fill the message's {} placeholders in order.
     */
    static void warn(String message, Object... arguments) {
        LOGGER.warn(message, arguments);
    }

    static void debug(String message) {
        LOGGER.debug(message);
    }
}
