/*
 * Shows the user's current course chapters as a two-level list, with chapter names as groups and
 * courseware names as children, and expands every chapter on each load. getStudyCourse posts the
 * saved GUID and UID to the current-chapters endpoint, stores the parsed StudyCourseDao and sends
 * message 0 to the handler. The handler rebuilds the parallel group and child string lists,
 * expands each group and refreshes the adapter. Tapping a courseware opens a book list or a detail
 * screen for result, and a matching result code triggers a reload. The adapter reads the string
 * lists and studyCourseDao by the same positions, so both must describe the same data.
 */
package com.quarinia.fenghuangss.course.synchronous;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.bean.CourseListBookProgressDAO;
import com.quarinia.fenghuangss.bean.JishiDAO;
import com.quarinia.fenghuangss.bean.StudyCourseDao;
import com.quarinia.fenghuangss.course.CourseListBookActivity;
import com.quarinia.fenghuangss.home.course.CourseDetailActivityFromSync;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class StudyCourseFragmentCopy extends BaseFragment {
    private MyExpandableListViewAdapter adapter;
    private Context contextActivity;
    private List<JishiDAO> courseList;
    private String deleteCid;
    private ExpandableListView expandableListView;
    private LinearLayout ll_top;
    /**
     * group_list holds one chapter name per group, and subStrsList holds, at the same index, that
     * chapter's courseware names in server order.
     */
    private ArrayList<String> group_list;
    private boolean isFirstLoad = true;
    private MyProgressDialog progressDialog;
    private SharePreferenceUtil preferenceUtil;
    private StudyCourseDao studyCourseDao;
    private ArrayList<String> subStrs;
    private ArrayList<ArrayList<String>> subStrsList;
    /**
     * The Handler is built with only a callback, so it uses the looper of the thread that creates
     * the fragment; the network callback posts message 0, and the list rebuild runs on that
     * thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                Log.e("wodededede", "0000000000000");
                // New list instances are built on every message. For example, two chapters with 3
                // and 1 coursewares give a group_list of size 2 and subStrsList sizes of 3 and 1.
                group_list = new ArrayList<String>();
                subStrsList = new ArrayList<ArrayList<String>>();
                for (int i = 0; i < studyCourseDao.getData().size(); i++) {
                    group_list.add(studyCourseDao.getData().get(i).getName());

                    subStrs = new ArrayList<String>();
                    for (int j = 0; j < studyCourseDao.getData().get(i).getCoursewares().size(); j++) {
                        subStrs.add(studyCourseDao.getData().get(i).getCoursewares().get(j).getCcName());
                    }
                    subStrsList.add(subStrs);


                }

                // Expands every group after a rebuild, and group clicks are consumed, so chapters
                // stay open; an exception from expandGroup is printed and the loop goes on to the
                // next group.
                for (int i = 0; i < group_list.size(); i++) {
                    try {
                        expandableListView.expandGroup(i);//可以让默认打开父节点
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                adapter.notifyDataSetChanged();
            }
            return true;
        }
    });

    @Override
    protected void localOnCreate(Bundle bundle) {
        // The layout must be set before initView, because initView looks up ll_top and the list
        // view in it.
        setContentView(R.layout.listview);
        contextActivity = getActivity();

        initView();


        // When login() returns false, the hosting activity is finished and no data is requested.
        if (login()) {
            getStudyCourse();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the request and result codes match: code 0 belongs to the book list
        // screen and code 1 to the detail screen, and any other pairing leaves the list as it is.
        // The notifyDataSetChanged that follows runs before the asynchronous reply, so it redraws
        // the current data, and the new data arrives through the handler.
        if (requestCode == 0 && resultCode == 0) {
            Log.e("look", "000000000000000000");

            getStudyCourse();
            adapter.notifyDataSetChanged();
        }

        if (requestCode == 1 && resultCode == 1) {
            Log.e("look", "000000000000000000");

            getStudyCourse();
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        courseList = new ArrayList<>();
        preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
        progressDialog = MyProgressDialog.getInstance(getActivity());
        expandableListView = (ExpandableListView) findViewById(R.id.listview);
        expandableListView.setGroupIndicator(null);

        // Returning true consumes group clicks, so tapping a chapter header does not toggle its
        // expansion.
        expandableListView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public boolean onGroupClick(ExpandableListView parent,
                                                View v, int groupPosition, long id) {
                        return true;
                    }
                });

        expandableListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                                int childPosition, long id) {

                        // Looks up the tapped courseware with the same group and child positions
                        // the adapter uses for its rows.
                        CourseDirectoryInfoDAO coursePlanDAO1 = studyCourseDao.getData().get(groupPosition).getCoursewares().get(childPosition);
                        // Type "1" opens the book list with request code 0. Any other type,
                        // including null, first records read progress and then opens the detail
                        // screen with request code 1.
                        if ("1".equals(coursePlanDAO1.getType())) {
                            Intent intent = new Intent();
                            intent.setClass(contextActivity, CourseListBookActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("cId", coursePlanDAO1.getCid());
                            intent.putExtra("cName", coursePlanDAO1.getCcName());
                            intent.putExtra("CourseListItem", coursePlanDAO1);
                            startActivityForResult(intent, 0);
                        } else {

                            Intent intent = new Intent(contextActivity, CourseDetailActivityFromSync.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("id", studyCourseDao.getData().get(groupPosition).getCoursewares().get(childPosition).getCid() + "");
                            intent.putExtra("CourseListItem", coursePlanDAO1);
                            // The ids are concatenated with an empty string so that they are
                            // passed as strings, whatever type they are stored as.
                            String id1 = coursePlanDAO1.getCid() + "";
                            String ccId = coursePlanDAO1.getCcId() + "";
                            sendRequestSavePregress(ccId, id1);
                            startActivityForResult(intent, 1);
                        }
                        return false;
                    }
                });

        // The adapter is attached while its lists are still null, so it reports zero groups until
        // the first reply has been handled.
        adapter = new MyExpandableListViewAdapter(getActivity());
        expandableListView.setAdapter(adapter);
    }

    /**
     * This is called from localOnCreate, onResume and onActivityResult, and each call shows the
     * progress dialog and sends a fresh request.
     */
    public void getStudyCourse() {
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(getActivity(),
                progressDialog).postJson(HttpPath.mobel_findCurrentChapters,
                HttpPostParams.getInstance().mobel_findMyCourse2(
                        preferenceUtil.getGUID(), preferenceUtil.getUID(), "1")
                , StudyCourseDao.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object rsp) throws JSONException {
                        progressDialog.cancleProgress();
                        // A null response keeps the studyCourseDao and the lists from the previous
                        // load; the dialog has already been cancelled above.
                        if (null == rsp) {
                            return;
                        }

                        // studyCourseDao is replaced here, before the handler rebuilds the string
                        // lists, so getChildView reads statuses from the new data while the counts
                        // still come from the old lists.
                        studyCourseDao = (StudyCourseDao) rsp;
                        Log.e("findCurrentChapters", "studyCourseDao=====" + studyCourseDao.toString());
                        Log.e("wodededede", "22222222222");
                        handler.sendEmptyMessage(0);


                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
        isFirstLoad = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        getStudyCourse();
    }

    /**
     * Sends the request without a progress dialog and does nothing with the parsed
     * CourseListBookProgressDAO, so the detail screen opens without waiting for it.
     */
    protected void sendRequestSavePregress(String ccId, String id1) {

        HttpResponseUtils.getInstace(contextActivity,
                null).postJson(HttpPath.mobel_saveReadProgress,
                HttpPostParams.getInstance().mobel_saveReadProgress(
                        preferenceUtil.getGUID(), preferenceUtil.getUID(),
                        String.valueOf("1" + ""), ccId, id1, "", "1")
                , CourseListBookProgressDAO.class, new PostCommentResponseListener() {

                    @Override
                    public void requestCompleted(Object rsp) throws JSONException {
                        if (null == rsp) {
                            return;
                        }

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setDeleteCid(String deleteCid) {
        this.deleteCid = deleteCid;
    }

    /**
     * Caches a group row's chapter title, item-count text and arrow image so that recycled rows
     * skip findViewById.
     */
    class GroupHolder {
        public TextView txt;
        public ImageView img;
        public TextView txt2;

    }

    /**
     * Caches a child row's name text, status image and bottom divider.
     */
    class ItemHolder {

        public TextView txt;
        public ImageView img;
        public View line_down;

    }

    /**
     * Reads groups from group_list and children from subStrsList, and reads each child's status
     * from studyCourseDao.
     */
    class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

        private Context context;

        public MyExpandableListViewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            return group_list == null ? 0 : group_list.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            // A null subStrsList counts as no children, but a groupPosition outside the list still
            // throws.
            return subStrsList == null || subStrsList.get(groupPosition) == null ? 0
                    : subStrsList.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return group_list.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return subStrsList.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Inflates the row and creates its ItemHolder only when no recycled view is passed in;
         * otherwise it reuses the holder stored in the view's tag.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.expendlist_item1, null);
                holder = new ItemHolder();
                holder.txt = (TextView) convertView.findViewById(R.id.txt);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.line_down = convertView.findViewById(R.id.line_down);

                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            holder.txt.setText(subStrsList.get(groupPosition).get(childPosition));

            // Status "2" shows the looked drawable, and any other value shows no_look; calling
            // equals on the constant also covers a null status.
            String status = studyCourseDao.getData().get(groupPosition).getCoursewares().get(childPosition).getStatus();
            if ("2".equals(status)) {
                holder.img.setBackgroundResource(R.drawable.looked);
            } else {
                holder.img.setBackgroundResource(R.drawable.no_look);
            }
            // Both branches are needed because recycled rows keep their old visibility. In a group
            // of 3 children, positions 0 and 1 show the divider and position 2 hides it.
            if (childPosition == subStrsList.get(groupPosition).size() - 1) {
                holder.line_down.setVisibility(View.INVISIBLE);
            }
            if (childPosition != subStrsList.get(groupPosition).size() - 1) {
                holder.line_down.setVisibility(View.VISIBLE);

            }

            return convertView;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            GroupHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.expendlist_group1, null);
                holder = new GroupHolder();
                holder.txt = (TextView) convertView.findViewById(R.id.txt);
                holder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            // Collapsed groups show arr_up and expanded groups show arr_down; the icon is set on
            // every bind because rows are reused.
            if (!isExpanded) {
                holder.img.setBackgroundResource(R.drawable.arr_up);
            } else {
                holder.img.setBackgroundResource(R.drawable.arr_down);

            }
            holder.txt.setText(group_list.get(groupPosition));
            // The second text shows the child count followed by 项, so a chapter with 4 coursewares
            // shows "4项".
            holder.txt2.setText(subStrsList.get(groupPosition).size() + "项");
            return convertView;

        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }


}
