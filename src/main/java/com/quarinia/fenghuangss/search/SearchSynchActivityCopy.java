/*
 * Searches synchronized courseware by keyword and shows the hits in an expandable list grouped by
 * book. search posts the keyword to the server, and the response callback stores the parsed
 * SearchSynchDao in listDAO. It then sends message 0 to the handler, which rebuilds group_list,
 * subStrsList and totalCount from that result and notifies the adapter. The adapter reads those
 * same fields to draw group and child rows. Tapping a child opens either a course list or a course
 * detail screen, depending on the course's type.
 */
package com.quarinia.fenghuangss.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.SearchSynchDao;
import com.quarinia.fenghuangss.course.CourseListBookActivity;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SearchSynchActivityCopy extends FragmentActivity {


    private ExpandableListView expanlist;
    private List<SearchSynchDao.DataBean> courseList;
    private MyExpandableListViewAdapter adapter;

    private ArrayList<String> group_list;
    private ArrayList<ArrayList<Object>> subStrs;
    private ArrayList<ArrayList<ArrayList<Object>>> subStrsList;
    private ArrayList<ArrayList<Object>> strs;
    private int totalCount ;
    private MyProgressDialog progressDialog;
    private SearchSynchDao listDAO;
    private EditText et_search;
    private String keyword="";
    private SharePreferenceUtil preferenceUtil;
    private TextView tv_count;
    private TextView tv_right;
    private Context contextActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchsynch);
        initView();
        // Assigned after initView, but it is only read in the child-click listener, which runs
        // once the user taps, so it is set by then.
        contextActivity = this;
    }

    private void initView() {
        // May be null when the extra is absent; the TextUtils.isEmpty check below treats null like
        // an empty string and skips the automatic search.
        keyword=getIntent().getStringExtra("key");
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        progressDialog = MyProgressDialog.getInstance(this);

        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        expanlist = (ExpandableListView) findViewById(R.id.expanlist);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_search = (EditText) findViewById(R.id.et_search);


        expanlist.setGroupIndicator(null);
        // Consuming every group click (returning true) stops taps from collapsing a group, so the
        // groups expanded after each search stay open.
        expanlist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });

        expanlist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // Each child entry holds [label String, DataBean]; index 1 is the course bean
                // built in the handler.
                SearchSynchDao.DataBean entity = (SearchSynchDao.DataBean) subStrsList.get(groupPosition).get(childPosition).get(1);

                // Type "1" opens the course list for the book; any other type, including null,
                // opens the course detail screen with the bean's URL.
                if("1".equals(entity.getType())){
                    Intent intent = new Intent();
                    intent.setClass(contextActivity, CourseListBookActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("cId", entity.getCId());
                    intent.putExtra("ccid","" + entity.getCcId());
                    intent.putExtra("ccname", entity.getCcName());
                    intent.putExtra("from", "SearchSynchActivity");
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(SearchSynchActivityCopy.this, CourseDetailActivity.class);
                    intent.putExtra("id", "" + entity.getCId());
                    intent.putExtra("isSync", "1");
                    intent.putExtra("from","SearchSynchActivity");
                    intent.putExtra("ccid", ((SearchSynchDao.DataBean) subStrsList.get(groupPosition).get(childPosition).get(1)).getCcId());
                    intent.putExtra("ccname", ((SearchSynchDao.DataBean) subStrsList.get(groupPosition).get(childPosition).get(1)).getCcName());
                    intent.putExtra("url", ((SearchSynchDao.DataBean) subStrsList.get(groupPosition).get(childPosition).get(1)).getUrl());
                    intent.putExtra("courseType", "2");
                    startActivity(intent);
                }
                return false;
            }
        });

        adapter = new MyExpandableListViewAdapter(this);
        expanlist.setAdapter(adapter);



        // Only a non-empty keyword from the intent triggers a search at startup; otherwise the
        // list stays empty until the user submits text.
        if(!TextUtils.isEmpty(keyword)){
            et_search.setText(keyword);
            search(keyword);
        }


        et_search.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // Any editor action hides the keyboard and searches the current text; returning false
        // leaves the event to default handling.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                search(""+et_search.getText().toString());

                return false;
            }
        });

    }

    /**
     * The Handler is created while the activity is constructed, so message 0 is handled on that
     * thread's looper, where the list views are updated.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    List<SearchSynchDao.DataBean> entities = new ArrayList<SearchSynchDao.DataBean>();
                    // A null data list goes to the else branch, which clears every list so the
                    // adapter reports zero groups.
                    entities = listDAO.getData();

                    if(entities!=null){
                    courseList = listDAO.getData();
                    group_list = new ArrayList<String>();
                    strs = new ArrayList<ArrayList<Object>>();

                    subStrsList = new  ArrayList<ArrayList<ArrayList<Object>>>();


                    // Group the courses by the book title between 《 and 》
                    String[] groupItems;
                    for (int i = 0; i < courseList.size(); i++) {
                        try{
                            String title = courseList.get(i).getCcName();
                            // Builds [text before 《 minus its last character, text after the first
                            // —]. Any title without 《, with 《 at index 0, or without — throws, and
                            // the catch drops that course. Example: "Unit 1 《Book》—Part" has 《 at
                            // index 7, so substring(0,6) gives "Unit 1".
                            groupItems =new String[]{title.substring(0,title.indexOf("《")-1),title.split("—")[1]};

                            // Extracts the book title between 《 and 》. With "Unit 1 《Book》—Part"
                            // this gives "Book". A 》 placed before 《 makes substring throw, and
                            // the course is skipped.
                            title = title.substring(title.indexOf("《")+1,title.indexOf("》"));
                            // group_list keeps books in first-seen order, without duplicates.
                            if (!group_list.contains(title)) {
                                group_list.add(title);
                            }
                            // The text after — only served to make titles without — fail. The book
                            // title replaces it so the grouping pass can match on index 1.
                            groupItems[1]=title;
                            List item = new ArrayList();
                            item.add(groupItems);
                            item.add(courseList.get(i));
                            // Each strs entry is [String[]{label, book}, DataBean], in the
                            // server's order.
                            strs.add((ArrayList<Object>) item);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // Counts only courses that parsed and landed in a group, so it can be smaller
                    // than the size of the returned list.
                    totalCount=0;
                    // For each book, every parsed course is scanned, so the cost is groups ×
                    // courses. subStrsList ends up parallel to group_list.
                    for (int i = 0; i < group_list.size(); i++) {
                        subStrs = new ArrayList<ArrayList<Object>>();

                        for (int j = 0; j < strs.size(); j++) {
                            if (((String[])strs.get(j).get(0))[1].equals(group_list.get(i))) {
                                List item = new ArrayList();
                                // Child rows keep only the label and the bean; the book name is
                                // already the group header.
                                item.add(((String[])strs.get(j).get(0))[0]);
                                item.add(strs.get(j).get(1));
                                subStrs.add((ArrayList<Object>) item);
                                totalCount++;
                            }
                        }

                        subStrsList.add(subStrs);
                    }
                    }else {
                        courseList = new ArrayList<SearchSynchDao.DataBean>();
                        group_list = new ArrayList<String>();
                        subStrsList = new ArrayList<ArrayList<ArrayList<Object>>>();
                        totalCount = 0;
                    }

                    // Groups are expanded after rebuilding; the catch keeps one failing expansion
                    // from stopping the count and refresh below.
                    for (int i = 0; i < group_list.size(); i++) {
                        try{
                        	expanlist.expandGroup(i);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // Shows totalCount, the number of child rows, before the adapter is told to
                    // redraw.
                    tv_count.setText("共找到"+totalCount+"个相关课程");
                    adapter.notifyDataSetChanged();
                    break;

            }
            return true;
        }
    });

    class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
        private Context context;

        public MyExpandableListViewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            // Null checks let the adapter be attached in initView before any response has created
            // the lists.
            return group_list == null ? 0 : group_list.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            // Relies on subStrsList holding one entry per group_list entry, as the handler builds
            // them.
            return subStrsList == null ? 0 : (subStrsList.get(groupPosition) == null ? 0: subStrsList.get(groupPosition).size());
        }

        @Override
        public Object getGroup(int groupPosition) {
            return group_list.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the child's label String, not the DataBean, which the click listener reads
            // at index 1.
            return  subStrsList.get(groupPosition).get(childPosition).get(0);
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
            // Ids are positions, and positions stay fixed until the next search replaces both
            // lists and calls notifyDataSetChanged.
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            GroupHolder gp;
            // Recycled views reuse their holder from the tag, so the layout is inflated only for
            // new rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_group4,
                        null);
                gp = new GroupHolder();
                gp.txt = (TextView) convertView.findViewById(R.id.txt);
                gp.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(gp);
            } else {
                gp = (GroupHolder) convertView.getTag();
            }
            gp.txt.setText(group_list.get(groupPosition));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ItemHolder item;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_item2,
                        null);
                item = new ItemHolder();
                item.txt = (TextView) convertView.findViewById(R.id.txt);
                item.img = (ImageView) convertView.findViewById(R.id.img);
                item.line_down = convertView.findViewById(R.id.line_down);
                item.line_up = convertView.findViewById(R.id.line_up);
                convertView.setTag(item);
            } else {
                item = (ItemHolder) convertView.getTag();
            }

            // The label is the title text before 《, as cut in the handler.
            item.txt.setText((String) subStrsList.get(groupPosition).get(childPosition).get(0));

            item.img.setImageResource(R.drawable.ring);
            // Connector lines: the first child hides its upper line and the last hides its lower
            // line. A single child hides both. Both branches set visibility because recycled views
            // keep the previous row's state.
            if (childPosition == 0) {
                item.line_up.setVisibility(View.INVISIBLE);
            }
            else {
                item.line_up.setVisibility(View.VISIBLE);
            }
            if (childPosition == (subStrsList.get(groupPosition).size()-1)) {
                item.line_down.setVisibility(View.INVISIBLE);
            }else {
                item.line_down.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    class GroupHolder {
        public TextView txt;
        public ImageView img;
    }

    class ItemHolder {
        public TextView txt;
        public ImageView img;
        public View line_up;
        public View line_down;
    }

    public void search(String keyword) {
        //post请求
        Log.i("---", "----------------keyword---->>" + keyword);
        // The dialog is closed in the response callback, including when the response is null.
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.searchSyncCourseWares, HttpPostParams.getInstance().mobel_search(keyword), SearchSynchDao.class, new PostCommentResponseListener() {

            @Override
            public void requestCompleted(Object response) throws JSONException {
                progressDialog.cancleProgress();
                // A null response leaves the previous results on screen untouched.
                if (response == null) {
                    return;
                }
                listDAO = (SearchSynchDao) response;
                // The list rebuild and view updates run in the handler rather than in this
                // callback.
                handler.sendEmptyMessage(0);              // 发送空消息  Handler 执行handlerMessage
            }
        });
    }
}
