/*
 * Robolectric tests that drive the app's community screens (finding and joining a community,
 * choosing the default community, browsing a community's tabs, topics, members and follows) and
 * check two things after each action: the text the screens show and the rows that server.store
 * holds. Most tests log a user in by id, start HomeActivity or open a community through
 * openCommunity, switch tabs and pager pages with the helpers at the bottom, and reach the next
 * screen with startNext or nextStarted. The list helpers find rows by the texts their adapter
 * renders, scroll a row into view before clicking it, and wrap each wait so that a failure reports
 * what was on screen. freshEventBus clears the shared EventBus default instance before and after
 * every test.
 */
package com.quarinia.fenghuangss;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarinia.fenghuangss.bean.FollowMsgEvent;
import com.quarinia.fenghuangss.course.professych.MyCourseNewWareListActivity;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.bookstore.BookDetailsActivity;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity1;
import com.quarinia.fenghuangss.home.mycommunity.CommNoticeDetailsActivity;
import com.quarinia.fenghuangss.home.mycommunity.CommTopicDetailsActivity;
import com.quarinia.fenghuangss.home.mycommunity.CommunityDetailsActivity;
import com.quarinia.fenghuangss.home.mycommunity.MemberDetailsActivity2;
import com.quarinia.fenghuangss.home.mycommunity.MyCommunityActivity;
import com.quarinia.fenghuangss.home.mycommunity.MyMemberListActivity;
import com.quarinia.fenghuangss.home.mycommunity.OrgVerificationActivity;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.post.DiscussPostActivity;
import com.quarinia.fenghuangss.view.customview.CustomPullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The community jobs: find and join a community, my communities and the default one, browse a
 * community, community topics, members and follows.
 */
public class CommunityJobsTest extends AppTestBase {

    // ---- find and join ----

    // The community tab lists the communities, a search narrows them, and the user applies to
    // join one from its detail page; the application waits for review.
    @Test
    public void searchingACommunityAndApplyingToJoinLeavesAPendingApplication() throws Exception {
        // User 1 starts out as a member of some communities but has not applied to the one this
        // test joins. The later checks against orgId 3 depend on that.
        loggedInAs("1");
        HomeActivity home = start(HomeActivity.class);
        final View tab = communityTab(home);
        // All three communities have to be listed before the search, so that the search can be
        // seen to narrow the list.
        waitRows(tab, R.id.fragment_book_listview, "凤凰实验学校", "市教研中心", "青年教师成长营");

        EditText search = (EditText) tab.findViewById(R.id.wisdom_search_edit);
        // The search term is only part of one community's name. The wait below passes only when
        // that row is present and another community's row is gone, so a search that matches
        // exactly, or that filters nothing, fails the test.
        type(search, "成长营");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil("the search result", new Callable<Boolean>() {
            public Boolean call() {
                List<String> t = rows(tab, R.id.fragment_book_listview);
                return t.contains("青年教师成长营") && !t.contains("凤凰实验学校");
            }
        });

        click(row(tab, R.id.fragment_book_listview, "青年教师成长营"));
        // startNext takes the activity that the row click started, which is the community's detail
        // page.
        CommunityDetailsActivity details = (CommunityDetailsActivity) startNext(home);
        TextView add = (TextView) details.findViewById(R.id.comm_details_add);
        assertEquals("申请加入", add.getText().toString());
        click(add);
        OrgVerificationActivity form = (OrgVerificationActivity) startNext(details);
        type(form.findViewById(R.id.org_verification_name_edit), "张老师");
        type(form.findViewById(R.id.org_verification_school_edit), "实验小学");
        // The right-hand title view of the form acts as its send button.
        click(form.findViewById(R.id.include_comm_right_title));
        final Activity sent = form;
        // The form closes itself only after it has submitted. Waiting for isFinishing therefore
        // orders the store checks below after the request.
        waitUntil("the form closed", new Callable<Boolean>() {
            public Boolean call() {
                return sent.isFinishing();
            }
        });
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        // The joined community is stored with orgId 3. Status "0" is the waiting state that the
        // detail page shows as "待审核" (see the next test, which seeds such a row).
        Map<String, Object> a = server.store.where("org_applies", "orgId", "3").get(0);
        assertEquals("1", String.valueOf(a.get("userId")));
        assertEquals("张老师", a.get("userName"));
        assertEquals("实验小学", a.get("school"));
        assertEquals("0", String.valueOf(a.get("status")));
        assertEquals("待审核", add.getText().toString());
        // An application alone adds no membership row. Review is what would make the user a
        // member.
        assertTrue(server.store.where("org_users", "orgId", "3").isEmpty());
        // the tab reloads on the application: the row now says it waits for review
        waitRows(tab, R.id.fragment_book_listview, "待审核");
    }

    // The verification form sends nothing until both the name and the school are filled.
    @Test
    public void anApplicationWithoutNameOrSchoolIsRefused() throws Exception {
        // Each refusal is checked by the toast that names the missing field, and the name is
        // tested before the school.
        CommunityDetailsActivity details = openCommunity("1", "青年教师成长营");
        click(details.findViewById(R.id.comm_details_add));
        OrgVerificationActivity form = (OrgVerificationActivity) startNext(details);
        View send = form.findViewById(R.id.include_comm_right_title);

        click(send);
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        type(form.findViewById(R.id.org_verification_name_edit), "张老师");
        // A school made only of spaces is refused like an empty one, so the form checks the
        // trimmed text.
        type(form.findViewById(R.id.org_verification_school_edit), "   ");
        click(send);
        assertEquals("请输入学校名称", ShadowToast.getTextOfLatestToast());
        // The settle gives any request that was wrongly sent time to reach the store before the
        // emptiness check.
        settle(500);
        assertTrue(server.store.table("org_applies").isEmpty());
        assertFalse(form.isFinishing());
    }

    // A community the user already belongs to offers no join button; one whose application
    // waits shows "待审核" and tapping it sends nothing again.
    @Test
    public void membersAndWaitingApplicantsCannotApplyAgain() throws Exception {
        // Seeds a waiting application (status 0) by user 1 for community 3. The status is an
        // Integer here, which is why the helpers compare values through String.valueOf.
        Map<String, Object> apply = new LinkedHashMap<>();
        apply.put("orgId", "3");
        apply.put("userId", "1");
        apply.put("userName", "张老师");
        apply.put("school", "实验小学");
        apply.put("status", 0);
        server.store.insert("org_applies", "id", apply);

        // User 1 is already a member of this community, so the detail page hides the join button
        // entirely.
        CommunityDetailsActivity mine = openCommunity("1", "凤凰实验学校");
        assertEquals(View.GONE, mine.findViewById(R.id.comm_details_add).getVisibility());

        CommunityDetailsActivity waiting = openCommunity("1", "青年教师成长营");
        TextView add = (TextView) waiting.findViewById(R.id.comm_details_add);
        assertEquals("待审核", add.getText().toString());
        click(add);
        // Tapping "待审核" must start no form. The store still holds only the seeded application.
        assertNull(nextStarted());
        assertEquals(1, server.store.table("org_applies").size());
    }

    // Without a login the join button and the member list lead to the login screen.
    @Test
    public void joiningOrSeeingMembersWithoutLoginAsksToLogIn() throws Exception {
        // A null uid skips loggedInAs, so no user is logged in on this run.
        CommunityDetailsActivity details = openCommunity(null, "市教研中心");
        TextView add = (TextView) details.findViewById(R.id.comm_details_add);
        assertEquals("申请加入", add.getText().toString());
        click(add);
        // Both the join button and the member count (the next click) must lead to LoginActivity
        // instead of their own screens.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(server.store.table("org_applies").isEmpty());

        click(details.findViewById(R.id.comm_details_title_teachers));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ---- my communities ----

    // Mine -> my communities lists the user's communities with the default marked; making
    // another one the default moves the mark, on the server and on the Mine tab.
    @Test
    public void settingAnotherDefaultCommunityMovesTheMark() throws Exception {
        // User 2 belongs to two communities, and community 2 is the default. That is why the Mine
        // tab shows its name first.
        loggedInAs("2");
        HomeActivity home = start(HomeActivity.class);
        settle(300);
        click(home.findViewById(R.id.home_mine));
        settle(300);
        // The Mine tab is a fragment of the home screen, so its view comes from the fragment that
        // is visible now, not from a new activity.
        final View mine = StartTest.visibleFragment(home).getView();
        waitText(mine, "市教研中心");
        click(mine.findViewById(R.id.personal_my_community));
        MyCommunityActivity list = (MyCommunityActivity) startNext(home);
        View root = list.getWindow().getDecorView();
        waitRows(root, R.id.my_community_listview, "凤凰实验学校", "市教研中心");
        // The mark is looked for among the texts of one row only, so "默认" in another row does not
        // count.
        assertTrue(texts(row(root, R.id.my_community_listview, "市教研中心")).contains("默认"));
        assertFalse(texts(row(root, R.id.my_community_listview, "凤凰实验学校")).contains("默认"));

        // The flag view in each row opens a popup. Its first option makes that row's community the
        // default.
        click(row(root, R.id.my_community_listview, "凤凰实验学校").findViewById(R.id.myComm_item_dialog_flag));
        settle(200);
        // The popup is not part of the activity's views, so it is reached through the application
        // shadow's latest PopupWindow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView().findViewById(R.id.default_comm_text1));
        waitUntil("the new default", new Callable<Boolean>() {
            public Boolean call() {
                // The server must keep exactly one default per user. After the switch, membership
                // (1,2) has isDefault 1 and (2,2) has isDefault 0.
                return "1".equals(String.valueOf(membership("1", "2").get("isDefault")));
            }
        });
        assertEquals("0", String.valueOf(membership("2", "2").get("isDefault")));
        // The list redraws after the server reply, so the mark on the new row is awaited, not
        // asserted at once.
        waitUntil("the default shown", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return texts(row(root, R.id.my_community_listview, "凤凰实验学校")).contains("默认");
            }
        });
        assertFalse(texts(row(root, R.id.my_community_listview, "市教研中心")).contains("默认"));
        // The Mine tab, which is still alive under this activity, also shows the new default
        // community's name.
        waitText(mine, "凤凰实验学校");
    }

    // A user in no community sees the prompt, which leads to the community tab.
    @Test
    public void withoutCommunitiesThePromptLeadsToTheCommunityTab() throws Exception {
        // Deleting every org_users row of user 3 leaves that user with no community, which shows
        // the empty prompt.
        server.store.delete("org_users", "userId", "3");
        loggedInAs("3");
        final MyCommunityActivity list = start(MyCommunityActivity.class);
        waitText(list.getWindow().getDecorView(), "尚未加入社区");
        // clickText wants an exact, visible match. That keeps the prompt line, whose text only
        // contains "社区", from being clicked instead of the link.
        clickText(list.getWindow().getDecorView(), "社区");
        Intent next = nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The home screen is reopened with the homeFlag extra set to 2, and -1 would mean the
        // extra is missing.
        assertEquals(2, next.getIntExtra("homeFlag", -1));
    }

    // ---- browse a community ----

    // The Mine tab's default community opens the community; its notice tab lists the
    // notices, newest first, and a notice opens with its text.
    @Test
    public void theDefaultCommunitysNoticeOpensWithItsText() throws Exception {
        // User 1's default community is the school community, so the Mine tab's community entry
        // opens that community's page.
        loggedInAs("1");
        HomeActivity home = start(HomeActivity.class);
        settle(300);
        click(home.findViewById(R.id.home_mine));
        settle(300);
        View mine = StartTest.visibleFragment(home).getView();
        waitText(mine, "凤凰实验学校");
        click(mine.findViewById(R.id.personal_my_community_parent));
        CommunityDetailsActivity details = (CommunityDetailsActivity) startNext(home);
        // The header shows the member count with the suffix that links to the member list, here
        // three members.
        assertTrue(shown(details).contains("3位老师>"));

        View notices = page(details, 0);
        waitRows(notices, R.id.fragment_book_listview, "班主任培训开班", "秋季学期教研安排");
        List<String> rows = rows(notices, R.id.fragment_book_listview);
        // Newest first means the later notice has the smaller index in the flattened row texts.
        assertTrue(rows.indexOf("班主任培训开班") < rows.indexOf("秋季学期教研安排"));
        click(row(notices, R.id.fragment_book_listview, "秋季学期教研安排"));
        CommNoticeDetailsActivity notice = (CommNoticeDetailsActivity) startNext(details);
        assertTrue(shown(notice).contains("秋季学期教研安排"));
        assertTrue(shown(notice).contains("凤凰实验学校"));
        // The notice body is rendered in a WebView that is the first child of the content
        // container. Its loaded HTML is read from the WebView shadow, because the WebView draws no
        // text views.
        View web = ((android.view.ViewGroup) notice.findViewById(R.id.notice_details_content)).getChildAt(0);
        assertTrue(shadowOf((android.webkit.WebView) web).getLastLoadDataWithBaseURL().data.contains("每周三下午为学科组教研时间"));
    }

    // The course tab lists what the members learn, most learnt first, and the book tab the
    // members' works; a course and a book open their detail pages.
    @Test
    public void courseAndBookTabsListTheCommunitysCoursesAndBooks() throws Exception {
        // Tab 2 holds the courses. Its inner pager's page 0 lists what the members learn, ordered
        // by how much they learn each one.
        CommunityDetailsActivity details = openCommunity("1", "凤凰实验学校");
        Fragment courses = pageFragment(details, 2);
        View learning = childPage(courses, R.id.comm_coure_vp_container, 0);
        waitRows(learning, R.id.fragment_comm_course_child_list, "班主任工作实务", "小学数学趣味思维课");
        // Index 0 of the flattened texts is the first row's first text, which is how the
        // most-learnt course is seen at the top.
        assertEquals("班主任工作实务", rows(learning, R.id.fragment_comm_course_child_list).get(0));
        tapItem(learning, R.id.fragment_comm_course_child_list, "班主任工作实务");
        Intent course = nextStarted();
        assertEquals(CourseDetailActivity1.class.getName(), course.getComponent().getClassName());
        // The course detail page gets the course id as a String extra named "id". For the book
        // below it is "bookId".
        assertEquals("7", course.getStringExtra("id"));

        Fragment books = pageFragment(details, 3);
        // Tab 3 holds the books. Its inner page 1 lists the members' works.
        View works = childPage(books, R.id.comm_coure_vp_container, 1);
        waitRows(works, R.id.fragment_comm_course_child_list, "初中英语语法精讲");
        tapItem(works, R.id.fragment_comm_course_child_list, "初中英语语法精讲");
        Intent book = nextStarted();
        assertEquals(BookDetailsActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("3", book.getStringExtra("bookId"));
    }

    // A training on a paid course that the user hasn't bought sends him to buy the
    // course first; once the course is his, the training opens; a free one opens at once.
    @Test
    public void aTrainingOnAnUnboughtPaidCourseAsksToBuyItFirst() throws Exception {
        CommunityDetailsActivity details = openCommunity("1", "凤凰实验学校");
        // Tab 4 holds the trainings. Both trainings of this community must be loaded before any
        // tap.
        View trains = page(details, 4);
        waitRows(trains, R.id.fragment_book_listview, "信息技术融合研修班", "2026秋季班主任培训");

        tapItem(trains, R.id.fragment_book_listview, "信息技术融合研修班");
        Intent buy = waitStarted();
        // A paid course the user hasn't bought gives a toast and opens the course's detail page
        // (id 8) instead of the training.
        assertEquals("请先购买该课程", ShadowToast.getTextOfLatestToast());
        assertEquals(CourseDetailActivity1.class.getName(), buy.getComponent().getClassName());
        assertEquals("8", buy.getStringExtra("id"));
        // Being sent to buy does not buy anything, so user 1 still owns no course 8.
        assertFalse(ownsCourse("1", "8"));

        Map<String, Object> bought = new LinkedHashMap<>();
        bought.put("userId", "1");
        bought.put("courseId", 8);
        // Ownership is added straight to the store's table list, standing for a finished purchase.
        // The courseId is stored as an Integer, and ownsCourse matches it through String.valueOf.
        server.store.table("user_courses").add(bought);
        tapItem(trains, R.id.fragment_book_listview, "信息技术融合研修班");
        Intent open = waitStarted();
        assertEquals(MyCourseNewWareListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("8", open.getStringExtra("cid"));
        // Once the course is owned, the ware list opens with the course id as "cid" and the
        // training's id as the long extra "pushId".
        assertEquals(2L, open.getLongExtra("pushId", -1));

        tapItem(trains, R.id.fragment_book_listview, "2026秋季班主任培训");
        Intent free = waitStarted();
        assertEquals(MyCourseNewWareListActivity.class.getName(), free.getComponent().getClassName());
        assertEquals("7", free.getStringExtra("cid"));
        // The free training opens the ware list directly, with orderType 1, without any ownership
        // check.
        assertEquals(1, free.getIntExtra("orderType", -1));
    }

    // An ended training and one the user isn't enrolled in open nothing and say why.
    @Test
    public void anEndedTrainingOrOneNotJoinedOpensNothing() throws Exception {
        // User 2 opens a training of community 2 that has ended. The toast is awaited because it
        // comes after a server reply, and no screen may start.
        CommunityDetailsActivity other = openCommunity("2", "市教研中心");
        View trains = page(other, 4);
        waitRows(trains, R.id.fragment_book_listview, "数学思维暑期研修");
        tapItem(trains, R.id.fragment_book_listview, "数学思维暑期研修");
        waitToast("该培训已结束");
        assertNull(nextStarted());

        // User 3 is in the school community but is not enrolled in its training, so the tap only
        // gives the not-joined toast.
        CommunityDetailsActivity school = openCommunity("3", "凤凰实验学校");
        View schoolTrains = page(school, 4);
        waitRows(schoolTrains, R.id.fragment_book_listview, "2026秋季班主任培训");
        tapItem(schoolTrains, R.id.fragment_book_listview, "2026秋季班主任培训");
        waitToast("您没有加入该培训班");
        assertNull(nextStarted());
    }

    // The resources tab lists the files, most downloaded first; downloading one stores the
    // file and counts the download on the server.
    @Test
    public void downloadingAResourceStoresTheFileAndCountsTheDownload() throws Exception {
        // The download writes to external storage, so the test marks the storage as mounted and
        // grants the write permission before anything else.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CommunityDetailsActivity details = openCommunity("1", "凤凰实验学校");
        View res = page(details, 5);
        waitRows(res, R.id.fragment_book_listview, "七年级英语单元测试", "一年级识字教案");
        List<String> rows = rows(res, R.id.fragment_book_listview);
        // The most downloaded file comes first, so the resource that is downloaded below starts
        // out lower in the list.
        assertTrue(rows.indexOf("七年级英语单元测试") < rows.indexOf("一年级识字教案"));

        tapItem(res, R.id.fragment_book_listview, "一年级识字教案");
        // The tap asks for confirmation in a dialog first. Only its OK button starts the download.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("您确定要下载该文件?"));
        click(ask.findViewById(R.id.tv_bookmarks_ok));
        waitUntil("the download counted", new Callable<Boolean>() {
            public Boolean call() {
                // The resource with id 1 is the one tapped. Its download count must rise by
                // exactly one, to 13.
                return "13".equals(String.valueOf(server.store.find("org_resources", "id", "1").get("downloads")));
            }
        });
        // Downloads go to a folder named by Contants.MyCourseFile followed by the user's nickname
        // from the preferences. The test expects exactly one non-empty file there whose name ends
        // with the resource's title.
        File[] files = new File(com.quarinia.fenghuangss.global.Contants.MyCourseFile
                + com.quarinia.fenghuangss.util.SharePreferenceUtil.getInstance(details).getNickName()).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith("一年级识字教案"));
        assertTrue(files[0].length() > 0);
    }

    // The resources can be sorted by downloads either way.
    @Test
    public void resourcesSortByDownloadsBothWays() throws Exception {
        // The same toggle button switches between ascending and descending order by downloads.
        CommunityDetailsActivity details = openCommunity("1", "凤凰实验学校");
        final View res = page(details, 5);
        waitRows(res, R.id.fragment_book_listview, "七年级英语单元测试", "一年级识字教案");
        click(res.findViewById(R.id.fragment_comm_resources_down));
        waitUntil("fewest downloads first", new Callable<Boolean>() {
            public Boolean call() {
                List<String> rows = rows(res, R.id.fragment_book_listview);
                // The >= 0 guard matters because indexOf returns -1 for a missing row. Without it,
                // a list that has not reloaded yet would satisfy the "fewer first" comparison by
                // accident.
                return rows.indexOf("一年级识字教案") >= 0 && rows.indexOf("一年级识字教案") < rows.indexOf("七年级英语单元测试");
            }
        });
        click(res.findViewById(R.id.fragment_comm_resources_down));
        waitUntil("most downloads first", new Callable<Boolean>() {
            public Boolean call() {
                List<String> rows = rows(res, R.id.fragment_book_listview);
                return rows.indexOf("七年级英语单元测试") >= 0 && rows.indexOf("七年级英语单元测试") < rows.indexOf("一年级识字教案");
            }
        });
    }

    // ---- topics ----

    // A topic of the square opens with its author and counts; a comment on it and a reply to
    // a comment are stored and listed.
    @Test
    public void commentingATopicAndReplyingToAComment() throws Exception {
        // Tab 1 holds the topics, and the inner page 0 is the square, which lists all of the
        // community's topics. User 3 comments in this test.
        CommunityDetailsActivity details = openCommunity("3", "凤凰实验学校");
        View square = childPage(pageFragment(details, 1), R.id.comm_topic_vp_container, 0);
        waitRows(square, R.id.fragment_book_listview, "识字教学的小游戏", "如何上好第一节课？");
        click(row(square, R.id.fragment_book_listview, "如何上好第一节课？"));
        final CommTopicDetailsActivity topic = (CommTopicDetailsActivity) startNext(details);
        // The topic page shows its author, a comment count of 2, and the matching "all comments"
        // header.
        waitText(topic.getWindow().getDecorView(), "李老师", "评论 2", "全部2条评论");
        waitRows(topic.getWindow().getDecorView(), R.id.topic_details_comment_listview, "我会先和学生一起定班级公约。");
        // Replies to a comment are drawn inside that comment's row, so the row's texts include the
        // seeded reply.
        assertTrue(texts(row(topic.getWindow().getDecorView(), R.id.topic_details_comment_listview, "我会先和学生一起定班级公约。"))
                .contains("好主意，公约要简短。"));

        // The first click opens the comment area, and the bottom button then opens the input
        // dialog that send fills.
        click(topic.findViewById(R.id.topic_details_comment));
        click(topic.findViewById(R.id.topic_details_comment_bottom));
        send(ShadowDialog.getLatestDialog(), "我们班也定了公约。");
        waitRows(topic.getWindow().getDecorView(), R.id.topic_details_comment_listview, "我们班也定了公约。");
        Map<String, Object> comment = reply("我们班也定了公约。");
        assertEquals("3", String.valueOf(comment.get("userId")));
        // A top-level comment is stored with parentId 0. The reply below carries its comment's id
        // instead.
        assertEquals("0", String.valueOf(comment.get("parentId")));

        // Each comment row has its own reply icon. Clicking it opens the same dialog, but this
        // time tied to that comment.
        click(row(topic.getWindow().getDecorView(), R.id.topic_details_comment_listview, "我会先和学生一起定班级公约。")
                .findViewById(R.id.comment_item_reply_img));
        send(ShadowDialog.getLatestDialog(), "公约贴在教室后面。");
        waitUntil("the reply stored", new Callable<Boolean>() {
            public Boolean call() {
                return server.store.find("org_post_replies", "content", "公约贴在教室后面。") != null;
            }
        });
        // The reply's parentId is 1, the id of the comment whose icon was clicked.
        assertEquals("1", String.valueOf(reply("公约贴在教室后面。").get("parentId")));
        // The settle lets the list redraw before the nested reply is looked for in the comment's
        // row.
        settle(500);
        assertTrue(texts(row(topic.getWindow().getDecorView(), R.id.topic_details_comment_listview, "我会先和学生一起定班级公约。"))
                .contains("公约贴在教室后面。"));
    }

    // A topic can be praised once, and its author followed and unfollowed from it.
    @Test
    public void praisingATopicOnceAndFollowingItsAuthor() throws Exception {
        // User 3 has neither praised topic 1 nor followed its author, user 2, so the page starts
        // with one praise and a follow button.
        CommunityDetailsActivity details = openCommunity("3", "凤凰实验学校");
        View square = childPage(pageFragment(details, 1), R.id.comm_topic_vp_container, 0);
        waitRows(square, R.id.fragment_book_listview, "如何上好第一节课？");
        click(row(square, R.id.fragment_book_listview, "如何上好第一节课？"));
        final CommTopicDetailsActivity topic = (CommTopicDetailsActivity) startNext(details);
        View root = topic.getWindow().getDecorView();
        waitText(root, "赞同 1", "+关注");

        click(topic.findViewById(R.id.topic_details_praise));
        waitText(root, "赞同 2");
        // praisesOf counts only the type-1 praise rows for topic 1, so one new row raises the
        // count from 1 to 2.
        assertEquals(2, praisesOf("1"));

        TextView follow = (TextView) topic.findViewById(R.id.topic_details_isfollow);
        // The same button follows and then unfollows. Each state is checked both on screen and in
        // the follows table.
        click(follow);
        waitText(root, "已关注");
        assertTrue(follows("3", "2"));
        click(follow);
        waitText(root, "+关注");
        assertFalse(follows("3", "2"));
    }

    // A topic the user already praised can't be praised again, and his own topic offers no
    // follow button.
    @Test
    public void anAlreadyPraisedTopicIsNotPraisedAgain() throws Exception {
        // User 1 has already praised topic 1 and follows its author, so the page opens showing
        // that state.
        CommunityDetailsActivity details = openCommunity("1", "凤凰实验学校");
        View square = childPage(pageFragment(details, 1), R.id.comm_topic_vp_container, 0);
        waitRows(square, R.id.fragment_book_listview, "如何上好第一节课？");
        click(row(square, R.id.fragment_book_listview, "如何上好第一节课？"));
        CommTopicDetailsActivity topic = (CommTopicDetailsActivity) startNext(details);
        waitText(topic.getWindow().getDecorView(), "赞同 1", "已关注");
        // A second praise must not add a row. The count stays 1 both in the store and on screen
        // after the settle.
        click(topic.findViewById(R.id.topic_details_praise));
        settle(500);
        assertEquals(1, praisesOf("1"));
        assertTrue(shown(topic).contains("赞同 1"));

        // The other topic is user 1's own, so its page hides the follow button.
        click(row(square, R.id.fragment_book_listview, "识字教学的小游戏"));
        CommTopicDetailsActivity own = (CommTopicDetailsActivity) startNext(details);
        waitText(own.getWindow().getDecorView(), "张老师");
        assertEquals(View.GONE, own.findViewById(R.id.topic_details_isfollow).getVisibility());
    }

    // A member posts a topic from the topic tab; it is stored, and the square and the
    // member's own tab show it.
    @Test
    public void aMemberPostsATopicThatTheSquareShows() throws Exception {
        // User 1 is a member here, so the topic tab has four inner tabs and a visible post button.
        CommunityDetailsActivity details = openCommunity("1", "凤凰实验学校");
        Fragment topics = pageFragment(details, 1);
        View square = childPage(topics, R.id.comm_topic_vp_container, 0);
        waitRows(square, R.id.fragment_book_listview, "识字教学的小游戏");
        assertEquals(4, ((TabLayout) topics.getView().findViewById(R.id.comm_topic_tablayout)).getTabCount());
        View post = topics.getView().findViewById(R.id.comm_topic_post_img);
        assertEquals(View.VISIBLE, post.getVisibility());
        click(post);
        DiscussPostActivity form = (DiscussPostActivity) startNext(details);
        type(form.findViewById(R.id.discuss_post_theme), "期中复习怎么安排？");
        type(form.findViewById(R.id.discuss_post_content), "请大家分享复习计划。");
        click(form.findViewById(R.id.post_add));
        final Activity sent = form;
        // The post form closes only after its request succeeds, so the store is read after this
        // wait.
        waitUntil("the form closed", new Callable<Boolean>() {
            public Boolean call() {
                return sent.isFinishing();
            }
        });
        Map<String, Object> p = server.store.find("org_posts", "title", "期中复习怎么安排？");
        // The topic is stored under community 1 and user 1 with the typed content.
        assertEquals("1", String.valueOf(p.get("orgId")));
        assertEquals("1", String.valueOf(p.get("userId")));
        assertEquals("请大家分享复习计划。", p.get("content"));
        waitRows(square, R.id.fragment_book_listview, "期中复习怎么安排？");
        // Inner page 3 lists only the user's own topics. It shows the new topic and the user's
        // older one, but not another member's topic.
        View own = childPage(topics, R.id.comm_topic_vp_container, 3);
        waitRows(own, R.id.fragment_book_listview, "期中复习怎么安排？", "识字教学的小游戏");
        assertFalse(rows(own, R.id.fragment_book_listview).contains("如何上好第一节课？"));
    }

    // A topic without a title is refused; someone outside the community can't post at all.
    @Test
    public void aTopicNeedsATitleAndOnlyMembersMayPost() throws Exception {
        CommunityDetailsActivity details = openCommunity("1", "凤凰实验学校");
        click(pageFragment(details, 1).getView().findViewById(R.id.comm_topic_post_img));
        DiscussPostActivity form = (DiscussPostActivity) startNext(details);
        type(form.findViewById(R.id.discuss_post_content), "没有标题的内容");
        // The form refuses a post with no title but some content, and the toast names the missing
        // title.
        click(form.findViewById(R.id.post_add));
        assertEquals("请输入主题", ShadowToast.getTextOfLatestToast());
        settle(500);
        // The store still holds only the three seeded topics, and the form stays open.
        assertEquals(3, server.store.table("org_posts").size());
        assertFalse(form.isFinishing());

        // In a community where user 1 isn't a member, the post button is gone and only two inner
        // tabs remain.
        CommunityDetailsActivity other = openCommunity("1", "市教研中心");
        Fragment topics = pageFragment(other, 1);
        assertEquals(View.GONE, topics.getView().findViewById(R.id.comm_topic_post_img).getVisibility());
        assertEquals(2, ((TabLayout) topics.getView().findViewById(R.id.comm_topic_tablayout)).getTabCount());
    }

    // ---- members ----

    // The member list shows the members with their follow state; following one from the list
    // and opening him shows his topics, works and fans, and unfollowing works from there.
    @Test
    public void followingAMemberAndSeeingHisTopicsWorksAndFans() throws Exception {
        // User 1 opens the member list through the header's member count.
        CommunityDetailsActivity details = openCommunity("1", "凤凰实验学校");
        click(details.findViewById(R.id.comm_details_title_teachers));
        MyMemberListActivity members = (MyMemberListActivity) startNext(details);
        View root = members.getWindow().getDecorView();
        waitRows(root, R.id.fragment_book_listview, "张老师", "李老师", "王芳");
        View me = row(root, R.id.fragment_book_listview, "张老师");
        // The user's own row has no follow button. Other rows show follow state from user 1's
        // point of view.
        assertEquals(View.GONE, me.findViewById(R.id.member_item_isAttent_text).getVisibility());
        assertTrue(texts(row(root, R.id.fragment_book_listview, "李老师")).contains("已关注"));
        assertTrue(texts(row(root, R.id.fragment_book_listview, "王芳")).contains("+关注"));

        click(row(root, R.id.fragment_book_listview, "王芳").findViewById(R.id.member_item_isAttent_text));
        final ListView list = listOf(root, R.id.fragment_book_listview);
        // The position is taken once so that the wait can re-render that row through the adapter.
        // The row view found on screen may not be redrawn in place.
        final int wang = position(root, R.id.fragment_book_listview, "王芳");
        waitUntil("the row followed", new Callable<Boolean>() {
            public Boolean call() {
                return texts(list.getAdapter().getView(wang, null, list)).contains("已关注");
            }
        });
        // Following the member in this row stores the follow of user 3 by user 1.
        assertTrue(follows("1", "3"));

        tapItem(root, R.id.fragment_book_listview, "王芳");
        MemberDetailsActivity2 member = (MemberDetailsActivity2) startNext(members);
        View page = member.getWindow().getDecorView();
        assertTrue(shown(member).contains("王芳"));
        assertTrue(shown(member).contains("已关注"));
        // The member page has three tabs (topics, works, fans). User 1 appears among the fans
        // after following.
        View topics = memberPage(member, 0);
        waitRows(topics, R.id.fragment_comm_topic_child_listview, "高一新生学习习惯培养");
        View works = memberPage(member, 1);
        waitRows(works, R.id.fragment_comm_course_child_list, "高中数学必修一 学习指导");
        View fans = memberPage(member, 2);
        waitRows(fans, R.id.activity_member_list_pull, "张老师");

        // Unfollowing from the member page removes the follows row. This screen spells the button
        // "+ 关注" with a space, unlike the list.
        click(member.findViewById(R.id.member_details_follow_parent));
        waitUntil("the unfollow", new Callable<Boolean>() {
            public Boolean call() {
                return !follows("1", "3");
            }
        });
        waitText(page, "+ 关注");

        // following another member (as his topic's page does) leaves this member's button alone
        EventBus.getDefault().post(new FollowMsgEvent("2", false));
        assertTrue(shown(member).contains("+ 关注"));
    }

    // ---- helpers ----

    /** Each test starts with no subscribers left by earlier tests' screens, as in a fresh process. */
    @Before
    @After
    public void freshEventBus() throws Exception {
        // Setting EventBus's static defaultInstance field to null makes the next getDefault()
        // build a new bus. Subscribers that screens of an earlier test registered then receive
        // nothing, and events posted here reach only this test's screens.
        java.lang.reflect.Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Opens the community tab of the home screen and returns its view. */
    static View communityTab(HomeActivity home) throws Exception {
        // The settles let the home screen load before the tab click and the tab's fragment show
        // after it. Whatever nextStarted() reports here is dropped.
        settle(300);
        click(home.findViewById(R.id.home_community));
        settle(300);
        nextStarted();
        return StartTest.visibleFragment(home).getView();
    }

    /** The user (null: nobody logged in) finds the community on the community tab and opens it. */
    static CommunityDetailsActivity openCommunity(String uid, String name) throws Exception {
        if (uid != null) {
            loggedInAs(uid);
        }
        HomeActivity home = start(HomeActivity.class);
        View tab = communityTab(home);
        // The row is only clicked once the community list has loaded and contains the name.
        waitRows(tab, R.id.fragment_book_listview, name);
        click(row(tab, R.id.fragment_book_listview, name));
        CommunityDetailsActivity details = (CommunityDetailsActivity) startNext(home);
        settle(300);
        return details;
    }

    /** Taps the community's tab and returns its page's fragment. */
    static Fragment pageFragment(CommunityDetailsActivity details, int index) throws Exception {
        ((TabLayout) details.findViewById(R.id.comm_details_tablayout)).getTabAt(index).select();
        // The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<position>" form.
        // The fragment is found only after the pager has created it, which the settle allows for.
        settle(300);
        return details.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.comm_details_vp_container + ":" + index);
    }

    /**
     * Gives the root view of the community's page at the given tab index. For example, 4 is
     * trainings and 5 is resources.
     */
    static View page(CommunityDetailsActivity details, int index) throws Exception {
        return pageFragment(details, index).getView();
    }

    /** The view of the page at index of a pager inside the fragment (its inner tabs). */
    static View childPage(Fragment parent, int pagerId, int index) throws Exception {
        // The inner pager belongs to the fragment, so its page fragments live in the child
        // fragment manager under the same tag form as the outer pager.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) parent.getView().findViewById(pagerId);
        pager.setCurrentItem(index);
        settle(300);
        FragmentManager fm = parent.getChildFragmentManager();
        return fm.findFragmentByTag("android:switcher:" + pagerId + ":" + index).getView();
    }

    /**
     * Selects the member page's tab and returns the view of its page: 0 topics, 1 works, 2 fans.
     */
    static View memberPage(MemberDetailsActivity2 member, int index) throws Exception {
        ((TabLayout) member.findViewById(R.id.member_details_tab)).getTabAt(index).select();
        settle(300);
        return member.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.member_details_viewpager + ":" + index).getView();
    }

    /** Types the text into the comment dialog and sends it. */
    static void send(Dialog dialog, String text) {
        // The dialog has to be showing already, because a click that didn't open it would
        // otherwise leave send typing into a hidden view.
        assertTrue(dialog.isShowing());
        type(dialog.findViewById(R.id.topic_comment_dialog_edit), text);
        click(dialog.findViewById(R.id.topic_comment_dialog_send));
    }

    /**
     * The one-slot array carries the Intent out of the anonymous Callable. It returns the first
     * non-null result of nextStarted(), and waits when the start follows a server reply.
     */
    static Intent waitStarted() throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil("an activity started", new Callable<Boolean>() {
            public Boolean call() {
                next[0] = nextStarted();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /**
     * Toasts that appear after a server reply are awaited. Only the latest toast is compared, and
     * the comparison is exact.
     */
    static void waitToast(final String text) throws Exception {
        waitUntil("the toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until the texts shown under root include each of the texts. */
    static void waitText(final View root, final String... want) throws Exception {
        // When the wait fails, the texts on screen are appended to the message, so the failure
        // shows what was there instead.
        try {
            waitTexts(root, want);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown: " + texts(root));
        }
    }

    /**
     * Every wanted text must be present at the same check. Order and position don't matter, and
     * extra texts are allowed.
     */
    static void waitTexts(final View root, final String... want) throws Exception {
        waitUntil("texts " + java.util.Arrays.toString(want), new Callable<Boolean>() {
            public Boolean call() {
                List<String> t = texts(root);
                for (String w : want) {
                    if (!t.contains(w)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Same as waitText, but over the rows of one list. A failure lists every row text the adapter
     * gave at that moment.
     */
    static void waitRows(final View root, final int listId, final String... want) throws Exception {
        try {
            waitListRows(root, listId, want);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; rows: " + rows(root, listId));
        }
    }

    /**
     * Wanted rows are matched anywhere in the flattened texts of all rows, so one row's texts can
     * satisfy several entries.
     */
    static void waitListRows(final View root, final int listId, final String... want) throws Exception {
        waitUntil("rows " + java.util.Arrays.toString(want), new Callable<Boolean>() {
            public Boolean call() {
                List<String> t = rows(root, listId);
                for (String w : want) {
                    if (!t.contains(w)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * View.FIND_VIEWS_WITH_TEXT matches any view whose text contains the given text, without
     * regard to case. The exact-equality and isShown checks then keep only a visible view with
     * exactly this text, and the first such view is clicked.
     */
    static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown() && text.equals(((TextView) v).getText().toString())) {
                click(v);
                return;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    /**
     * Values in the store can be Strings or Integers, so the userId is compared through
     * String.valueOf. A missing membership fails the test instead of returning null.
     */
    Map<String, Object> membership(String orgId, String userId) {
        for (Map<String, Object> m : server.store.where("org_users", "orgId", orgId)) {
            if (userId.equals(String.valueOf(m.get("userId")))) {
                return m;
            }
        }
        throw new AssertionError("no membership " + orgId + "/" + userId);
    }

    /**
     * Fails the test if no reply with this exact content is stored, so the callers can read its
     * fields directly.
     */
    Map<String, Object> reply(String content) {
        Map<String, Object> r = server.store.find("org_post_replies", "content", content);
        assertTrue("reply stored: " + content, r != null);
        return r;
    }

    /**
     * Counts the praise rows for the topic whose type reads "1". Praises with another type for the
     * same targetId are not counted.
     */
    int praisesOf(String topicId) {
        int n = 0;
        for (Map<String, Object> p : server.store.where("praises", "targetId", topicId)) {
            if ("1".equals(String.valueOf(p.get("type")))) {
                n++;
            }
        }
        return n;
    }

    /**
     * True when a follows row has this userId and followId. Both ids are compared as Strings.
     */
    boolean follows(String userId, String followId) {
        for (Map<String, Object> f : server.store.where("follows", "userId", userId)) {
            if (followId.equals(String.valueOf(f.get("followId")))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when user_courses has a row for this user and course. An Integer courseId, as the
     * aircraft test stores it, also matches.
     */
    boolean ownsCourse(String userId, String courseId) {
        for (Map<String, Object> uc : server.store.where("user_courses", "userId", userId)) {
            if (courseId.equals(String.valueOf(uc.get("courseId")))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pull-to-refresh lists wrap a ListView. The adapter and the row positions belong to that
     * inner view, so it is unwrapped through getRefreshableView.
     */
    static ListView listOf(View root, int listId) {
        View v = root.findViewById(listId);
        return v instanceof CustomPullToRefreshListView ? ((CustomPullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** The texts of all rows of the list (also those scrolled out of sight), as its adapter makes them. */
    static List<String> rows(View root, int listId) {
        // A null convertView makes the adapter build each row fresh, which is how rows outside the
        // visible window are read too. All rows' texts are flattened into one list.
        ListView list = listOf(root, listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** The position in the list of the row that shows the text, or -1. */
    static int position(View root, int listId, String text) {
        // Like rows, every row is rendered through the adapter, and the first row whose texts
        // contain the text wins.
        ListView list = listOf(root, listId);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The row on screen that shows the text (the list is scrolled to it first). */
    static View row(final View root, final int listId, final String text) throws Exception {
        // The Callable has two jobs. While the row isn't found, or the list still waits for a
        // layout, it returns false and is checked again. If the row is off screen, setSelection
        // scrolls to it and returns false, so a later check sees it. For example, p 7 with first 2
        // and four children gives 5, which is not below 4, so the list scrolls first.
        final ListView list = listOf(root, listId);
        final View[] found = new View[1];
        try {
            waitUntil("row " + text + " on screen", new Callable<Boolean>() {
                public Boolean call() {
                    int p = position(root, listId, text);
                    if (p < 0 || list.isLayoutRequested()) {
                        return false;
                    }
                    int first = list.getFirstVisiblePosition();
                    if (p < first || p - first >= list.getChildCount()) {
                        list.setSelection(p);
                        return false;
                    }
                    // The visible child index is the adapter position minus the first visible
                    // position. With p 4 and first 2, child 2 is the row.
                    found[0] = list.getChildAt(p - first);
                    return true;
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; rows: " + rows(root, listId));
        }
        return found[0];
    }

    /** Taps the list's row that shows the text, as its OnItemClickListener receives it. */
    static void tapItem(View root, int listId, String text) throws Exception {
        // The position comes from the row view that is on screen now, so the value passed to
        // clickRow is the position as the list counts it.
        ListView list = listOf(root, listId);
        clickRow(list, list.getPositionForView(row(root, listId, text)));
    }
}
