/*
 * Read-only holder of a review report's id and its answer record id, which is a string.
 */
package com.weldemex.itemcard.bean;

public class ReviewReport {
    private int id;
    private String answer_record_id;

    public String getAnswer_record_id() { return answer_record_id; }
}
