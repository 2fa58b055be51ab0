package com.weldemex.kuozhi.core.ui.study.assessment;

import static com.weldemex.kuozhi.core.R.id.*;
import static com.weldemex.kuozhi.core.ui.study.assessment.MainAssessmentActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.weldemex.kuozhi.core.bean.study.itembank.exercises.*;
import com.weldemex.kuozhi.server.SchoolApiServer;

import java.io.ByteArrayInputStream;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainAssessmentActivityTest {
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(20_000_000);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static MainAssessmentActivity launch(Intent intent) {
        MainAssessmentActivity activity = Robolectric.buildActivity(MainAssessmentActivity.class, intent).setup().get();
        waitFor(() -> activity.mData != null);
        return activity;
    }

    // Clicks, then opens the screen that replaced this one.
    private static MainAssessmentActivity next(MainAssessmentActivity activity, int button) {
        activity.findViewById(button).performClick();
        waitFor(activity::isFinishing);
        return launch(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void answerPauseContinueSubmitReviewRedoAndStaleTicket() {
        SchoolApiServer server = SchoolApiServer.start(0);
        System.setProperty("kuozhi.api.url", "http://127.0.0.1:" + server.getPort() + "/api/");
        Intent assessment = new Intent(RuntimeEnvironment.getApplication(), MainAssessmentActivity.class)
                .putExtra(PROJECT, new Gson().fromJson("{id:1}", ItemBankExercisesProject.class))
                .putExtra(ASSESSMENT_CATEGORY, new Gson().fromJson("{module_id:1,assessment:{id:'1'}}", AssessmentCategory.class));
        MainAssessmentActivity answering = launch(assessment);
        Uri file = Uri.parse("content://files/weld.txt");
        shadowOf(answering.getContentResolver()).registerInputStream(file, new ByteArrayInputStream("abc".getBytes()));
        answering.findViewById(btn_upload).performClick();
        shadowOf(answering).receiveResult(shadowOf(answering).getNextStartedActivity(), -1, new Intent().setData(file));
        waitFor(() -> answering.mAnswers.get(2).getText().toString().equals("\n[附件] weld.txt (2)"));
        answering.mAnswers.get(0).setText(" a ");
        answering.findViewById(btn_save).performClick();
        waitFor(answering::isFinishing);

        MainAssessmentActivity continued = launch(new Intent(assessment).putExtra(MODE, "continue").putExtra(ANSWER_RECORD_ID, 1));
        assertEquals(" a ", continued.mAnswers.get(0).getText().toString());
        assertNotEquals(answering.mData.getAnswerRecord().getAdmissionTicket(), continued.mData.getAnswerRecord().getAdmissionTicket());
        MainAssessmentActivity report = next(continued, btn_submit);
        assertEquals("得分：1 / 3", ((TextView) report.findViewById(tv_score)).getText().toString());
        report.mReviews.get(0).setChecked(true);
        MainAssessmentActivity reviewed = next(report, btn_review);
        assertEquals("finished", reviewed.mData.getAnswerRecord().getStatus());
        assertEquals("得分：2 / 3", ((TextView) reviewed.findViewById(tv_score)).getText().toString());

        MainAssessmentActivity redone = next(reviewed, btn_redo);
        redone.findViewById(btn_save).performClick();
        waitFor(redone::isFinishing);

        // A start elsewhere replaces the stored ticket: the older screen's save then only offers to exit.
        MainAssessmentActivity older = launch(assessment);
        launch(assessment);
        older.findViewById(btn_save).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView exit = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("退出答题", exit.getText().toString());
        exit.performClick();
        assertTrue(older.isFinishing());
        server.stop();
    }
}
