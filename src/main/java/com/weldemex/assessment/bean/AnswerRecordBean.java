/*
 * Read-only holder for an answer record's id, status and admission ticket, with no setters or
 * constructor.
 */
package com.weldemex.assessment.bean;

public class AnswerRecordBean {
    private int id;
    private String status;
    private String admission_ticket;

    public int getId() { return id; }
    public String getStatus() { return status; }
    public String getAdmissionTicket() { return admission_ticket; }
}
