/*
 * Declares the two sides of an exercise-answering screen. The Presenter takes answer actions,
 * keyed either by project, module and assessment or chapter ids or by an answer record id. The
 * View is how it reports back: loading and error dialogs, toasts, answer data, redirects and
 * closing. Submit, pause and upload report their results through the listener passed with each
 * call rather than through the View.
 */
package com.weldemex.kuozhi.core.ui.study.itembank.exercises.study.module;

import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.assessment.bean.AssessmentResponseBean;
import com.weldemex.assessment.listener.ReportAnswerSuccessListener;
import com.weldemex.assessment.listener.UploadSuccessListener;
import com.weldemex.kuozhi.core.ui.widget.dialog.ESAlertDialog;

import java.io.File;

public interface ExercisesModuleContract {
    interface View {
        void showLoadingDialog(String message);
        void dismissLoadingDialog();
        void setStartAnswerData(AssessmentDataBean data);
        void redirectAssessmentReportActivity(int answerRecordId);
        void launchStartAnswer(AssessmentDataBean data);
        void close();
        void showToast(String message);
        /**
         * The listener receives the dialog fragment itself, so it decides whether and when the
         * dialog is dismissed.
         */
        void showErrorDialog(String message, String buttonText, String cancelText, ESAlertDialog.DialogButtonClickListener listener);
    }

    interface Presenter {
        void startAssessmentsExercises(int projectId, int moduleId, int assessmentId);
        void startChapterExercises(int projectId, int moduleId, int chapterId);
        void continueAnswer(int answerRecordId);
        void submitAnswer(AssessmentResponseBean response, ReportAnswerSuccessListener listener, boolean isNeedRedirectToAssessmentResult);
        void saveAnswer(AssessmentResponseBean response);
        void pauseAnswer(AssessmentResponseBean response, ReportAnswerSuccessListener listener);
        void getAnswerReport(int answerRecordId);
        void uploadFiles(File file, UploadSuccessListener listener);
    }
}
