/*
 * Draws uniform random integers from one shared Random.
 */
package com.daldania.basecommon.utils;

import java.util.Random;

public class RandomUtils {

    private static final Random RANDOM = new Random();

    /**
     * @return a random number from 1 to max inclusive, so "percent >= getRandomNum(100)" holds
     * with a chance of percent in 100 (0 when max is below 1).
     */
    public static int getRandomNum(int max) {
        if (max < 1) {
            return 0;
        }
        // nextInt(max) yields 0 to max-1, and the +1 shifts that to 1 to max, for example 1 to 100
        // for max 100.
        return RANDOM.nextInt(max) + 1;
    }
}
