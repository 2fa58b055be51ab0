/*
 * Implements IAssessmentService over a Retrofit interface created by ApiFactory. Each method
 * builds one call, sends the auth token in the X-Auth-Token header, and wraps the resulting RxJava
 * Observable with ApiFactory.onMain before returning it. Pause and submit share one endpoint and
 * differ only in its action path segment; both return an answer record. Save returns the response
 * bean, while continue and report return the full assessment data. uploadFiles sends a file as an
 * octet-stream body and passes its name as a query parameter.
 */
package com.weldemex.kuozhi.core.module.study.assessment.service;

import com.google.gson.JsonObject;
import com.weldemex.assessment.bean.AnswerRecordBean;
import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.assessment.bean.AssessmentResponseBean;
import com.weldemex.kuozhi.core.util.http.ApiFactory;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.http.*;
import rx.Observable;

public class AssessmentServiceImpl implements IAssessmentService {
    private final Api mApi = ApiFactory.create(Api.class);

    interface Api {
        @POST("answer_records/{id}/continue")
        Observable<AssessmentDataBean> continueAnswer(@Path("id") int id, @Header("X-Auth-Token") String token);

        @GET("answer_records/{id}/report")
        Observable<AssessmentDataBean> getAnswerReport(@Path("id") int id, @Header("X-Auth-Token") String token);

        @POST("answer_records/save")
        Observable<AssessmentResponseBean> save(@Body AssessmentResponseBean body, @Header("X-Auth-Token") String token);

        // action: "pause" or "submit"
        @POST("answer_records/{action}")
        Observable<AnswerRecordBean> answer(@Path("action") String action, @Body AssessmentResponseBean body, @Header("X-Auth-Token") String token);

        @POST("files")
        Observable<JsonObject> upload(@Query("name") String name, @Body RequestBody body, @Header("X-Auth-Token") String token);
    }

    @Override
    public Observable<AssessmentDataBean> continueAnswer(int answerRecordId, String token) {
        return ApiFactory.onMain(mApi.continueAnswer(answerRecordId, token));
    }

    @Override
    public Observable<AnswerRecordBean> submitAnswer(AssessmentResponseBean bean, String token) {
        // The literal "submit" fills the {action} segment, giving answer_records/submit.
        return ApiFactory.onMain(mApi.answer("submit", bean, token));
    }

    @Override
    public Observable<AssessmentResponseBean> saveAnswer(AssessmentResponseBean bean, String token) {
        return ApiFactory.onMain(mApi.save(bean, token));
    }

    @Override
    public Observable<AnswerRecordBean> pauseAnswer(AssessmentResponseBean bean, String token) {
        // The literal "pause" fills the {action} segment, giving answer_records/pause, with the
        // same body shape as submit.
        return ApiFactory.onMain(mApi.answer("pause", bean, token));
    }

    @Override
    public Observable<AssessmentDataBean> getAnswerReport(int answerRecordId, String token) {
        return ApiFactory.onMain(mApi.getAnswerReport(answerRecordId, token));
    }

    @Override
    public Observable<JsonObject> uploadFiles(File file, String token) {
        // file.getName() becomes the name query value. OkHttp's file body reads the file only when
        // the request is written, so the file must still exist when the request is sent.
        return ApiFactory.onMain(mApi.upload(file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file), token));
    }
}
