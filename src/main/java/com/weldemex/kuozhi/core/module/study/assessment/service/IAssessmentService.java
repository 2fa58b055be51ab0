/*
 * Contract for the answering flow of one answer record: continue it or fetch its report by record
 * id, save, pause or submit the current responses, and upload attachment files. Every call takes
 * the user's token and returns an Observable of the parsed reply.
 */
package com.weldemex.kuozhi.core.module.study.assessment.service;

import com.google.gson.JsonObject;
import com.weldemex.assessment.bean.AnswerRecordBean;
import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.assessment.bean.AssessmentResponseBean;

import java.io.File;

import rx.Observable;

public interface IAssessmentService {
    Observable<AssessmentDataBean> continueAnswer(int answerRecordId, String token);

    Observable<AnswerRecordBean> submitAnswer(AssessmentResponseBean bean, String token);

    Observable<AssessmentResponseBean> saveAnswer(AssessmentResponseBean bean, String token);

    Observable<AnswerRecordBean> pauseAnswer(AssessmentResponseBean bean, String token);

    Observable<AssessmentDataBean> getAnswerReport(int answerRecordId, String token);

    Observable<JsonObject> uploadFiles(File file, String token);
}
