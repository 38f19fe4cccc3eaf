/*
 * Shows one shelf of books for a community in a list, with a heading chosen by the shelf type, a
 * "more" link and a landing page for when the list is empty. newInstance packs the community id
 * and type into the arguments. localOnCreate sets the layout, lets initView read those arguments
 * and wire the views and clicks, then calls getCommBookList to post one request for page 1. The
 * response callback replaces bookList and hands that same list to the adapter, so item positions
 * in the ListView index straight into bookList.
 */
package com.quarinia.fenghuangss.home.mycommunity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CommBookChildAdapter;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.BookDataBean;
import com.quarinia.fenghuangss.bean.OnReadBookDao;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.bookstore.BookDetailsActivity;
import com.quarinia.fenghuangss.home.mycommunity.CommBookMoreActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.view.LandingPageView;

import java.util.ArrayList;
import java.util.List;

public class CommBookChildFragment extends BaseFragment{
    private ListView listView;
    private CommBookChildAdapter adapter;
    private TextView more;
    private TextView text1;
    private TextView text2;
    private OnReadBookDao bookDetailsBean;
    private List<BookDataBean> bookList;
    /**
     * Community id from the arguments; it is sent in the list request and passed on to the "more"
     * screen.
     */
    private String oid = "";
    /**
     * Shelf type as text, built from the int argument, so a type of 2 becomes "2". It picks the
     * heading and is sent in the request.
     */
    private String searchType = "";
    /**
     * Only read, never changed in this class, so the request always asks for page 1.
     */
    private int page = 1;
    private static final String bookType = "BOOK_TYPE";
    private LandingPageView landingPageView;
    /**
     * Both values go into the arguments Bundle rather than fields, so initView can read them back
     * after the fragment is created.
     */
    public static CommBookChildFragment newInstance(String oid, int type) {
        Bundle args = new Bundle();
        args.putString("ARG_OID", oid);
        args.putInt(bookType, type);
        CommBookChildFragment fragment = new CommBookChildFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_comm_course_child);
        initView();
        // Runs after initView because the request callback uses listView, adapter and
        // landingPageView, which initView sets up.
        getCommBookList();
    }
    private void initView(){
        progressDialog = MyProgressDialog.getInstance(getContext());
        bookList = new ArrayList<>();
        oid = getArguments().getString("ARG_OID");
        // Example: newInstance("12", 2) gives searchType "2", which selects the second heading
        // pair below.
        searchType = "" + getArguments().getInt(bookType);
        more = (TextView) findViewById(R.id.comm_course_child_more);
        text1 = (TextView) findViewById(R.id.comm_course_child_text1);
        text2 = (TextView) findViewById(R.id.comm_course_child_text2);
        listView = (ListView) findViewById(R.id.fragment_comm_course_child_list);

        // Built here but attached as the list's empty view only after the first response. Its
        // button opens HomeActivity with the extras homeFlag 1 and checkTab "book".
        landingPageView = new LandingPageView(mActivity);
        landingPageView.setTitle2("想在本社区阅读海量图书？");
        landingPageView.setTitle1("尚未阅读图书");
        landingPageView.setTitle3("书城").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mActivity, HomeActivity.class);
                intent.putExtra("homeFlag",1);
                intent.putExtra("checkTab","book");
                startActivity(intent);
            }
        });

        adapter = new CommBookChildAdapter(getContext());
        // Types "1" and "2" get their own heading texts; any other type falls to the else branch.
        if(searchType.equals("1")){
            text1.setText("成员在读");
            text2.setText("·社区最受欢迎");
        }
        else if(searchType.equals("2")){
            text1.setText("机构成果");
            text2.setText("·学员的优秀著作");
        }
        else {
            text1.setText("共读图书");
            text2.setText("·与成员共同阅读");
        }
        // Forwards the same searchType string and oid to CommBookMoreActivity so the full shelf of
        // this type can be shown.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("searchType", searchType);
                intent.putExtra("oid", oid);
                intent.setClass(getContext(), CommBookMoreActivity.class);
                startActivity(intent);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Nothing opens unless login() returns true.
                if(login()){
                    // position maps onto bookList because the adapter was given this very list; a
                    // null entry is skipped.
                    BookDataBean bean = bookList.get(position);
                    if(bean!=null){
                        Intent intent = new Intent();
                        intent.setClass(getContext(), BookDetailsActivity.class);
                        // The id is sent as a string built by concatenation, together with the
                        // book name.
                        intent.putExtra("bookId",""+bean.getId());
                        intent.putExtra("bookName", bean.getBookName());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void getCommBookList(){
        if(progressDialog!=null){
            progressDialog.progressDialog();
        }
        // The same progressDialog that was shown above is handed to the request helper.
        HttpResponseUtils.getInstace(mActivity,progressDialog).
                postJson(HttpPath.getCommBookList, HttpPostParams.getInstance().getCommBookList(oid
                       , searchType, ""+page), OnReadBookDao.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        // cancelProDialog runs before the null check, so it is called even when no
                        // response arrives.
                        cancelProDialog();
                        if(response == null){
                            return;
                        }
                        bookDetailsBean = (OnReadBookDao)response;
                        // The adapter is attached only once data exists; with null data the list
                        // has no adapter.
                        if(bookDetailsBean.getData()!=null){
                            bookList.clear();
                            bookList = bookDetailsBean.getData();
                            adapter.setBookList(bookList);
                            listView.setAdapter(adapter);
                        }
                        // Runs whether or not data came back, so an empty or missing result shows
                        // the landing page instead of a blank list.
                        landingPageView.mustCallInitWay(listView);
                        listView.setEmptyView(landingPageView);
                    }
                });
    }
}
