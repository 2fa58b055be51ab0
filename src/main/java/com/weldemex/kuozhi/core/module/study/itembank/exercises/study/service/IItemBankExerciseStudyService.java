/*
 * Contract for starting item bank exercises from either an assessment or a chapter, both of which
 * return the full assessment data, and for submitting a manual review report for a review id.
 */
package com.weldemex.kuozhi.core.module.study.itembank.exercises.study.service;

import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.itemcard.bean.ReviewReport;
import com.weldemex.itemcard.bean.SubmitReviewReport;

import rx.Observable;

public interface IItemBankExerciseStudyService {
    Observable<AssessmentDataBean> startAssessmentsExercises(int projectId, int moduleId, int assessmentId, String token);

    Observable<AssessmentDataBean> startChapterExercises(int projectId, int moduleId, int chapterId, String token);

    Observable<ReviewReport> submitExercisesReviewReport(int reviewId, SubmitReviewReport report, String token);
}
