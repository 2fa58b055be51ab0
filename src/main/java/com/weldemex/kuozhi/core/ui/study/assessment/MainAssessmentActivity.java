/*
 * Runs one assessment attempt screen. onCreate chooses a data source from the intent extras: a
 * report or a continued record through the presenter, a JSON snapshot passed in, or a fresh start
 * from an assessment category or a chapter. The presenter answers through the View methods,
 * chiefly setStartAnswerData, which builds a stem and an answer field for each question. While
 * answering, answers are autosaved every 30 seconds and can be paused, submitted or extended with
 * uploaded file references. In report mode the fields are read-only, and questions without a key
 * get review checkboxes.
 */
package com.weldemex.kuozhi.core.ui.study.assessment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.assessment.bean.AssessmentResponseBean;
import com.weldemex.assessment.bean.AssessmentResponseBean.QuestionResponse;
import com.weldemex.itemcard.bean.SubmitReviewReport;
import com.weldemex.kuozhi.core.R;
import com.weldemex.kuozhi.core.bean.event.MessageEvent;
import com.weldemex.kuozhi.core.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.kuozhi.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.kuozhi.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.core.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.core.ui.study.itembank.exercises.study.module.ExercisesModuleContract;
import com.weldemex.kuozhi.core.ui.study.itembank.exercises.study.module.ExercisesModulePresenter;
import com.weldemex.kuozhi.core.ui.widget.dialog.ESAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainAssessmentActivity extends BaseActivity implements ExercisesModuleContract.View {
    /**
     * Extra keys; relaunches copy all current extras and then override MODE, ANSWER_RECORD_ID or
     * ASSESSMENT_DATA.
     */
    public static final String PROJECT = "project", ASSESSMENT_CATEGORY = "assessment_category",
            CHAPTER_CATEGORY = "chapter_category", MODULE_ID = "module_id", ANSWER_RECORD_ID = "answer_record_id",
            MODE = "mode", ASSESSMENT_DATA = "assessment_data";
    private final ExercisesModulePresenter mPresenter = new ExercisesModulePresenter(this);
    /**
     * The Handler is created on the main thread and drives autosave. mAutoSave is one fixed
     * Runnable, so removeCallbacks in onDestroy can cancel it.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mAutoSave = this::autoSave;
    private ProgressDialog mLoading;
    // Package-private for the tests.
    final List<EditText> mAnswers = new ArrayList<>();
    final List<CheckBox> mReviews = new ArrayList<>();
    /**
     * Set by setStartAnswerData; response() and the review button both dereference it, so they
     * need data to have arrived first.
     */
    AssessmentDataBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_assessment);
        Intent i = getIntent();
        ItemBankExercisesProject project = (ItemBankExercisesProject) i.getSerializableExtra(PROJECT);
        AssessmentCategory category = (AssessmentCategory) i.getSerializableExtra(ASSESSMENT_CATEGORY);
        ChapterCategory chapter = (ChapterCategory) i.getSerializableExtra(CHAPTER_CATEGORY);
        int moduleId = i.getIntExtra(MODULE_ID, 0), recordId = i.getIntExtra(ANSWER_RECORD_ID, 0);
        String mode = i.getStringExtra(MODE), data = i.getStringExtra(ASSESSMENT_DATA);
        // Order matters: mode beats data, data beats category, and chapter is the fallback. A
        // relaunch that keeps the old extras but sets MODE to "report" therefore reads the report
        // instead of starting again.
        if ("report".equals(mode)) {
            mPresenter.getAnswerReport(recordId);
        } else if ("continue".equals(mode)) {
            mPresenter.continueAnswer(recordId);
        } else if (data != null) {
            setStartAnswerData(new Gson().fromJson(data, AssessmentDataBean.class));
        } else if (category != null) {
            // The category's assessment id arrives as a string and is parsed here; a non-numeric
            // id throws NumberFormatException.
            mPresenter.startAssessmentsExercises(project.getId(), category.getModuleId(), Integer.parseInt(category.getAssessment().getId()));
        } else {
            // Requires the PROJECT and CHAPTER_CATEGORY extras; moduleId is 0 when MODULE_ID is
            // absent.
            mPresenter.startChapterExercises(project.getId(), moduleId, chapter.getId());
        }
        // Each click takes a fresh snapshot of the field text through response(), and the
        // callbacks passed are empty.
        findViewById(R.id.btn_save).setOnClickListener(v -> mPresenter.pauseAnswer(response(), r -> { }));
        findViewById(R.id.btn_submit).setOnClickListener(v -> mPresenter.submitAnswer(response(), r -> { }, true));
        // Any MIME type may be picked with request code 1; onActivityResult checks only the result
        // code.
        findViewById(R.id.btn_upload).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), 1));
        // Redo repeats whichever start the screen came from: an assessment when a category is
        // present, otherwise the chapter with the same module id.
        findViewById(R.id.btn_redo).setOnClickListener(v -> {
            if (category != null) {
                mPresenter.launchRedoAssessment(project, category);
            } else {
                mPresenter.launchRedoChapter(project, chapter, moduleId);
            }
        });
        findViewById(R.id.btn_review).setOnClickListener(v -> {
            SubmitReviewReport report = new SubmitReviewReport();
            // Each checkbox's tag is its question id, and every box is reported. Boxes for
            // questions 7 and 9 with only 7 ticked give (7, right) and (9, wrong).
            for (CheckBox box : mReviews) {
                report.add((Integer) box.getTag(), box.isChecked() ? "right" : "wrong");
            }
            // The report's id from mData is used as the review id.
            mPresenter.submitExercisesReviewReport(mData.getAnswerReport().getId(), report);
        });
    }

    /**
     * Only forwards to BaseActivity's empty hook.
     */
    public void onReceiveMessage(MessageEvent event) {
        super.onReceiveMessage(event);
    }

    /**
     * Fills the screen from one AssessmentDataBean and stores it in mData. Saved responses
     * pre-fill the answers, and graded results are appended to each stem. A report's presence
     * switches the screen into read-only report mode, in which the answering buttons and autosave
     * are left off.
     */
    @Override
    public void setStartAnswerData(AssessmentDataBean data) {
        mData = data;
        AssessmentDataBean.AnswerReport report = data.getAnswerReport();
        // Reviewing needs both a report and the record status "reviewing"; without a report it
        // stays false even if the status matches.
        boolean reviewing = report != null && "reviewing".equals(data.getAnswerRecord().getStatus());
        ((TextView) findViewById(R.id.tv_name)).setText(data.getAssessment().getName());
        // saved maps each question id to its earlier answer text, and results maps each question
        // id to a localized grade label.
        Map<Integer, String> saved = new HashMap<>(), results = new HashMap<>();
        if (data.getAssessmentResponse() != null) {
            for (QuestionResponse response : data.getAssessmentResponse().getQuestionResponses()) {
                saved.put(response.getQuestionId(), response.getResponse());
            }
        }
        if (report != null) {
            for (AssessmentDataBean.QuestionReport result : report.getQuestionReports()) {
                String status = result.getStatus();
                // Any status other than "right" or "wrong" shows as reviewing; a null status
                // throws at the equals call.
                results.put(result.getQuestionId(), getString(status.equals("right") ? R.string.assessment_right
                        : status.equals("wrong") ? R.string.assessment_wrong : R.string.assessment_reviewing));
            }
            ((TextView) findViewById(R.id.tv_score)).setText(getString(R.string.assessment_score, report.getScore(), report.getTotalScore()));
        }
        // Stems are numbered with mAnswers.size() + 1, so a first fill gives 1, 2, 3 in list
        // order, and a second call would continue from the fields already there.
        LinearLayout list = findViewById(R.id.ll_questions);
        for (AssessmentDataBean.Question q : data.getAssessment().getQuestions()) {
            TextView stem = new TextView(this);
            stem.setText((mAnswers.size() + 1) + ". " + q.getStem() + (report == null ? "" : "  " + results.get(q.getId())));
            EditText answer = new EditText(this);
            // setText(null) leaves the field empty for a question with no saved answer.
            answer.setText(saved.get(q.getId()));
            // response() reads this tag as the question id.
            answer.setTag(q.getId());
            // Fields can be edited only while answering, that is, when there is no report.
            answer.setEnabled(report == null);
            list.addView(stem);
            list.addView(answer);
            mAnswers.add(answer);
            // Only questions without a key get a checkbox, and only while reviewing; its tag is
            // also the question id that the review button reads.
            if (reviewing && !q.isHasKey()) {
                CheckBox right = new CheckBox(this);
                right.setText(R.string.assessment_review_right);
                right.setTag(q.getId());
                list.addView(right);
                mReviews.add(right);
            }
        }
        // Answer buttons show only while answering. Redo shows only after a report on a screen
        // opened with a project, and review only while reviewing.
        findViewById(R.id.ll_answer_buttons).setVisibility(report == null ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_redo).setVisibility(report != null && getIntent().hasExtra(PROJECT) ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_review).setVisibility(reviewing ? View.VISIBLE : View.GONE);
        if (report == null) {
            // Autosave is scheduled once, 30 seconds after the data arrives, and only while
            // answering; autoSave then re-posts itself.
            mHandler.postDelayed(mAutoSave, 30000);
        }
    }

    /**
     * Builds a fresh request body from every answer field in display order, reading each field's
     * tag as the question id; the admission ticket is left unset.
     */
    private AssessmentResponseBean response() {
        AssessmentResponseBean response = new AssessmentResponseBean();
        response.setAnswerRecordId(mData.getAnswerRecord().getId());
        for (EditText answer : mAnswers) {
            response.getQuestionResponses().add(new QuestionResponse((Integer) answer.getTag(), answer.getText().toString()));
        }
        return response;
    }

    private void autoSave() {
        // While a fragment tagged "error" is showing, the save is skipped but rescheduled, so
        // saving resumes within 30 seconds of the dialog going away.
        if (getSupportFragmentManager().findFragmentByTag("error") == null) {
            mPresenter.saveAnswer(response());
        }
        mHandler.postDelayed(mAutoSave, 30000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        View focused = getWindow().getCurrentFocus();
        // The attachment goes into the focused answer field if there is one, otherwise the last
        // field, so at least one question must exist.
        EditText target = mAnswers.contains(focused) ? (EditText) focused : mAnswers.get(mAnswers.size() - 1);
        // The copy is named after the picked URI's last path segment and placed in the cache
        // directory.
        File file = new File(getCacheDir(), data.getData().getLastPathSegment());
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            // Any earlier copy is deleted first, because Files.copy without a replace option
            // throws if the target already exists.
            file.delete();
            Files.copy(in, file.toPath());
        } catch (Exception e) {
            showToast(e.getMessage());
            return;
        }
        // The reply's name and id are formatted into the attachment string and appended to the
        // chosen field, so the reference is sent with the next save, pause or submit.
        mPresenter.uploadFiles(file, json -> target.append(getString(R.string.assessment_attachment,
                json.get("name").getAsString(), json.get("id").getAsString())));
    }

    @Override
    public void redirectAssessmentReportActivity(int answerRecordId) {
        // Relaunches this activity with the same extras plus the record id and MODE set to
        // "report", then finishes, so back does not return to the answering screen.
        startActivity(new Intent(this, getClass()).putExtras(getIntent()).putExtra(ANSWER_RECORD_ID, answerRecordId).putExtra(MODE, "report"));
        finish();
    }

    @Override
    public void launchStartAnswer(AssessmentDataBean data) {
        // The data goes in as JSON and MODE is removed, so the new instance takes the
        // ASSESSMENT_DATA branch instead of report or continue; this screen is not finished.
        Intent intent = new Intent(this, getClass()).putExtras(getIntent()).putExtra(ASSESSMENT_DATA, new Gson().toJson(data));
        intent.removeExtra(MODE);
        startActivity(intent);
    }

    @Override
    public void showLoadingDialog(String message) {
        mLoading = ProgressDialog.show(this, null, message);
    }

    @Override
    public void dismissLoadingDialog() {
        // The null check covers a dismiss that arrives before any loading dialog has been shown.
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The "error" tag is the one autoSave checks before saving.
     */
    @Override
    public void showErrorDialog(String message, String buttonText, String cancelText, ESAlertDialog.DialogButtonClickListener listener) {
        // Results and autosave may arrive while the screen is in the background.
        getSupportFragmentManager().beginTransaction().add(ESAlertDialog.newInstance(message, buttonText, cancelText)
                .setDialogButtonClickListener(listener), "error").commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // Autosave is stopped and the presenter's subscriptions are cleared before teardown, so
        // neither keeps running for a destroyed screen.
        mHandler.removeCallbacks(mAutoSave);
        mPresenter.unsubscribe();
        super.onDestroy();
    }
}
