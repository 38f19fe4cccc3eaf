/*
 * Shows a paged news list with an optional auto-scrolling banner above it, both loaded through the
 * same server call. getInformation with isAdver "1" fills the banner through headView, and with
 * "0" fills the list one page at a time. The response handler picks the target by that flag.
 * Pull-to-refresh and load-more both go through onRefresh, which sets the page counter before
 * requesting. haveTop records whether the banner header was added, and it steers both click
 * positions and banner start and stop.
 */
package com.quarinia.fenghuangss.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.InformationInfoDAO;
import com.quarinia.fenghuangss.bean.InformationListDAO;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.PullListView;
import com.quarinia.fenghuangss.view.customview.viewpager.AutoScrollViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 凤凰资讯
 */
public class FHInformationFragment extends BaseFragment implements PullListView.OnRefreshListener {
	private InformationAdapter adapter;
	private List<InformationInfoDAO> list;
	private SharePreferenceUtil preferenceUtil;
	private PullListView pullListView;
	private int page=1;
	private AutoScrollViewPager viewpager;
	private CirclePageIndicator circlePageIndicator;
	private boolean haveTop;
	private List<View> views;
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.pull_listview2);
		initView();
		//加载第一页数据
		onRefresh(true);
		getInformation(1, "1");
	}


	private void initView() {
		list=new ArrayList<InformationInfoDAO>();
		views=new ArrayList<View>();
		adapter=new InformationAdapter(getActivity(), 0);
		preferenceUtil=SharePreferenceUtil.getInstance(getActivity());
		progressDialog=MyProgressDialog.getInstance(getActivity());
		pullListView=(PullListView)findViewById(R.id.pull_listView);
		pullListView.setonRefreshListener(this);
		pullListView.setAdapter(adapter);
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Header rows come first in the list positions, and position 0 is never a news
				// item. A banner adds one more header row. With the banner, position 3 maps to
				// list index 1; without it, position 3 maps to index 2.
				int pos=0;
				if (haveTop&&position>1) {
					pos=position-2;
				}else if (!haveTop&&position>0) {
					pos=position-1;
				}else {
					return;
				}
				final InformationInfoDAO informationInfoDAO=list.get(pos);
				Intent intent=new Intent(getActivity(), InformationDetailActivity.class);
				intent.putExtra("id", informationInfoDAO.getId());
				intent.putExtra("title", informationInfoDAO.getTitle());
				startActivity(intent);
			}
		});
		
	}
	
	public void headView(final List<InformationInfoDAO> data){
		View header=LayoutInflater.from(getActivity()).inflate(R.layout.auto_scroll_viewpager, null,false);
		viewpager=(AutoScrollViewPager) header.findViewById(R.id.top_pager);
		circlePageIndicator=(CirclePageIndicator) header.findViewById(R.id.top_pager_indicator);
		// Each item becomes one pager page. ad1 is shown until ImageLoader loads PicPath plus the
		// item's image path, with image_top_default as its option drawable.
		for (int i = 0; i < data.size(); i++) {
			View view=LayoutInflater.from(getActivity()).inflate(R.layout.item_viewpager,null,false);
			final InformationInfoDAO informationInfoDAO=data.get(i);
			TextView title=(TextView) view.findViewById(R.id.tv_title);
			ImageView imageView=(ImageView) view.findViewById(R.id.pic_viewPager);
			title.setText(informationInfoDAO.getTitle());
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.ad1));
			String url=HttpPath.PicPath+informationInfoDAO.getImage();
			ImageLoader.getInstance().displayImage(url, imageView,ImageLoadOptions.getOptions(R.drawable.image_top_default));
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(), InformationDetailActivity.class);
					intent.putExtra("id", informationInfoDAO.getId());
					intent.putExtra("title", informationInfoDAO.getTitle());
					startActivity(intent);
				}
			});
			views.add(view);
		}
		ViewPageradapter pageradapter=new ViewPageradapter(views);
		viewpager.setAdapter(pageradapter);
		circlePageIndicator.setViewPager(viewpager);
		viewpager.startAutoScroll();
		// Pages advance every 3000 ms and stop moving while the user touches the pager.
		viewpager.setStopScrollWhenTouch(true);
		viewpager.setInterval(3000);
		// The header joins the list only when there is at least one item. An empty reply leaves
		// haveTop false, so clicks and lifecycle calls act as if there were no banner.
		if (data.size()>0) {
			haveTop=true;
			pullListView.addHeaderView(header);
		}
	}
	//显示全部资讯数据
	public void getInformation(final int page,final String isAdver){
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(getActivity(),progressDialog).postJson(HttpPath.mobel_findAllInfo, HttpPostParams.getInstance().mobel_findAllInfo(preferenceUtil.getGUID(),preferenceUtil.getUID(),"1",page+"",isAdver),InformationListDAO.class,new PostCommentResponseListener() {
			
			@Override
			public void requestCompleted(Object response) throws JSONException {
				progressDialog.cancleProgress();
				pullListView.onRefreshComplete();
				InformationListDAO informationListDAO=(InformationListDAO)response;
				// A null data field leaves list and banner unchanged; the dialog and the refresh
				// indicator are already cleared by then.
				if (informationListDAO.getData()==null) {
					return;
				}
				List<InformationInfoDAO> data=informationListDAO.getData();
				if (isAdver.equals("1")) {
					headView(data);
				}else {
					// Page 1 replaces the list with the reply's own list, and later pages append
					// to it. setList then points the adapter at that same list.
					if (page==1) {
						list=informationListDAO.getData();
					}else {
						list.addAll(informationListDAO.getData());
					}
					adapter.setList(list);
				}
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// viewpager is created only by headView, and haveTop is set only after that, so this guard
		// skips a banner that never loaded.
		if (haveTop) {
		viewpager.startAutoScroll();
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		if (haveTop) {
		viewpager.stopAutoScroll();
		}
	}

	@Override
	public void onRefresh(boolean isHeader) {
		// Pull-down resets to page 1, while load-more advances first. After page 1, two load-more
		// calls request page 3.
		if (isHeader) {
			page=1;
		}else {
			page++;
		}
		getInformation(page, "0");
	}
	
	
}
