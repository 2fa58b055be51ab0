/*
 * Holds the player's speed multiple, which SchoolServiceImpl stores as JSON; it is 1.0 unless set.
 */
package com.weldemex.kuozhi.core.bean.school;

public class PlayerConfig {
    private float multiple = 1.0f;

    public float getMultiple() {
        return multiple;
    }

    public void setMultiple(float multiple) {
        this.multiple = multiple;
    }
}
