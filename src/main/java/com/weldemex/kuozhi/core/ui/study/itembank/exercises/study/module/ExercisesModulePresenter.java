/*
 * Presenter for an answer screen that starts, resumes or re-opens an answer record, then saves,
 * pauses or submits answers through the assessment and item-bank exercise services. Each request
 * subscribes with a BaseSubscriber registered in mSubscriptions, and the callbacks drive the
 * view's loading dialog, navigation and toasts. Every response that opens a record stores its
 * admission ticket in the default MMKV store under one key. Save, pause and submit read it back
 * from there, so a record must be opened before answers are sent. Failures of save, pause, submit
 * and continue go through showDialog, which picks the dialog text by error code and dialog type
 * and may offer a retry that calls the same method again.
 */
package com.weldemex.kuozhi.core.ui.study.itembank.exercises.study.module;

import android.util.SparseArray;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.assessment.bean.AnswerRecordBean;
import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.assessment.bean.AssessmentResponseBean;
import com.weldemex.assessment.listener.ReportAnswerSuccessListener;
import com.weldemex.assessment.listener.UploadSuccessListener;
import com.weldemex.itemcard.bean.ReviewReport;
import com.weldemex.itemcard.bean.SubmitReviewReport;
import com.weldemex.kuozhi.core.R;
import com.weldemex.kuozhi.core.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.core.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.kuozhi.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.kuozhi.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.core.module.study.assessment.service.AssessmentServiceImpl;
import com.weldemex.kuozhi.core.module.study.assessment.service.IAssessmentService;
import com.weldemex.kuozhi.core.module.study.itembank.exercises.study.service.IItemBankExerciseStudyService;
import com.weldemex.kuozhi.core.module.study.itembank.exercises.study.service.ItemBankExerciseStudyServiceImpl;
import com.weldemex.kuozhi.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.core.ui.app.WeldemexApp;
import com.weldemex.kuozhi.core.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.kuozhi.core.util.http.BaseSubscriber;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import java.io.File;

/**
 * 做题模式控制器
 */
public class ExercisesModulePresenter extends BaseRecyclePresenter<ExercisesModuleContract.View> implements ExercisesModuleContract.Presenter {
    private final IAssessmentService mAssessmentService = new AssessmentServiceImpl();
    /**
     * Dialog types passed to showDialog. continueAnswer passes 0, which is none of these
     * constants, so for error code 8 it falls to the generic network text in showDialog.
     */
    private static final int AUTO_SAVE = 1;
    private static final int USER_SAVE = 2;
    private static final int SUBMIT = 3;
    /**
     * Maps the dialog types (0 for continueAnswer, AUTO_SAVE, USER_SAVE and SUBMIT) to the
     * failure text shown in the default error dialog.
     */
    private final SparseArray<String> mDialogMessage;
    private final IItemBankExerciseStudyService mItemBankExerciseStudyService = new ItemBankExerciseStudyServiceImpl();

    public ExercisesModulePresenter(ExercisesModuleContract.View view) {
        super(view);
        mDialogMessage = new SparseArray<>();
        mDialogMessage.put(AUTO_SAVE, StringUtils.getString(R.string.test_auto_save_failed));
        mDialogMessage.put(USER_SAVE, StringUtils.getString(R.string.test_user_save_failed));
        mDialogMessage.put(SUBMIT, StringUtils.getString(R.string.test_submit_failed));
        mDialogMessage.put(0, StringUtils.getString(R.string.test_continue_failed));
    }

    @Override
    public void startAssessmentsExercises(int projectId, int moduleId, int assessmentId) {
        // The ticket is stored before setStartAnswerData, so any save or submit the view starts
        // from that data already finds it in MMKV. On error the base handling runs first, then the
        // screen closes because there is no record to show.
        mItemBankExerciseStudyService.startAssessmentsExercises(projectId, moduleId, assessmentId, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<AssessmentDataBean>(mSubscriptions, true) {
                    @Override
                    public void onNext(AssessmentDataBean assessmentBean) {
                        getView().dismissLoadingDialog();
                        saveAdmissionTicket(assessmentBean.getAnswerRecord().getAdmissionTicket());
                        getView().setStartAnswerData(assessmentBean);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        getView().close();
                    }
                });
    }

    @Override
    public void startChapterExercises(int projectId, int moduleId, int chapterId) {
        // Same flow as startAssessmentsExercises, but the record is opened for a chapter id
        // instead of an assessment id.
        mItemBankExerciseStudyService.startChapterExercises(projectId, moduleId, chapterId, ApiTokenUtils.getToken()).subscribe(new BaseSubscriber<AssessmentDataBean>(mSubscriptions, true) {
            @Override
            public void onNext(AssessmentDataBean assessmentBean) {
                getView().dismissLoadingDialog();
                saveAdmissionTicket(assessmentBean.getAnswerRecord().getAdmissionTicket());
                getView().setStartAnswerData(assessmentBean);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                getView().close();
            }
        });
    }

    @Override
    public void continueAnswer(int answerRecordId) {
        // Resumes an existing record and stores its ticket the same way. Errors skip super.onError
        // and go to showDialog with type 0 and no retry listener, so the code-8 dialog's button
        // does not re-request the record.
        mAssessmentService.continueAnswer(answerRecordId, WeldemexApp.app.token).subscribe(new BaseSubscriber<AssessmentDataBean>(mSubscriptions) {
            @Override
            public void onNext(AssessmentDataBean assessmentBean) {
                getView().dismissLoadingDialog();
                saveAdmissionTicket(assessmentBean.getAnswerRecord().getAdmissionTicket());
                getView().setStartAnswerData(assessmentBean);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                showDialog(error, 0, null);
            }
        });
    }

    @Override
    public void submitAnswer(AssessmentResponseBean assessmentResponseBean, ReportAnswerSuccessListener reportAnswerSuccessListener, boolean isNeedRedirectToAssessmentResult) {
        // The loading dialog is shown before the ticket is attached. A retry re-enters this
        // method, so it shows the dialog again and attaches whatever ticket is stored at that
        // moment.
        getView().showLoadingDialog("");
        assessmentResponseBean.setAdmissionTicket(getAdmissionTicket());
        mAssessmentService.submitAnswer(assessmentResponseBean, WeldemexApp.app.token).subscribe(new BaseSubscriber<AnswerRecordBean>(mSubscriptions) {
            @Override
            public void onNext(AnswerRecordBean answerRecordBean) {
                getView().dismissLoadingDialog();
                // The listener always receives the returned record, and the report screen opens
                // only when the caller asked for it, using the record's id.
                reportAnswerSuccessListener.setAnswerRecord(answerRecordBean);
                if (isNeedRedirectToAssessmentResult) {
                    getView().redirectAssessmentReportActivity(answerRecordBean.getId());
                }
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                getView().dismissLoadingDialog();
                // The retry resubmits the same bean with the same listener and redirect flag. Each
                // new failure shows a new dialog, so retries can repeat without limit.
                showDialog(error, SUBMIT, (dialogFragment) -> {
                    submitAnswer(assessmentResponseBean, reportAnswerSuccessListener, isNeedRedirectToAssessmentResult);
                    dialogFragment.dismiss();
                });
            }
        });
    }

    @Override
    public void saveAnswer(AssessmentResponseBean assessmentResponseBean) {
        assessmentResponseBean.setAdmissionTicket(getAdmissionTicket());
        mAssessmentService.saveAnswer(assessmentResponseBean, WeldemexApp.app.token).subscribe(new BaseSubscriber<AssessmentResponseBean>(mSubscriptions) {
            @Override
            public void onError(ErrorResult.Error error) {
                // The retry calls saveAnswer again with the same bean, which re-attaches the
                // currently stored ticket before sending.
                showDialog(error, AUTO_SAVE, (dialogFragment) -> {
                    saveAnswer(assessmentResponseBean);
                    dialogFragment.dismiss();
                });
            }

            @Override
            public void onNext(AssessmentResponseBean assessmentResponseBean) {
            }
        });
    }

    @Override
    public void pauseAnswer(AssessmentResponseBean assessmentResponseBean, ReportAnswerSuccessListener reportAnswerSuccessListener) {
        // Pausing is the user's explicit save. On success the listener receives the record before
        // the screen closes. On failure the USER_SAVE dialog offers to retry the pause.
        getView().showLoadingDialog("");
        assessmentResponseBean.setAdmissionTicket(getAdmissionTicket());
        mAssessmentService.pauseAnswer(assessmentResponseBean, WeldemexApp.app.token).subscribe(new BaseSubscriber<AnswerRecordBean>(mSubscriptions) {
            @Override
            public void onNext(AnswerRecordBean answerRecordBean) {
                getView().dismissLoadingDialog();
                reportAnswerSuccessListener.setAnswerRecord(answerRecordBean);
                getView().close();
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                getView().dismissLoadingDialog();
                showDialog(error, USER_SAVE, (dialogFragment) -> {
                    pauseAnswer(assessmentResponseBean, reportAnswerSuccessListener);
                    dialogFragment.dismiss();
                });

            }
        });
    }

    @Override
    public void getAnswerReport(int answerRecordId) {
        getView().showLoadingDialog("");
        // Opens a finished record for review rather than for answering.
        mAssessmentService.getAnswerReport(answerRecordId, WeldemexApp.app.token).subscribe(new BaseSubscriber<AssessmentDataBean>(mSubscriptions) {
            @Override
            public void onNext(AssessmentDataBean assessmentDataBean) {
                getView().dismissLoadingDialog();
                // The id comes from the argument, not the response, so the data handed to the view
                // carries the id it was requested with.
                assessmentDataBean.setAnswerRecordId(answerRecordId);
                // 隐藏收藏按钮
                assessmentDataBean.hideItemFavoriteView();
                // The review data's ticket also replaces the stored one, like a normal start.
                saveAdmissionTicket(assessmentDataBean.getAnswerRecord().getAdmissionTicket());
                getView().setStartAnswerData(assessmentDataBean);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                // A failed report load closes the screen, then shows the server message as a
                // toast.
                getView().dismissLoadingDialog();
                getView().close();
                getView().showToast(error.message);
            }
        });
    }

    /**
     * Starts a fresh attempt and hands it to a new answer screen, then closes this one. Like
     * startAssessmentsExercises, it stores the new attempt's admission ticket for that screen.
     */
    public void launchRedoAssessment(ItemBankExercisesProject project, AssessmentCategory assessmentCategory) {
        getView().showLoadingDialog("");
        // The assessment id is held as a string and parsed here. A non-numeric id throws
        // NumberFormatException before any request is sent.
        mItemBankExerciseStudyService.startAssessmentsExercises(project.getId(), assessmentCategory.getModuleId(), Integer.parseInt(assessmentCategory.getAssessment().getId()), ApiTokenUtils.getToken())
            .subscribe(new BaseSubscriber<AssessmentDataBean>(mSubscriptions) {
                @Override
                public void onNext(AssessmentDataBean assessmentBean) {
                    getView().dismissLoadingDialog();
                    saveAdmissionTicket(assessmentBean.getAnswerRecord().getAdmissionTicket());
                    // The new answer screen is launched before this one closes. Its ticket is
                    // already in MMKV, so that screen's save and submit calls use the new
                    // attempt's ticket.
                    getView().launchStartAnswer(assessmentBean);
                    getView().close();
                }

                @Override
                public void onError(ErrorResult.Error error) {
                    super.onError(error);
                    getView().dismissLoadingDialog();
                    getView().showToast(error.message);
                }
            });
    }

    /**
     * Chapter variant of launchRedoAssessment. The module id comes from the caller because only
     * the chapter id is read from the category. Success and error handling are the same.
     */
    public void launchRedoChapter(ItemBankExercisesProject project, ChapterCategory category, int moduleId) {
        getView().showLoadingDialog("");
        mItemBankExerciseStudyService.startChapterExercises(project.getId(), moduleId, category.getId(), ApiTokenUtils.getToken())
            .subscribe(new BaseSubscriber<AssessmentDataBean>(mSubscriptions) {
                @Override
                public void onNext(AssessmentDataBean assessmentBean) {
                    getView().dismissLoadingDialog();
                    saveAdmissionTicket(assessmentBean.getAnswerRecord().getAdmissionTicket());
                    getView().launchStartAnswer(assessmentBean);
                    getView().close();
                }

                @Override
                public void onError(ErrorResult.Error error) {
                    super.onError(error);
                    getView().dismissLoadingDialog();
                    getView().showToast(error.message);
                }
            });
    }

    @Override
    public void uploadFiles(File file, UploadSuccessListener uploadSuccessListener) {
        getView().showLoadingDialog("");
        // The raw JsonObject response is passed to the listener unparsed, and the loading dialog
        // is dismissed on both success and failure.
        mAssessmentService.uploadFiles(file, WeldemexApp.app.token).subscribe(new BaseSubscriber<JsonObject>(mSubscriptions) {
            @Override
            public void onNext(JsonObject jsonObject) {
                getView().dismissLoadingDialog();
                uploadSuccessListener.uploadFilesSuccess(jsonObject);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                getView().dismissLoadingDialog();
                getView().showToast(error.message);
            }
        });
    }

    /**
     * The branch is chosen by the server error code first and the dialog type second. Only the
     * code-8 branch uses the caller's listener, so any retry offered by the calling methods is
     * reachable only there.
     */
    private void showDialog(ErrorResult.Error error, int dialogType, ESAlertDialog.DialogButtonClickListener dialogButtonClickListener) {
        switch (error.code) {
            // For these two codes the dialogType and the listener are ignored. The server message
            // is shown with an exit button that dismisses the dialog and closes the screen.
            case 50095204:
            case 50095209:
                getView().showErrorDialog(error.message, StringUtils.getString(R.string.exit_test), null, (dialogFragment) -> {
                    dialogFragment.dismiss();
                    getView().close();
                });
                break;
            // Code 8 picks the message and button text from the caller's type. For example,
            // saveAnswer passes AUTO_SAVE, so the auto-save text appears with a redo-save button
            // wired to the retry lambda. Type 0 from continueAnswer reaches the else branch.
            case 8:
                if (dialogType == AUTO_SAVE) {
                    getView().showErrorDialog(StringUtils.getString(R.string.auto_save_network_error),
                            StringUtils.getString(R.string.redo_save), null, dialogButtonClickListener);
                } else if (dialogType == USER_SAVE) {
                    getView().showErrorDialog(StringUtils.getString(R.string.save_network_error),
                            StringUtils.getString(R.string.redo_save), null, dialogButtonClickListener);
                } else if (dialogType == SUBMIT) {
                    getView().showErrorDialog(StringUtils.getString(R.string.submit_network_error),
                            StringUtils.getString(R.string.redo_submit), null, dialogButtonClickListener);
                } else {
                    getView().showErrorDialog(StringUtils.getString(R.string.network_error),
                            StringUtils.getString(R.string.redo), null, dialogButtonClickListener);
                }
                break;
            default:
                // Builds a three-line message: the failure text mapped for the type, then the
                // server message, then the trace id. For SUBMIT it starts with the
                // test_submit_failed text. The positive button exits the screen, and cancel is
                // only given a label here.
                String message = String.format("%s\n%s\n%s", mDialogMessage.get(dialogType), error.message, error.traceId);
                getView().showErrorDialog(message, StringUtils.getString(R.string.exit_test),
                        StringUtils.getString(R.string.cancel), (dialogFragment -> {
                            dialogFragment.dismiss();
                            getView().close();
                        }));

                break;
        }
    }

    /**
     * All attempts share one key, so each start, continue or report load overwrites the previous
     * ticket. The value stays in the default MMKV store after this presenter is gone.
     */
    private void saveAdmissionTicket(String admissionTicket) {
        MMKV.defaultMMKV().encode("admission_ticket", admissionTicket);
    }

    /**
     * Returns the last value stored under the shared key, which can belong to an earlier record if
     * nothing newer has been opened.
     */
    private String getAdmissionTicket() {
        return MMKV.defaultMMKV().decodeString("admission_ticket");
    }

    /**
     * The loading dialog is closed in onFinish rather than onNext, and no onError override exists
     * here. The report's answer_record_id string is parsed to an int for the redirect, and a
     * non-numeric value would throw NumberFormatException.
     */
    public void submitExercisesReviewReport(int reviewId, SubmitReviewReport submitReviewReport) {
        getView().showLoadingDialog("");
        mItemBankExerciseStudyService.submitExercisesReviewReport(reviewId, submitReviewReport, ApiTokenUtils.getToken())
            .subscribe(new BaseSubscriber<ReviewReport>(mSubscriptions, true) {
                @Override
                public void onNext(ReviewReport reviewReport) {
                    getView().redirectAssessmentReportActivity(Integer.parseInt(reviewReport.getAnswer_record_id()));
                }

                @Override
                public void onFinish() {
                    getView().dismissLoadingDialog();
                    super.onFinish();
                }
            });
    }
}
