// Stand-in for Mojang's com.mojang.math.Axis: the positive axes that workling turns poses about, only what it calls.
package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public enum Axis {
    XP(1, 0, 0), YP(0, 1, 0), ZP(0, 0, 1);

    private final Vector3f direction;

    Axis(float x, float y, float z) {
        direction = new Vector3f(x, y, z);
    }

    public Quaternionf rotationDegrees(float degrees) {
        return new Quaternionf().rotationAxis((float) Math.toRadians(degrees), direction);
    }
}
