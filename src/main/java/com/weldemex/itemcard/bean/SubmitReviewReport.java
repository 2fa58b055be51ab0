/*
 * Request body built up by add, which appends one question id and status pair per call. Duplicate
 * ids are kept, and the list is never cleared.
 */
package com.weldemex.itemcard.bean;

import java.util.ArrayList;
import java.util.List;

public class SubmitReviewReport {
    private final List<QuestionReport> question_reports = new ArrayList<>();

    public void add(int questionId, String status) { question_reports.add(new QuestionReport(questionId, status)); }

    static class QuestionReport {
        final int question_id;
        final String status;

        QuestionReport(int questionId, String status) {
            question_id = questionId;
            this.status = status;
        }
    }
}
