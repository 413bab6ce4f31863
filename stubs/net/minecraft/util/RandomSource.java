// Stand-in for Minecraft's net.minecraft.util.RandomSource: only what workling calls.
package net.minecraft.util;

import java.util.Random;

/**
 * Sources here wrap java.util.Random, whereas the game's create builds its own generator classes.
 */
public interface RandomSource {
    int nextInt(int bound);

    float nextFloat();

    double nextDouble();

    long nextLong();

    void setSeed(long seed);

    static RandomSource create() {
        return create(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public int nextInt(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public float nextFloat() {
                return random.nextFloat();
            }

            @Override
            public double nextDouble() {
                return random.nextDouble();
            }

            @Override
            public long nextLong() {
                return random.nextLong();
            }

            @Override
            public void setSeed(long seed) {
                random.setSeed(seed);
            }
        };
    }
}
