/*
 * Picks the reward a student gets: a whole number from min to max, both included.
 */
package com.sybelio.library.liveroom.utils;

import java.util.Random;

public class RewardRandomHelper {

    private static final Random RANDOM = new Random();

    public static int generateRandNumber(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }
}
