package com.zennomex.zennomex.common.agora.model;

/**
 * Common parent of the engine callback interfaces.
 */
public interface AGEventHandler {
}
