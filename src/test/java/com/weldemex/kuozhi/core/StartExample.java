/*
 * Runs one launch path end to end without assertions. It starts SchoolApiServer, then opens
 * CourseStudyActivity and clicks its menu button. It then opens MainAssessmentActivity for project
 * 1, module 1 and assessment 1. Finally it prints the visible text of the course screen, its
 * latest dialog and the assessment screen.
 */
package com.weldemex.kuozhi.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.weldemex.kuozhi.core.bean.study.itembank.exercises.*;
import com.weldemex.kuozhi.core.ui.study.assessment.MainAssessmentActivity;
import com.weldemex.kuozhi.core.ui.study.course.v2.CourseStudyActivity;
import com.weldemex.kuozhi.server.SchoolApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

// README's start command: the API stand-in, then the host's part under Robolectric.
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        // 8089 matches ApiFactory's default base URL; this class sets no kuozhi.api.url, so any
        // other port would leave the activity's requests unanswered.
        SchoolApiServer.start(8089);
        Activity course = Robolectric.setupActivity(CourseStudyActivity.class);
        course.findViewById(R.id.btnMenu).performClick();
        // The Gson-built beans carry only the ids the screen is given: project 1, module 1 and
        // assessment "1".
        Activity assessment = Robolectric.buildActivity(MainAssessmentActivity.class, new Intent(course, MainAssessmentActivity.class)
                .putExtra(MainAssessmentActivity.PROJECT, new Gson().fromJson("{id:1}", ItemBankExercisesProject.class))
                .putExtra(MainAssessmentActivity.ASSESSMENT_CATEGORY, new Gson().fromJson("{module_id:1,assessment:{id:'1'}}", AssessmentCategory.class)))
                .setup().get();
        // Requests run on an io thread and post their results to the main looper, so the code
        // sleeps for the response and then idles the looper to run the posted work.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("CourseStudyActivity: " + shadowOf(course.getWindow().getDecorView()).innerText());
        // Assumes the latest dialog is still the menu opened by the btnMenu click.
        System.out.println("Its menu: " + shadowOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).innerText());
        System.out.println("MainAssessmentActivity: " + shadowOf(assessment.getWindow().getDecorView()).innerText());
    }
}
