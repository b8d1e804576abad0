/*
 * Float and int draws from one Random shared by all instances; nextFloatBetween maps [0, 1) onto
 * [min, max).
 */
package com.obdario.common.view;

import java.util.Random;

public class RandomHelper {
    private static final Random random = new Random();

    public float nextFloatBetween(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    public float nextFloatUpTo(float max) {
        return random.nextFloat() * max;
    }

    public int nextIntBelow(int max) {
        return random.nextInt(max);
    }
}
