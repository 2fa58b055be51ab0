/*
 * Builds a fixed lookup table that tells EventBus which methods on each listed screen class
 * receive events, so it need not scan those classes by reflection. The static initializer fills
 * one class-keyed map through putIndex, and EventBus later reads it through getSubscriberInfo
 * whenever a subscriber of that class is registered. Each entry names a handler method, the event
 * class it takes, the thread it runs on, a priority and whether it is sticky. Handler names and
 * parameter types must match the real methods on the listed class, or registration of that class
 * fails.
 */
package com.weldemex.kuozhi.core;

import com.weldemex.kuozhi.core.bean.event.ErrorBookFilterChooseEvent;
import com.weldemex.kuozhi.core.bean.event.MessageEvent;
import com.weldemex.kuozhi.core.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.core.ui.base.standard.BaseDialogFragment;
import com.weldemex.kuozhi.core.ui.base.standard.BaseFragment;
import com.weldemex.kuozhi.core.ui.message.NewsFragment;
import com.weldemex.kuozhi.core.ui.message.im.NewsActivity;
import com.weldemex.kuozhi.core.ui.message.imChat.ClassroomChatActivity;
import com.weldemex.kuozhi.core.ui.message.imChat.CourseChatActivity;
import com.weldemex.kuozhi.core.ui.message.imList.FriendListActivity;
import com.weldemex.kuozhi.core.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.kuozhi.core.ui.study.assessment.MainAssessmentActivity;
import com.weldemex.kuozhi.core.ui.study.classroom.ClassroomActivity;
import com.weldemex.kuozhi.core.ui.study.course.CourseProjectActivity;
import com.weldemex.kuozhi.core.ui.study.course.v2.CourseStudyActivity;
import com.weldemex.kuozhi.core.ui.study.course.v2.catalogue.CourseCatalogueFragment;
import com.weldemex.kuozhi.core.ui.study.courseset.CourseSetActivity;
import com.weldemex.kuozhi.core.ui.study.download.v1.DownloadManagerActivity;
import com.weldemex.kuozhi.core.ui.study.download.v1.DownloadSelectActivity;
import com.weldemex.kuozhi.core.ui.study.download.v2.CourseCacheManagerActivity;
import com.weldemex.kuozhi.core.ui.study.errorbook.detail.fragment.CourseFilterChooseFragment;
import com.weldemex.kuozhi.core.ui.study.itembank.exercises.study.ItemBankExerciseStudyActivity;
import com.weldemex.kuozhi.core.ui.study.itembank.exercises.unjoin.ItemBankExerciseActivity;
import com.weldemex.kuozhi.core.ui.study.task.catalog.CourseTasksFragment;
import com.weldemex.kuozhi.core.ui.study.task.catalog.CourseTasksGammaFragment;
import com.weldemex.kuozhi.core.ui.study.tasks.homework.HomeworkActivity;
import com.weldemex.kuozhi.core.ui.study.tasks.homework.common.HWQuestionFragment;
import com.weldemex.kuozhi.core.ui.study.tasks.testpaper.EssayFragment;
import com.weldemex.kuozhi.core.ui.study.tasks.testpaper.QuestionTypeBaseFragment;
import com.weldemex.kuozhi.core.ui.study.tasks.testpaper.SelectQuestionFragment;
import com.weldemex.kuozhi.core.ui.study.tasks.testpaper.TestpaperActivity;
import com.weldemex.kuozhi.core.ui.study.tasks.video.LessonVideoPlayerActivity;
import com.weldemex.kuozhi.core.ui.study.thread.DiscussDetailActivity;
import com.weldemex.kuozhi.core.ui.user.login.LoginActivity;
import com.weldemex.kuozhi.core.ui.user.mine.MineFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * EventBus asks this index at each level of a registered subscriber's class hierarchy, so entries
 * for BaseActivity, BaseFragment and BaseDialogFragment also supply handlers for their subclasses.
 */
public class ESEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class; filled once during class initialization and only read
     * afterwards.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Must exist before the putIndex calls below, which all write into it.
        SUBSCRIBER_INDEX = new HashMap<>();

        // The five-argument form is name, event type, thread mode, priority, sticky. Here
        // onReceiveMessage is sticky and POSTING, so on registration it gets the latest sticky
        // MessageEvent at once on the registering thread, and later posts run on the posting
        // thread. The two MAIN handlers are not sticky and see only events posted after
        // registration.
        putIndex(new SimpleSubscriberInfo(CourseTasksGammaFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.POSTING, 0, true),
                new SubscriberMethodInfo("onFinishTask", MessageEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onBackStudy", MessageEvent.class, ThreadMode.MAIN),
        }));

        // The three-argument form leaves priority at 0 and sticky off, so onDownloadStatus runs on
        // the main thread for each MessageEvent posted while registered.
        putIndex(new SimpleSubscriberInfo(DownloadSelectActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onDownloadStatus", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(CourseChatActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onClearMessage", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(FriendListActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.POSTING, 0, true),
        }));
        // Sticky MAIN handler: registering the activity delivers the most recent sticky
        // MessageEvent, if any, on the main thread before any newer posts.
        putIndex(new SimpleSubscriberInfo(ItemBankExerciseStudyActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
        }));
        putIndex(new SimpleSubscriberInfo(TestpaperActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onChangerAnswerMessage", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EssayFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPictureMessage", MessageEvent.class, ThreadMode.MAIN),
        }));

        // Same three handlers and settings as the CourseTasksGammaFragment entry, so both
        // fragments react alike to one posted MessageEvent.
        putIndex(new SimpleSubscriberInfo(CourseCatalogueFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.POSTING, 0, true),
                new SubscriberMethodInfo("onFinishTask", MessageEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onBackStudy", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ConfirmOrderActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MineFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.MAIN),
        }));

        // The two-argument form uses ThreadMode.POSTING, priority 0 and no sticky delivery, so the
        // handler runs on whatever thread posted the event.
        putIndex(new SimpleSubscriberInfo(MainAssessmentActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class),
        }));

        // A registered BaseActivity subclass receives both handlers: onReceiveMessage on the main
        // thread and onCredentialExpired on the posting thread, both for every MessageEvent.
        putIndex(new SimpleSubscriberInfo(BaseActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCredentialExpired", MessageEvent.class),
        }));

        // Like the other sticky MAIN entries, a sticky MessageEvent posted before this activity
        // registers still reaches it once it registers.
        putIndex(new SimpleSubscriberInfo(LoginActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The only entry keyed on ErrorBookFilterChooseEvent, so this fragment's handler ignores
        // MessageEvent posts and reacts solely to filter-choice events.
        putIndex(new SimpleSubscriberInfo(CourseFilterChooseFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReceiveMessage", ErrorBookFilterChooseEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ClassroomActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
        }));
        putIndex(new SimpleSubscriberInfo(ClassroomChatActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onClearChatHistory", MessageEvent.class, ThreadMode.MAIN),
        }));

        // POSTING and non-sticky by default, unlike most entries here that force the main thread.
        putIndex(new SimpleSubscriberInfo(SelectQuestionFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class),
        }));

        // Two handlers take the same event type, so each MessageEvent posted reaches both; only
        // onReceiveStickyMessage also gets the stored sticky event on registration.
        putIndex(new SimpleSubscriberInfo(CourseProjectActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onBackStudyVisible", MessageEvent.class, ThreadMode.MAIN),
        }));
        // Both handlers receive every MessageEvent on the main thread; telling them apart is left
        // to the handler code.
        putIndex(new SimpleSubscriberInfo(CourseCacheManagerActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLiveCloudUpdatePlayerMessage", MessageEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLiveCloudReplayMessage", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(HWQuestionFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPictureMessage", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(HomeworkActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReceiveAnswerMessage", MessageEvent.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(ItemBankExerciseActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Three MessageEvent handlers; at registration only the sticky one is called, and after
        // that every post is delivered to all three on the main thread.
        putIndex(new SimpleSubscriberInfo(CourseStudyActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onBackStudyVisible", MessageEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onReceiveSpeedRate", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(CourseSetActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
        }));
        // onRefreshMessage here is sticky, as in the NewsActivity entry below, so either screen
        // picks up the last sticky refresh event when it registers.
        putIndex(new SimpleSubscriberInfo(NewsFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRefreshMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
        }));
        putIndex(new SimpleSubscriberInfo(NewsActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRefreshMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Keyed on QuestionTypeBaseFragment itself; subclasses such as EssayFragment inherit this
        // handler through the hierarchy walk in addition to their own entries.
        putIndex(new SimpleSubscriberInfo(QuestionTypeBaseFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRefreshTestPaperMessage", MessageEvent.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(DiscussDetailActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
        }));
        // Both handlers are sticky, so on registration each is handed the same latest sticky
        // MessageEvent: onReceiveMessage on the registering thread, onFinishTask on the main
        // thread.
        putIndex(new SimpleSubscriberInfo(CourseTasksFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.POSTING, 0, true),
                new SubscriberMethodInfo("onFinishTask", MessageEvent.class, ThreadMode.MAIN, 0, true),
        }));
        // Applies to every BaseFragment subclass that registers, alongside any handlers from the
        // subclass's own entry.
        putIndex(new SimpleSubscriberInfo(BaseFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(LessonVideoPlayerActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(BaseDialogFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.MAIN),
        }));

        // Non-sticky and on the posting thread, since only name and event type are given.
        putIndex(new SimpleSubscriberInfo(DownloadManagerActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("getReceiveDeleteVideoCacheMessage", MessageEvent.class),
        }));
    }

    /**
     * Uses the class the info describes as the key; a second call for the same class would replace
     * the earlier entry, leaving one entry per class.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * The array inside each entry is turned into subscriber methods when EventBus reads it; that
     * lookup is by method name and event type on the listed class.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Matching is by exact class only. A subclass that is not listed gets null here, even if
        // its parent is listed. Returning null makes EventBus find that class's subscriber methods
        // by reflection instead.
        return SUBSCRIBER_INDEX.get(subscriberClass);
    }
}
