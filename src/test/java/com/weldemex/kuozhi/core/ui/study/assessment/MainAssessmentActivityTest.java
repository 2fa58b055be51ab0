/*
 * Drives MainAssessmentActivity against a SchoolApiServer that keeps its records in memory,
 * through a whole answering cycle and through two save failures. launch points ApiFactory at the
 * server and waits for the screen's data. next clicks a button that finishes the screen and
 * launches the activity it started. saveFailsWith clicks save and returns the error dialog's
 * confirm button. The server numbers records and uploads from 1, so the first record of each
 * server is id 1.
 */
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

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainAssessmentActivityTest {
    /**
     * Port 0 lets the system pick a free port, read back through getPort; JUnit builds a new
     * instance per test, so each test gets its own server.
     */
    private SchoolApiServer mServer = SchoolApiServer.start(0);
    // Assessment 1 of the stand-in's bank.
    private final Intent mAssessment = new Intent(RuntimeEnvironment.getApplication(), MainAssessmentActivity.class)
            .putExtra(PROJECT, new Gson().fromJson("{id:1}", ItemBankExercisesProject.class))
            .putExtra(ASSESSMENT_CATEGORY, new Gson().fromJson("{module_id:1,assessment:{id:'1'}}", AssessmentCategory.class));

    @After
    public void stop() {
        mServer.stop();
    }

    /**
     * Polls up to 250 times, 20 ms apart (about five seconds), idling the main looper each round
     * so callbacks posted from io threads run; the final assert fails if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(20_000_000);
        }
        assertTrue(condition.getAsBoolean());
    }

    private MainAssessmentActivity launch(Intent intent) {
        // Set before the activity is built because ApiFactory reads this property each time it
        // creates a service.
        System.setProperty("kuozhi.api.url", "http://127.0.0.1:" + mServer.getPort() + "/api/");
        MainAssessmentActivity activity = Robolectric.buildActivity(MainAssessmentActivity.class, intent).setup().get();
        // The later assertions read mData, so this waits until the screen's first response has
        // filled it.
        waitFor(() -> activity.mData != null);
        return activity;
    }

    // Clicks, then opens the screen that replaced this one.
    private MainAssessmentActivity next(MainAssessmentActivity activity, int button) {
        activity.findViewById(button).performClick();
        // Waiting for isFinishing makes sure the clicked action has finished before the started
        // intent is read.
        waitFor(activity::isFinishing);
        // The intent the old screen started is launched again, with this test's server URL still
        // set.
        return launch(shadowOf(activity).getNextStartedActivity());
    }

    private static TextView saveFailsWith(MainAssessmentActivity activity, String message) {
        activity.findViewById(btn_save).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog.getButton(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void uploadPauseContinueSubmitReviewAndRedo() {
        MainAssessmentActivity answering = launch(mAssessment);
        Uri file = Uri.parse("content://files/weld.txt");
        // Registers three bytes under the uri, so the screen can read the file when the picked uri
        // arrives.
        shadowOf(answering.getContentResolver()).registerInputStream(file, new ByteArrayInputStream("abc".getBytes()));
        answering.findViewById(btn_upload).performClick();
        // -1 is Activity.RESULT_OK; this hands the screen the uri as if the picker had returned
        // it.
        shadowOf(answering).receiveResult(shadowOf(answering).getNextStartedActivity(), -1, new Intent().setData(file));
        // The third answer field gains the file line. "(2)" is the upload's id: the start call
        // took id 1 for record 1, so the upload got 2, while its size is 3.
        waitFor(() -> answering.mAnswers.get(2).getText().toString().equals("\n[附件] weld.txt (2)"));
        // The spaces check that saved text comes back unchanged; the server trims answers only
        // when scoring.
        answering.mAnswers.get(0).setText(" a ");
        answering.findViewById(btn_save).performClick();
        waitFor(answering::isFinishing);

        // Record 1 is the one just saved; continue restores its stored response and issues a new
        // admission ticket, as the next two checks confirm.
        MainAssessmentActivity continued = launch(new Intent(mAssessment).putExtra(MODE, "continue").putExtra(ANSWER_RECORD_ID, 1));
        assertEquals(" a ", continued.mAnswers.get(0).getText().toString());
        assertNotEquals(answering.mData.getAnswerRecord().getAdmissionTicket(), continued.mData.getAnswerRecord().getAdmissionTicket());
        MainAssessmentActivity report = next(continued, btn_submit);
        // The score counts questions marked right, out of the total number of questions: here one
        // right, one wrong and one awaiting review, matching the statuses the next regex looks
        // for.
        assertEquals("得分：1 / 3", ((TextView) report.findViewById(tv_score)).getText().toString());
        assertTrue(shadowOf(report.<android.view.View>findViewById(ll_questions)).innerText().matches("(?s).*正确.*错误.*待批阅.*"));
        // Ticking the first review box marks the question awaiting review as right, so after the
        // review call the score becomes 2 / 3 and the record finished.
        report.mReviews.get(0).setChecked(true);
        MainAssessmentActivity reviewed = next(report, btn_review);
        assertEquals("finished", reviewed.mData.getAnswerRecord().getStatus());
        assertEquals("得分：2 / 3", ((TextView) reviewed.findViewById(tv_score)).getText().toString());

        // Redo starts a new record, so its id cannot be 1; saving it must still close the screen.
        MainAssessmentActivity redone = next(reviewed, btn_redo);
        assertNotEquals(1, redone.mData.getAnswerRecord().getId());
        redone.findViewById(btn_save).performClick();
        waitFor(redone::isFinishing);
    }

    @Test
    public void networkErrorRetriesAndStaleTicketOnlyExits() {
        MainAssessmentActivity first = launch(mAssessment);
        int port = mServer.getPort();
        // With the server down, the next save fails with an I/O error, and the dialog offers a
        // retry button.
        mServer.stop();
        TextView retry = saveFailsWith(first, "网络异常，保存失败");
        // Restarting on the same port keeps the URL that the first screen's service already uses.
        mServer = SchoolApiServer.start(port);
        MainAssessmentActivity second = launch(mAssessment); // the restarted stand-in is empty: record 1 again
        retry.performClick();
        // Record 1 on the new server holds the ticket just issued to the second screen, and the
        // server rejects any other ticket, so the first screen finishing shows that its retry sent
        // that newer ticket.
        waitFor(first::isFinishing);

        launch(mAssessment); // a newer record's ticket replaces the stored one
        // The third launch created record 2 with a new ticket, so the ticket now sent for record 1
        // is rejected; this error offers only an exit button.
        TextView exit = saveFailsWith(second, "答题凭证已失效，请重新进入");
        assertEquals("退出答题", exit.getText().toString());
        exit.performClick();
        // The exit button closes the screen instead of retrying.
        assertTrue(second.isFinishing());
    }
}
