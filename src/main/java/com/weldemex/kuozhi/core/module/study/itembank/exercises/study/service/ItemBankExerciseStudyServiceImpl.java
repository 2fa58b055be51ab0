/*
 * Retrofit-backed implementation in which both start methods hit one endpoint and set its type
 * segment to "assessment" or "chapter". The project and module ids go in the path, and the token
 * goes in the X-Auth-Token header. The review call posts the SubmitReviewReport as the body to
 * review_reports/{id}. Every result is wrapped by ApiFactory.onMain before it is returned.
 */
package com.weldemex.kuozhi.core.module.study.itembank.exercises.study.service;

import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.itemcard.bean.ReviewReport;
import com.weldemex.itemcard.bean.SubmitReviewReport;
import com.weldemex.kuozhi.core.util.http.ApiFactory;

import retrofit2.http.*;
import rx.Observable;

public class ItemBankExerciseStudyServiceImpl implements IItemBankExerciseStudyService {
    private final Api mApi = ApiFactory.create(Api.class);

    interface Api {
        // type: "assessment" or "chapter"
        @POST("item_banks/{project}/{module}/{type}/{id}/start")
        Observable<AssessmentDataBean> start(@Path("project") int projectId, @Path("module") int moduleId,
                                             @Path("type") String type, @Path("id") int id, @Header("X-Auth-Token") String token);

        @POST("review_reports/{id}")
        Observable<ReviewReport> review(@Path("id") int reviewId, @Body SubmitReviewReport body, @Header("X-Auth-Token") String token);
    }

    @Override
    public Observable<AssessmentDataBean> startAssessmentsExercises(int projectId, int moduleId, int assessmentId, String token) {
        // With project 3, module 5 and assessment 12, the path becomes
        // item_banks/3/5/assessment/12/start.
        return ApiFactory.onMain(mApi.start(projectId, moduleId, "assessment", assessmentId, token));
    }

    @Override
    public Observable<AssessmentDataBean> startChapterExercises(int projectId, int moduleId, int chapterId, String token) {
        // The chapter id fills the same {id} segment, so chapter 4 in the same module gives
        // item_banks/3/5/chapter/4/start.
        return ApiFactory.onMain(mApi.start(projectId, moduleId, "chapter", chapterId, token));
    }

    @Override
    public Observable<ReviewReport> submitExercisesReviewReport(int reviewId, SubmitReviewReport report, String token) {
        return ApiFactory.onMain(mApi.review(reviewId, report, token));
    }
}
