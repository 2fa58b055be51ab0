/*
 * Request body carrying an attempt's answers: the record id, an admission ticket and one
 * QuestionResponse per question, each pairing a question id with its answer text. The list starts
 * empty, so callers fill it through getQuestionResponses without needing a setter.
 */
package com.weldemex.assessment.bean;

import java.util.ArrayList;
import java.util.List;

public class AssessmentResponseBean {
    private int answer_record_id;
    private String admission_ticket;
    private List<QuestionResponse> question_responses = new ArrayList<>();

    public void setAnswerRecordId(int answerRecordId) { answer_record_id = answerRecordId; }
    public void setAdmissionTicket(String admissionTicket) { admission_ticket = admissionTicket; }
    public List<QuestionResponse> getQuestionResponses() { return question_responses; }

    public static class QuestionResponse {
        private int question_id;
        private String response;

        public QuestionResponse(int questionId, String response) {
            question_id = questionId;
            this.response = response;
        }

        public int getQuestionId() { return question_id; }
        public String getResponse() { return response; }
    }
}
