/*
 * Serializable holder of a chapter id, passed between screens as an intent extra.
 */
package com.weldemex.kuozhi.core.bean.study.itembank.exercises;

import java.io.Serializable;

public class ChapterCategory implements Serializable {
    private int id;

    public int getId() { return id; }
}
