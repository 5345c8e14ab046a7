package com.elneren.get.common.listener;

/**
 * A network's own check of a cached ad.
 */
public interface OnValidityListener {
    /**
     * @return 1 valid, 2 invalid, any other value: decide by the cache time
     */
    int checkValidity(Object ad);
}
