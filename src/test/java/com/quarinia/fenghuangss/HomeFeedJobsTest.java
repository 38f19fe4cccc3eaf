package com.quarinia.fenghuangss;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity1;
import com.quarinia.fenghuangss.home.course.ResourceCourseMoreActivity;
import com.quarinia.fenghuangss.home.viewpagerdetails.EventActivity;
import com.quarinia.fenghuangss.information.InformationDetailActivity;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home feed, its period/grade/subject/version filters, the banner and "course more". */
public class HomeFeedJobsTest extends HomeJobsTestBase {

    /** Opens the app's home screen and waits until every section of the feed has loaded. */
    private HomeActivity openFeed() throws Exception {
        // the start-up filter lists (getSysType) come first, as on a phone that opened the app
        waitForStartUpLists();
        HomeActivity home = start(HomeActivity.class);
        View r = root(home);
        waitForText(r, "一年级语文上册 同步精讲");      // micro-courses
        waitForText(r, "小学数学教师用书 一年级上");    // e-books
        waitForText(r, "新课标语文专题");              // topics
        waitForText(r, "一年级语文教学精选");          // teaching modules
        waitForText(r, "天地人");                     // one-lesson picks
        return home;
    }

    private static void waitForStartUpLists() throws Exception {
        waitUntil("start-up filter lists", new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return !com.quarinia.fenghuangss.baseui.BaseApplication.getInstance().getGradeList().isEmpty();
            }
        });
    }

    private static void choosePeriod(HomeActivity home, int popupId) throws Exception {
        click(home.findViewById(R.id.home_screen_period_text));
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView().findViewById(popupId));
    }

    @Test
    public void feedShowsEverySectionForThePrimaryPeriod() throws Exception {
        HomeActivity home = openFeed();
        View r = root(home);
        assertEquals("1/4", texts(home.findViewById(R.id.banner_page_indicator)).get(0));
        assertTrue(showsText(r, "小学"));
        assertTrue(showsText(r, "一年级·语文·人教版"));
        assertTrue(showsText(r, "一年级·语文"));
        // senior-school course and knowledge entries are not offered to a primary-school feed
        assertFalse(showsText(r, "高中物理实验专题"));
        assertFalse(showsText(r, "七年级英语上册 同步精讲"));
        assertEquals("121", SharePreferenceUtil.getInstance(home).getHomeVersionPeriod());
    }

    // Choosing another period reloads every section for it and remembers the choice
    @Test
    public void choosingJuniorPeriodReloadsTheSectionsForIt() throws Exception {
        HomeActivity home = openFeed();
        final View r = root(home);
        choosePeriod(home, R.id.home_screen_popup_middle);
        waitForText(r, "七年级英语上册 同步精讲");
        waitForText(r, "七年级·语文");
        assertTrue(showsText(r, "初中"));
        // each section answers on its own: the primary-school rows go once all have reloaded
        waitUntil("primary-school rows gone", new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return !showsText(r, "一年级语文上册 同步精讲") && !showsText(r, "一年级语文教学精选");
            }
        });
        assertEquals("122", SharePreferenceUtil.getInstance(home).getHomeVersionPeriod());
    }

    // Senior school has no one-lesson picks, so that section goes away
    @Test
    public void seniorPeriodHidesTheOneLessonPicks() throws Exception {
        HomeActivity home = openFeed();
        View r = root(home);
        choosePeriod(home, R.id.home_screen_popup_heigh);
        waitForText(r, "高一·语文");
        assertEquals(View.GONE, home.findViewById(R.id.one_class).getVisibility());
        assertFalse(showsText(r, "天地人"));
        assertTrue(showsText(r, "高中"));
    }

    // Before the start-up period lists arrive, the filters keep subjects and versions in their
    // own places and leave the grade open
    @Test
    public void filtersKeepTheirGroupsBeforeThePeriodsArrive() throws Exception {
        waitForStartUpLists();
        com.quarinia.fenghuangss.baseui.BaseApplication.getInstance().getPeriodList().clear();
        HomeActivity home = start(HomeActivity.class);
        waitForText(root(home), "天地人");
        assertEquals("年级·语文·人教版", texts(home.findViewById(R.id.one_class_screen_period_and_subject_and_version)).get(0));
        assertEquals("年级·语文", texts(home.findViewById(R.id.teaching_screen_period_and_subject)).get(0));
    }

    // The one-lesson filter: another subject, then OK, shows that subject's picked course
    @Test
    public void oneLessonFilterShowsThePickOfTheChosenSubject() throws Exception {
        HomeActivity home = openFeed();
        View r = root(home);
        View panel = home.findViewById(R.id.one_class_list_layout);
        assertEquals(View.GONE, panel.getVisibility());
        click(home.findViewById(R.id.one_class_screen_period_and_subject_and_version));
        assertEquals(View.VISIBLE, panel.getVisibility());
        settle(300);
        tap(home.findViewById(R.id.one_class_drawer_linear), "数学");
        waitForText(r, "一年级·数学·人教版");
        settle(500);
        click(home.findViewById(R.id.one_class_ok_text));
        waitForText(r, "数一数");
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(showsText(r, "天地人"));
    }

    // The one-lesson filter will not look up a pick once its subject is unticked
    @Test
    public void oneLessonFilterRefusesOkWithoutASubject() throws Exception {
        HomeActivity home = openFeed();
        View r = root(home);
        View panel = home.findViewById(R.id.one_class_list_layout);
        click(home.findViewById(R.id.one_class_screen_period_and_subject_and_version));
        settle(300);
        tap(home.findViewById(R.id.one_class_drawer_linear), "语文");     // the chosen one: untick it
        waitForText(r, "一年级·学科·人教版");
        settle(500);
        click(home.findViewById(R.id.one_class_ok_text));
        assertEquals("请选择学科", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(showsText(home.findViewById(R.id.one_class_screen_recy), "天地人"));
    }

    // The teaching-modules filter: another subject, then OK, shows that subject's modules
    @Test
    public void teachingFilterShowsTheModulesOfTheChosenSubject() throws Exception {
        HomeActivity home = openFeed();
        View r = root(home);
        click(home.findViewById(R.id.teaching_screen_period_and_subject));
        settle(300);
        tap(home.findViewById(R.id.teaching_screen_list_drawer_linear), "数学");
        assertTrue(showsText(r, "一年级·数学"));
        click(home.findViewById(R.id.teaching_screen_ok));
        waitForText(r, "一年级数学教学精选");
        assertFalse(showsText(r, "一年级语文教学精选"));
    }

    // Each banner target type opens its own screen
    @Test
    public void bannerPagesOpenTheArticleCourseAndEvent() throws Exception {
        loggedInAs("1");
        HomeActivity home = openFeed();
        List<View> pages = bannerPictures(home);
        assertEquals(4, pages.size());

        click(pages.get(0));
        Intent article = lastStarted();
        assertEquals(InformationDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1", article.getStringExtra("id"));

        click(pages.get(1));
        Intent course = lastStarted();
        assertEquals(CourseDetailActivity1.class.getName(), course.getComponent().getClassName());
        assertEquals("4", course.getStringExtra("id"));

        click(pages.get(2));
        Intent event = lastStarted();
        assertEquals(EventActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("1", event.getStringExtra("actId"));

        click(pages.get(3));           // a plain picture: goes nowhere
        assertNull(lastStarted());

        click(pages.get(0));
        Activity info = openLastStarted();
        waitForText(root(info), "2026年秋季教研工作安排");
    }

    // Article and course banners ask a visitor to log in first; the event banner does not
    @Test
    public void bannerAsksAVisitorToLogInExceptForTheEvent() throws Exception {
        HomeActivity home = openFeed();
        List<View> pages = bannerPictures(home);
        click(pages.get(1));
        assertEquals(LoginActivity.class.getName(), lastStarted().getComponent().getClassName());
        click(pages.get(2));
        assertEquals(EventActivity.class.getName(), lastStarted().getComponent().getClassName());
    }

    // "course more" opens the course list of the category chosen in the micro-course tabs
    @Test
    public void courseMoreOpensTheListOfTheChosenCategory() throws Exception {
        HomeActivity home = openFeed();
        View r = root(home);
        RadioButton train = (RadioButton) textView(home.findViewById(R.id.header_course_horizontal), "教师培训");
        click(train);
        waitForText(r, "新课标解读与教学实践");
        assertFalse(showsText(r, "一年级语文上册 同步精讲"));
        click(home.findViewById(R.id.header_course_more));
        Intent more = lastStarted();
        assertEquals(ResourceCourseMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("教师培训", more.getStringExtra("keyWord"));
        assertEquals("2002", more.getStringExtra("typeId"));
        Activity list = startNextFrom(more);
        waitForText(root(list), "新课标解读与教学实践");
        assertFalse(showsText(root(list), "一年级语文上册 同步精讲"));
    }

    private static Activity startNextFrom(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static List<View> bannerPictures(HomeActivity home) {
        List<View> out = new ArrayList<>();
        collectById(home.findViewById(R.id.top_pager), R.id.pic_viewPager, out);
        return out;
    }

}
