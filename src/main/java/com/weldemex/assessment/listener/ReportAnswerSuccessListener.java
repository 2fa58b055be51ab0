/*
 * Callback interface with one method that receives an AnswerRecordBean.
 */
package com.weldemex.assessment.listener;

import com.weldemex.assessment.bean.AnswerRecordBean;

public interface ReportAnswerSuccessListener {
    void setAnswerRecord(AnswerRecordBean answerRecordBean);
}
