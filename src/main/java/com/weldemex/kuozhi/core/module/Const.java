package com.weldemex.kuozhi.core.module;

public class Const {
    // Index 1 is normal speed.
    public static final Float[] SPEED = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};
}
