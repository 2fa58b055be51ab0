/*
 * Holds the assessment data returned when an attempt starts, continues or is reported: the
 * assessment with its questions, the answer record, any saved responses and any graded report. The
 * nested types are read-only, and a QuestionReport is matched to its Question by comparing its
 * question id with the question's id. answerRecordId and showItemFavorite are only written in this
 * class: setAnswerRecordId stores an id, and hideItemFavoriteView turns the flag from its default
 * true to false.
 */
package com.weldemex.assessment.bean;

import java.util.List;

public class AssessmentDataBean {
    private Assessment assessment;
    private AnswerRecordBean answer_record;
    private AssessmentResponseBean assessment_response;
    private AnswerReport answer_report;
    private int answerRecordId;
    private boolean showItemFavorite = true;

    public Assessment getAssessment() { return assessment; }
    public AnswerRecordBean getAnswerRecord() { return answer_record; }
    public AssessmentResponseBean getAssessmentResponse() { return assessment_response; }
    public AnswerReport getAnswerReport() { return answer_report; }
    public void setAnswerRecordId(int answerRecordId) { this.answerRecordId = answerRecordId; }
    public void hideItemFavoriteView() { showItemFavorite = false; }

    public static class Assessment {
        private String id, name;
        private List<Question> questions;

        public String getId() { return id; }
        public String getName() { return name; }
        public List<Question> getQuestions() { return questions; }
    }

    public static class Question {
        private int id;
        private String stem;
        /**
         * MainAssessmentActivity offers a manual right-or-wrong checkbox only for questions where
         * this is false, and only while the record is being reviewed.
         */
        private boolean has_key;

        public int getId() { return id; }
        public String getStem() { return stem; }
        public boolean isHasKey() { return has_key; }
    }

    public static class AnswerReport {
        private int id, score, total_score;
        private List<QuestionReport> question_reports;

        public int getId() { return id; }
        public int getScore() { return score; }
        public int getTotalScore() { return total_score; }
        public List<QuestionReport> getQuestionReports() { return question_reports; }
    }

    public static class QuestionReport {
        private int question_id;
        /**
         * MainAssessmentActivity reads "right" and "wrong" as grades and shows any other value as
         * still reviewing.
         */
        private String status;

        public int getQuestionId() { return question_id; }
        public String getStatus() { return status; }
    }
}
