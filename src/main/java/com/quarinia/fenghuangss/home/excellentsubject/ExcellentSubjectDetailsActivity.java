/*
 * Shows one course chapter's resources under two tabs, teacher and student, each held by a
 * fragment in the same container that is shown or hidden. The chapter id and name come from the
 * launching intent, and an optional course bean supplies a chapter tree of up to three levels.
 * Tapping the title opens a bottom popup listing that tree. Choosing an entry with attachments
 * retitles the screen and tells every added fragment to reload for that chapter's id, so both tabs
 * follow the same chapter. initViews must run before initPager because tab switching uses the
 * button array it fills.
 */
package com.quarinia.fenghuangss.home.excellentsubject;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.ExcellentSubjectPopupListAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.bean.ChaptersBean;
import com.quarinia.fenghuangss.bean.OneClassCourseBean;
import com.quarinia.fenghuangss.home.excellentsubject.fragment.ExcellentSubjectStudentFragment;
import com.quarinia.fenghuangss.home.excellentsubject.fragment.ExcellentSubjectTeacherFragment;
import com.quarinia.fenghuangss.util.PopupShowUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the tabs, back and title, and as the expandable list's group
 * and child listener once the popup exists.
 */
public class ExcellentSubjectDetailsActivity extends BaseActivity2 implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    private RelativeLayout titleParent;
    private RelativeLayout back;
    private TextView title;
    private RelativeLayout screenIcon;
    private RelativeLayout searchIcon;
    private RadioButton studentBtn;
    private RadioButton teachdBtn;
    private Button[] buttons;
    /**
     * Both ids are replaced in initViews by intent extras, so they hold whatever the caller
     * passed.
     */
    private String chapterName = "";
    private String chapterId = "";
    /**
     * Every transaction and every tag lookup after a restore goes through this one manager.
     */
    private FragmentManager fm = getSupportFragmentManager();
    /**
     * Null until showFragment creates it or initPager finds it by tag; every use checks for null
     * first.
     */
    private ExcellentSubjectTeacherFragment teacherFragment;
    private ExcellentSubjectStudentFragment studentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excellent_subject_details2);

        // The array of tab buttons must exist before initPager runs, since both of its branches
        // set selection on it.
        initViews();
        initPager(savedInstanceState);
    }

    private void initViews() {
        titleParent = (RelativeLayout) findViewById(R.id.excellent_subject_title_layout);
        titleParent.setBackgroundColor(getResources().getColor(R.color.excellent_students_color_bg));

        back = (RelativeLayout) findViewById(R.id.include_comm_back);
        title = (TextView) findViewById(R.id.include_comm_title);

        Intent intent = getIntent();
        // The chapter id is handed to each new fragment as an argument and is also used to
        // preselect the matching popup entry.
        chapterId = intent.getStringExtra("chapterId");
        chapterName = intent.getStringExtra("chapterName");
        // The arrow on the title's right marks it as the tap target that opens the chapter popup.
        title.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.drop_down_arrow), null);
        if (!StringUtils.isEmpty(chapterName))
            title.setText(chapterName);

        // Collects the lowest-level entries of the tree into chapterList, only to count them for
        // the popup header. A grandchild list replaces its parent, and a node with no children
        // counts as itself. Example: group A holding B, which has 3 children, and C, which has
        // none, adds 3 + 1 = 4. Every level's getChapters() is read without a null check.
        oneClassResBean = (OneClassCourseBean) intent.getSerializableExtra("oneClassBean");
        if (oneClassResBean != null) {
            oneClassGroupList = oneClassResBean.getData().getChapters();
            for (int i = 0; i < oneClassGroupList.size(); i++) {
                if (oneClassGroupList.get(i).getChapters().size() > 0){
                    for (int j = 0; j <oneClassGroupList.get(i).getChapters().size() ; j++) {
                        if (oneClassGroupList.get(i).getChapters().get(j).getChapters().size() > 0){
                            chapterList.addAll(oneClassGroupList.get(i).getChapters().get(j).getChapters());
                        }else {
                            chapterList.add(oneClassGroupList.get(i).getChapters().get(j));
                        }
                    }
                }else {
                    chapterList.add(oneClassGroupList.get(i));
                }
            }
        }

        searchIcon = (RelativeLayout) findViewById(R.id.include_base_title_search_icon);
        screenIcon = (RelativeLayout) findViewById(R.id.include_base_title_screen_icon);
        screenIcon.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);

        teachdBtn = (RadioButton) findViewById(R.id.excellent_subject_teach);
        studentBtn = (RadioButton) findViewById(R.id.excellent_subject_student);
        // Slot 0 is the teacher tab and slot 1 the student tab, matching the indices showFragment
        // takes.
        buttons = new Button[2];
        buttons[0] = teachdBtn;
        buttons[1] = studentBtn;
        buttons[0].setText("教师资源");
        buttons[1].setText("学生资源");
        title.setOnClickListener(this);
        back.setOnClickListener(this);
        teachdBtn.setOnClickListener(this);
        studentBtn.setOnClickListener(this);
    }

    /**
     * On a fresh start both fragments are created: the student one first, then the teacher one, so
     * the teacher tab ends up visible and selected. After a restore the manager re-attaches them,
     * and the fields and tab selection are taken back from the restored fragments.
     */
    private void initPager(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            showFragment(1);
            showFragment(0);
        } else {
            teacherFragment = (ExcellentSubjectTeacherFragment) fm.findFragmentByTag("excelltent_subject_teach");
            studentFragment = (ExcellentSubjectStudentFragment) fm.findFragmentByTag("excelltent_subject_student");
            buttons[0].setSelected(teacherFragment != null && !teacherFragment.isHidden());
            buttons[1].setSelected(studentFragment != null && !studentFragment.isHidden());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_comm_back:
                this.onBackPressed();
                break;

            case R.id.excellent_subject_teach: // 教师资源
                showFragment(0);
                break;
            case R.id.excellent_subject_student: // 学生资源
                showFragment(1);
                break;
            case R.id.include_comm_title:// 弹出
                showPopup();
                break;
        }
    }

    /**
     * Builds a single transaction that hides both known fragments and then shows or adds the
     * chosen one, so exactly one is visible after the commit. A new fragment gets the current
     * chapterId and a tag that must match the lookups in initPager. commitAllowingStateLoss lets
     * the commit run after state is saved, but then the change may not survive a restore. Any
     * index other than 0 or 1 clears both tabs and commits nothing.
     */
    private void showFragment(int index) {
        FragmentTransaction fTransaction = fm.beginTransaction();
        // Selection is cleared first, and the chosen tab is marked again in its case below.
        restoreTabs();
        hideFragments(fTransaction);
        switch (index) {
            case 0:
                buttons[0].setSelected(true);
                if (teacherFragment != null) {
                    fTransaction.show(teacherFragment);
                } else {
                    teacherFragment = new ExcellentSubjectTeacherFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("chapterId", chapterId);
                    teacherFragment.setArguments(bundle1);
                    // Same tag string that initPager passes to findFragmentByTag.
                    fTransaction.add(R.id.content_fram_layout, teacherFragment, "excelltent_subject_teach");
                }
                fTransaction.commitAllowingStateLoss();
                break;
            case 1:
                buttons[1].setSelected(true);
                if (studentFragment != null) {
                    fTransaction.show(studentFragment);
                } else {
                    studentFragment = new ExcellentSubjectStudentFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("chapterId", chapterId);
                    studentFragment.setArguments(bundle1);
                    fTransaction.add(R.id.content_fram_layout, studentFragment, "excelltent_subject_student");
                }
                fTransaction.commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Only fragments already created are hidden. On a first start the first call finds neither,
     * and the second hides the student one.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (teacherFragment != null) {
            fragmentTransaction.hide(teacherFragment);
        }
        if (studentFragment != null) {
            fragmentTransaction.hide(studentFragment);
        }
    }

    private void restoreTabs() {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setSelected(false);
        }
    }

    /**
     * Popup views and adapter are built on the first showPopup and then reused.
     */
    private PopupWindow popupWindow;
    private View popView;
    private TextView countText;
    private ExpandableListView listView;
    /**
     * Top-level chapters shown as popup groups. They stay empty unless the intent carried a course
     * bean.
     */
    private List<ChaptersBean> oneClassGroupList = new ArrayList<>();
    private List<ChaptersBean> chapterList = new ArrayList<>();
    private ExcellentSubjectPopupListAdapter popupListAdapter;
    private OneClassCourseBean oneClassResBean;

    private void showPopup() {
        // Without groups there is nothing to list, so the screen is neither dimmed nor shown a
        // popup.
        if (oneClassGroupList.size() <= 0)
            return;
        // Dims the activity window to half opacity. The dismiss listener below brings it back to
        // 1.
        PopupShowUtil.setWindowsAlpha(ExcellentSubjectDetailsActivity.this, 0.5f);
        // The count, the preselection and the listeners are set up only here, so later selection
        // changes reach the adapter only through the click handlers.
        if (popupWindow == null) {
            popView = View.inflate(this, R.layout.excellent_subject_popup_layout, null);
            countText = (TextView) popView.findViewById(R.id.excellent_subject_chapter_count_text);
            listView = (ExpandableListView) popView.findViewById(R.id.excellent_subject__exlist);
            popupListAdapter = new ExcellentSubjectPopupListAdapter(ExcellentSubjectDetailsActivity.this);
            popupListAdapter.setGroupBeanList(oneClassGroupList);
            listView.setAdapter(popupListAdapter);

            // With the 4 entries from the example in initViews, the header reads "共4篇".
            countText.setText("共" + chapterList.size() + "篇");

            popupWindow = new PopupWindow(this);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background together with the focusable and outside-touchable flags lets
            // touches outside the popup, or back, dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setContentView(popView);
            // A tap on the popup's root, outside anything that consumes it, closes the popup.
            popView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow.isShowing())
                        popupWindow.dismiss();
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PopupShowUtil.setWindowsAlpha(ExcellentSubjectDetailsActivity.this, 1f);
                }
            });
            // Matches chapterId as text against ids at all three levels. A group match calls
            // setGroupSelect. A grandchild match calls setCheckedPosition(i, j, id), and a
            // childless child match passes -1 instead of an id. expandIndex keeps the group of the
            // last match and is 0 if none matches. Example: "42" found under group 2, child 1
            // gives setCheckedPosition(2, 1, 42) and expands group 2.
            int expandIndex = 0;

            for (int i = 0; i < oneClassGroupList.size(); i++) {
                if (chapterId.equals("" + oneClassGroupList.get(i).getId())) {
                    popupListAdapter.setGroupSelect(i, oneClassGroupList.get(i).getId());
                    expandIndex = i;
                }
                for (int j = 0; j < oneClassGroupList.get(i).getChapters().size(); j++) {
                    if (oneClassGroupList.get(i).getChapters().get(j).getChapters() != null
                            && oneClassGroupList.get(i).getChapters().get(j).getChapters().size() > 0) {
                        for (int k = 0; k < oneClassGroupList.get(i).getChapters().get(j).getChapters().size(); k++) {
                            if (chapterId.equals("" + oneClassGroupList.get(i).getChapters().get(j).getChapters().get(k).getId())) {
                                popupListAdapter.setCheckedPosition(i, j, Integer.parseInt(chapterId));
                                expandIndex = i;
                            }
                        }
                    } else if (chapterId.equals("" + oneClassGroupList.get(i).getChapters().get(j).getId())) {
                        popupListAdapter.setCheckedPosition(i, j, -1);
                        expandIndex = i;
                    }
                }
            }

            // Any exception from expanding is printed and ignored, so the popup is still shown.
            try {
                listView.expandGroup(expandIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The activity handles group and second-level clicks, while third-level clicks arrive
            // through the adapter's own listener below.
            listView.setOnChildClickListener(this);
            listView.setOnGroupClickListener(this);
            popupListAdapter.setOnChildClickListener(new ExcellentSubjectPopupListAdapter.ChildClickListener() {
                @Override
                public void onChildClick(String chapterId, String chapterName, int groupPosition, int childPosition, int hasAttachs) {
                    // Entries without attachments are ignored, and the popup stays open.
                    if (hasAttachs > 0) { // 三级章节
                        if (popupWindow != null && popupWindow.isShowing())
                            popupWindow.dismiss();
                        if (!StringUtils.isEmpty(chapterName))
                            title.setText(chapterName);
                        popupListAdapter.setCheckedPosition(groupPosition, childPosition, Integer.parseInt(chapterId));
                        Log.e("TAG", "点击了第三层子章的：  " + chapterId + "----chapterName::" + chapterName);

                        // Both fragments are refreshed whatever tab is visible, but only those
                        // already added, since a fragment that isn't attached can't load.
                        if (teacherFragment != null && teacherFragment.isAdded()) {
                            teacherFragment.getChapterUnitData(chapterId);
                        }

                        if (studentFragment != null && studentFragment.isAdded()) {
                            studentFragment.getChapterUnitData(chapterId);
                        }
                    }
                }
            });
        }
        // Set on every show, before showing, so the animation applies each time.
        popupWindow.setAnimationStyle(R.style.popup_WindowAnim);
        PopupShowUtil.showAtLocation(popupWindow, popView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 点击二级标题
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Only responds when the group has children. Returning true marks every child click as
        // handled, whether or not it acted.
        if (oneClassGroupList.get(groupPosition).getChapters() != null
                && oneClassGroupList.get(groupPosition).getChapters().size() > 0) {
            ChaptersBean chaptersBean = oneClassGroupList.get(groupPosition).getChapters().get(childPosition);
            // Only children with attachments act, and these close the popup and load the chapter.
            if (chaptersBean != null && chaptersBean.getHasAttachs() > 0) {  // 有附件才响应
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
                if (popupListAdapter != null)
                    popupListAdapter.setCheckedPosition(groupPosition, childPosition, -1);
                // The id is sent to the fragments as text, the form getChapterUnitData takes
                // elsewhere in this file.
                String mChapterId = chaptersBean.getId() + "";
                title.setText(chaptersBean.getName());
                Log.e("TAG", "点击了子章的：  " + chaptersBean.getId() + "----chapterName::" + chaptersBean.getName());
                if (teacherFragment != null && teacherFragment.isAdded()) {
                    teacherFragment.getChapterUnitData(mChapterId);
                }
                if (studentFragment != null && studentFragment.isAdded()) {
                    studentFragment.getChapterUnitData(mChapterId);
                    studentFragment.isVisible();
                }
            }
        }
        return true;
    }

    /**
     * 点击一级标题
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // A group whose child list is empty but not null is treated as a chapter in its own right.
        // Any other group, including one with a null list, toggles expansion instead.
        ChaptersBean chaptersBean = oneClassGroupList.get(groupPosition);
        if (chaptersBean != null) {
            if (chaptersBean.getChapters() != null && chaptersBean.getChapters().size() <= 0) {// 没有二级章节
                // A childless group without attachments does nothing, and the popup stays open.
                if (chaptersBean.getHasAttachs() > 0) { // 只有一级章节
                    title.setText(chaptersBean.getName());
                    Log.e("TAG", "只有一层章节：  " + chaptersBean.getId() + "----chapterName::" + chaptersBean.getName());
                    if (teacherFragment != null && teacherFragment.isAdded()) {
                        teacherFragment.getChapterUnitData(chaptersBean.getId() + "");
                    }
                    if (studentFragment != null && studentFragment.isAdded()) {
                        studentFragment.getChapterUnitData(chaptersBean.getId() + "");
                    }
                    if (popupListAdapter != null)
                        popupListAdapter.setGroupSelect(groupPosition, chaptersBean.getId());
                    if (popupWindow != null && popupWindow.isShowing())
                        popupWindow.dismiss();
                }

            } else {
                // Because true is returned, the list's own expand handling is skipped, so this
                // branch toggles expansion by hand.
                if (!parent.isGroupExpanded(groupPosition)) {
                    parent.expandGroup(groupPosition);
                } else {
                    parent.collapseGroup(groupPosition);
                }
            }
        }

        return true;
    }
}
