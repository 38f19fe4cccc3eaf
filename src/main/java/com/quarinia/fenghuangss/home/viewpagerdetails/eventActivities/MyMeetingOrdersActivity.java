/*
 * Shows the signed-in user's orders in a pull-to-refresh list, filtered by a type code that first
 * comes from the launching intent's "orderType" extra. The popup reached from the title or
 * dropdown arrow switches that code to "0" (all) or "1" to "5" (activity, course, book, 套餐, 条目
 * orders). getMyOrders posts uid, page and type, and its callback either replaces the rows (page
 * 1) or appends them (later pages) before handing them to MyOrdersListAdapter. Rows with pending
 * status offer pay and cancel buttons, and a cancel reloads page 1. The shared fields page and
 * orderType drive every reload, so every path that changes the filter resets page to 1 before
 * fetching.
 */
package com.quarinia.fenghuangss.home.viewpagerdetails.eventActivities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.CancelOrderBean;
import com.quarinia.fenghuangss.bean.MyordersDao;
import com.quarinia.fenghuangss.bean.MyordersDao.DataBean;
import com.quarinia.fenghuangss.bean.MyordersDao.DataBean.OrderdetailsBean;
import com.quarinia.fenghuangss.home.course.buycourse.CourseOrderDetailActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.PopupShowUtil;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.customview.CustomPullToRefreshListView;
import com.quarinia.fenghuangss.widget.TitleButton;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import java.util.ArrayList;
import java.util.List;

public class MyMeetingOrdersActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Application context, used for preferences, HTTP calls and toasts; view inflation and
	 * starting activities use the activity itself instead.
	 */
	private Context context = BaseApplication.getInstance()
			.getApplicationContext();
	/** 列表数据 **/
	private CustomPullToRefreshListView pullListView;
	/**
	 * Becomes the list's empty view only after the first response arrives, so the no-order image
	 * is not shown while the first page is still loading.
	 */
	private ImageView emptyImg;
	/**
	 * One-based page number sent with each list request; pull-down sets it to 1 and pull-up adds
	 * 1.
	 */
	private int page = 1;
	/**
	 * Rows gathered across pages; after setList the adapter holds this same object, so appending
	 * here changes what the adapter shows.
	 */
	private List<MyordersDao.DataBean> list;
	private MyordersDao myordersDao;
	private MyOrdersListAdapter myOrdersListAdapter;
	/**
	 * Read from preferences in initView and sent with every list and cancel request; also passed
	 * to the detail screens.
	 */
	private String uid = "";
	private SharePreferenceUtil preferenceUtil;
	/** 订单分类按钮 **/
	private PopupWindow popupWindow;
	private Button btn_alloders;
	private Button btn_actoders;
	private Button btn_courseoders;
	private Button btn_bookoders;
	private Button btn_taoCans;
	private Button btn_entry;
	private boolean isShowPop;
	/**
	 * Current filter code; initView replaces this default with the intent extra, and the popup
	 * buttons overwrite it later.
	 */
	private String orderType = "1";
	private ImageView check_order;
	private TitleButton mbtnRight;

	/*************************************************************************
	 * Activity 生命周期函数
	 * 
	 * @param savedInstanceState
	 */
	// 活动订单 1
	// 课程订单 2
	// 图书订单 3
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_modular_detailsentry_layout);
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		initView();
	}

	private void initView() {
		preferenceUtil = SharePreferenceUtil.getInstance(context);
		progressDialog = MyProgressDialog.getInstance(this);
		list = new ArrayList<MyordersDao.DataBean>();
		// The title is set below only for "1", "4" and "5"; other codes keep whatever title the
		// base activity shows until a popup button sets one.
		orderType = getIntent().getStringExtra("orderType");
		uid = preferenceUtil.getUID();
		pullListView = (CustomPullToRefreshListView) findViewById(R.id.fragment_book_listview);
		emptyImg = ((ImageView) findViewById(R.id.empty_img));
		emptyImg.setImageResource(R.drawable.no_order);
		// Both directions read and write the shared page field; for example, two pull-ups after a
		// page-1 load leave page at 3 and request page 3.
		pullListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				getMyOrders(page, orderType);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page += 1;
				getMyOrders(page, orderType);
			}
		});
		// Bound once with an empty list before any data arrives; later loads go through setList.
		// The constructor's argument is only stored.
		myOrdersListAdapter = new MyOrdersListAdapter(0);
		pullListView.setAdapter(myOrdersListAdapter);
		if (orderType.equals("4")) {
			setTitle("套餐订单");
		} else if (orderType.equals("1")) {
			setTitle("活动订单");
		} else if (orderType.equals("5")) {
			setTitle("条目订单");
		}
		// The title and the dropdown arrow both open the same filter popup, anchored under the
		// title bar.
		check_order = getCb_down();
		mbtnRight = getRightButton();
		check_order.setVisibility(View.VISIBLE);
		getTitleView().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopUp(getTitlebarView());
			}
		});

		check_order.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopUp(getTitlebarView());
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to this screen reloads from page 1 with the current type. Coming back
		// from the pay or detail screens therefore shows fresh order status without any pull.
		page = 1;
		getMyOrders(page, orderType);
	}

	/**
	 * 获取我的订单列表
	 */
	public void getMyOrders(final int page, String orderType2) {
		// The page parameter captured by the callback decides between replace and append, so the
		// decision follows the page this request asked for, not the field's value when the reply
		// comes back.
		HttpResponseUtils.getInstace(context, null).postJson(HttpPath.getMyOrders,
				HttpPostParams.getInstance().getActivityOrders(uid, page + "", orderType2),
				MyordersDao.class, new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object response) {
						// The refresh indicator is stopped before the null check, so a failed
						// request still ends the pull animation.
						if(pullListView!=null){
							pullListView.onRefreshComplete();
						}
						// A null response leaves the rows and the adapter as they were.
						if (null == response) {
							return;
						}
						myordersDao = (MyordersDao) response;
						// Page 1 clears the shared object the adapter is still showing, then
						// points the field at the new data; null data becomes an empty list so a
						// later addAll has a target. Example: page 1 returns 10 rows and page 2
						// returns 10, giving 20 rows.
						if (1 == page) {
							list.clear();
							list = myordersDao.getData();
							if (null == list) {
								list = new ArrayList<MyordersDao.DataBean>();
							}
						} else {
							if (null != myordersDao.getData()) {
								list.addAll(myordersDao.getData());
							}
						}
						// setList notifies the list view, so the rows redraw from this object.
						myOrdersListAdapter.setList(list);
						pullListView.setEmptyView(emptyImg);
					}
				});
	}

	/*********************************************************************************
	 * 取消订单
	 * 
	 * @param orderId
	 *            取消订单id
	 * @param orderType
	 *            取消订单类型(1:活动 2:课程)
	 */
	public void cancelOrder(final String orderType, String orderId) {
		/*
		 * 4:套餐
		 */
		HttpResponseUtils.getInstace(context, null).postJson(
				orderType.equals("4") ? HttpPath.cancelTaoCanOrder : HttpPath.cancelOrder,
				orderType.equals("4") ? HttpPostParams.getInstance().cancelTaoCanOrder(orderId, uid) :
						HttpPostParams.getInstance().cancelOrder(orderId, uid, orderType, preferenceUtil.getGUID()),
				CancelOrderBean.class, new PostCommentResponseListener() {
					// Type "4" goes to the 套餐 cancel endpoint with only order id and uid; every
					// other type goes to the general endpoint, which also receives the type and
					// the stored GUID.
					@Override
					public void requestCompleted(Object response) {
						// With no response there is no toast and no reload.
						if (null == response) {
							return;
						}
						// The server's message is shown whatever the outcome, and the list is
						// reloaded in either case.
						CancelOrderBean cancelOrderBean = (CancelOrderBean) response;
						Toast.makeText(context, cancelOrderBean.getMsg(), Toast.LENGTH_SHORT).show();
						// After a cancel page 1 is reloaded with the activity's own
						// type, not with the row's type passed in as this method's parameter.
						page = 1;
						getMyOrders(page, MyMeetingOrdersActivity.this.orderType);
					}
				});
	}

	/**************************** onClick ******************************/
	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		// The title bar's back image takes the same exit path as the hardware back key.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * 订单分类
	 */
	private void showPopUp(View v) {
		// The popup is built once and reused; the initial highlight is set only here, and later
		// highlight changes happen in onClick.
		if (null == popupWindow) {
			View view = View.inflate(this, R.layout.myorder_classify, null);
			btn_alloders = (Button) view.findViewById(R.id.btn_alloders);
			btn_actoders = (Button) view.findViewById(R.id.btn_actoders);
			btn_courseoders = (Button) view.findViewById(R.id.btn_courseoders);
			btn_bookoders = (Button) view.findViewById(R.id.btn_bookoders);
			btn_taoCans = (Button) view.findViewById(R.id.btn_taocans);
			btn_entry = (Button) view.findViewById(R.id.btn_modular);
			btn_alloders.setOnClickListener(this);
			btn_actoders.setOnClickListener(this);
			btn_courseoders.setOnClickListener(this);
			btn_bookoders.setOnClickListener(this);
			btn_taoCans.setOnClickListener(this);
			btn_entry.setOnClickListener(this);
			ResetPopupBtns();
			// The highlighted button follows the current code; any value other than "1" to "4",
			// such as "0" or "5", highlights the 条目 button.
			if (orderType.equals("1")) {
				btn_actoders.setBackgroundResource(R.drawable.order_edge);
				btn_actoders.setTextColor(getResources().getColorStateList(R.color.meeting_red));
			} else if (orderType.equals("2")) {
				btn_courseoders.setBackgroundResource(R.drawable.order_edge);
				btn_courseoders.setTextColor(getResources().getColorStateList(R.color.meeting_red));
			} else if (orderType.equals("3")) {
				btn_bookoders.setBackgroundResource(R.drawable.order_edge);
				btn_bookoders.setTextColor(getResources().getColorStateList(R.color.meeting_red));
			} else if (orderType.equals("4")) {
				btn_taoCans.setBackgroundResource(R.drawable.order_edge);
				btn_taoCans.setTextColor(getResources().getColorStateList(R.color.meeting_red));
			} else {
				btn_entry.setBackgroundResource(R.drawable.order_edge);
				btn_entry.setTextColor(getResources().getColorStateList(R.color.meeting_red));
			}
			// Starts at full display width and height 120; the height is replaced by WRAP_CONTENT
			// below.
			popupWindow = new PopupWindow(view, getWindowManager().getDefaultDisplay().getWidth(), 120);
			// Touching the popup's content dismisses it, and returning false lets the touch still
			// reach the buttons inside.
			view.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					popupWindow.dismiss();
					return false;
				}
			});

			popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			// Being focusable and outside-touchable with a non-null background lets taps outside
			// the popup, and the back key, dismiss it.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		PopupShowUtil.showAsDropDown(popupWindow, v, 0, 0);
	}

	@Override
	public void onClick(View view) {
		if (view == btn_alloders) {
			orderType = "0";
			page = 1;
			getTitleView().setText("全部订单");
			getMyOrders(page, orderType);
			// Every button is reset before one is highlighted, so exactly one button shows as
			// selected.
			ResetPopupBtns();
			btn_alloders.setBackgroundResource(R.drawable.order_edge);
			btn_alloders.setTextColor(getResources().getColorStateList(R.color.meeting_red));
		} else if (view == btn_actoders) {
			page = 1;
			orderType = "1";
			getTitleView().setText("活动订单");
			getMyOrders(page, orderType);
			ResetPopupBtns();
			btn_actoders.setBackgroundResource(R.drawable.order_edge);
			btn_actoders.setTextColor(getResources().getColorStateList(R.color.meeting_red));
		} else if (view == btn_courseoders) {
			page = 1;
			orderType = "2";
			getTitleView().setText("课程订单");
			getMyOrders(page, orderType);
			ResetPopupBtns();
			btn_courseoders.setBackgroundResource(R.drawable.order_edge);
			btn_courseoders.setTextColor(getResources().getColorStateList(R.color.meeting_red));
		} else if (view == btn_bookoders) {
			page = 1;
			orderType = "3";
			getTitleView().setText("图书订单");
			getMyOrders(page, orderType);
			ResetPopupBtns();
			btn_bookoders.setBackgroundResource(R.drawable.order_edge);
			btn_bookoders.setTextColor(getResources().getColorStateList(R.color.meeting_red));
		} else if (view == btn_taoCans) {
			page = 1;
			orderType = "4";
			getTitleView().setText("套餐订单");
			getMyOrders(page, orderType);
			ResetPopupBtns();
			btn_taoCans.setBackgroundResource(R.drawable.order_edge);
			btn_taoCans.setTextColor(getResources().getColorStateList(R.color.meeting_red));
		} else {
			page = 1;
			orderType = "5";
			getTitleView().setText("条目订单");
			getMyOrders(page, orderType);
			ResetPopupBtns();
			btn_entry.setBackgroundResource(R.drawable.order_edge);
			btn_entry.setTextColor(getResources().getColorStateList(R.color.meeting_red));
		}
		// The popup always exists here, because only its buttons call this method.
		popupWindow.dismiss();
	}

	/**
	 * Requires the popup's buttons to have been inflated; it is called only from showPopUp during
	 * creation and from onClick.
	 */
	public void ResetPopupBtns() {
		btn_alloders.setBackgroundResource(R.drawable.order_edge_nomal);
		btn_alloders.setTextColor(getResources().getColorStateList(R.color.order_gray));
		btn_actoders.setBackgroundResource(R.drawable.order_edge_nomal);
		btn_actoders.setTextColor(getResources().getColorStateList(R.color.order_gray));
		btn_courseoders.setBackgroundResource(R.drawable.order_edge_nomal);
		btn_courseoders.setTextColor(getResources().getColorStateList(R.color.order_gray));
		btn_bookoders.setBackgroundResource(R.drawable.order_edge_nomal);
		btn_bookoders.setTextColor(getResources().getColorStateList(R.color.order_gray));
		btn_taoCans.setBackgroundResource(R.drawable.order_edge_nomal);
		btn_taoCans.setTextColor(getResources().getColorStateList(R.color.order_gray));
		btn_entry.setBackgroundResource(R.drawable.order_edge_nomal);
		btn_entry.setTextColor(getResources().getColorStateList(R.color.order_gray));
	}

	/*************************************************************************************
	 * 订单列表适配器
	 *
	 */
	private class MyOrdersListAdapter extends BaseAdapter {
		private int page;
		private List<MyordersDao.DataBean> list;

		/**
		 * Keeps the caller's list object rather than a copy, so the activity's later appends show
		 * up after the next notify.
		 */
		public void setList(List<MyordersDao.DataBean> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		public MyOrdersListAdapter(int page) {
			this.page = page;
			this.list = new ArrayList<MyordersDao.DataBean>();
		}

		@Override
		public int getCount() {
			// A null list makes getCount return 0 rather than throwing.
			return null == list ? 0 : list.size();
		}

		@Override
		public Object getItem(int arg0) {
			// An index outside the list fails in List.get; the list view only asks for indexes
			// below getCount.
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled, and the holder caches their child lookups in the view's tag.
			ViewHolder holder;
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = View.inflate(MyMeetingOrdersActivity.this, R.layout.myorderslist, null);
				holder.ordernumber = (TextView) convertView.findViewById(R.id.ordernumber);
				holder.ren = (TextView) convertView.findViewById(R.id.ren);
				holder.tv_signnumber = (TextView) convertView.findViewById(R.id.tv_signnumber);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.rl_actname = (RelativeLayout) convertView.findViewById(R.id.rl_actname);
				holder.lv_coursename = (ListView) convertView.findViewById(R.id.lv_coursename);
				// 活动名称
				holder.activityname = (TextView) convertView.findViewById(R.id.activityname);
				// 活动人数
				holder.personnumber = (TextView) convertView.findViewById(R.id.personnumber);
				holder.totalprice = (TextView) convertView.findViewById(R.id.totalprice);
				holder.iv_ispay = (TextView) convertView.findViewById(R.id.iv_ispay);
				holder.gotopay = (ImageView) convertView.findViewById(R.id.gotopay);
				holder.cancel = (ImageView) convertView.findViewById(R.id.cancel);
				holder.iv_tag = (ImageView) convertView.findViewById(R.id.iv_tag);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Text is set again on every bind because a recycled view still holds the previous
			// row's values.
			holder.ordernumber.setText(list.get(position).getOrderno());
			holder.totalprice.setText("" + list.get(position).getAmount());
			// The type is compared as a string. Activity rows ("1") show the name and head count;
			// every other type hides those and shows a nested item list, with the create time
			// placed in the field that holds "人" for activity rows.
			if ("1".equals("" + list.get(position).getOrderType())) {
				holder.rl_actname.setVisibility(View.VISIBLE);
				holder.lv_coursename.setVisibility(View.GONE);
				holder.personnumber.setVisibility(View.VISIBLE);
				holder.tv_signnumber.setText("报名人数");
				holder.name.setText("活动名称");
				holder.activityname.setText(list.get(position).getOrderName());
				holder.personnumber.setText("" + list.get(position).getActpeoplenum());
				holder.ren.setText("人");
				holder.iv_tag.setImageResource(R.drawable.activity);
			} else {
				// Tag icon: 2 course, 3 book, 4 套餐, and any other value the modular icon.
				if (list.get(position).getOrderType() == 2) {
					holder.iv_tag.setImageResource(R.drawable.course);
				} else if (list.get(position).getOrderType() == 3) {
					holder.iv_tag.setImageResource(R.drawable.book);
				} else if (list.get(position).getOrderType() == 4) {
					holder.iv_tag.setImageResource(R.drawable.taocan);
				} else {
					holder.iv_tag.setImageResource(R.drawable.modular);
				}
				holder.rl_actname.setVisibility(View.GONE);
				holder.lv_coursename.setVisibility(View.VISIBLE);
				holder.personnumber.setVisibility(View.GONE);
				holder.tv_signnumber.setText("下单时间");
				holder.ren.setText("" + list.get(position).getCtime());

				// A new nested adapter is built on each bind from this row's order details; null
				// details show zero items.
				holder.lv_coursename.setAdapter(new MyCourseOrderListAdapter(list.get(position).getOrderType(),
						list.get(position).getOrderdetails(), MyMeetingOrdersActivity.this));
			}
			// Tapping any nested item opens CourseOrderDetailActivity for the whole order, not for
			// the tapped item.
			holder.lv_coursename.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View itemClicked, int itemPosition, long id) {
					// 打开所在订单的详情
					DataBean bean = list.get(position);
					Intent intent = new Intent(MyMeetingOrdersActivity.this, CourseOrderDetailActivity.class);
					Bundle datas = new Bundle();
					datas.putSerializable("orderDetail", bean);
					intent.putExtra("uid", uid);
					intent.putExtras(datas);
					startActivity(intent);
				}
			});
			// 订单状态 1 为待支付，可付款或取消

			if (list.get(position).getOrderstatus() == 1) {
				holder.gotopay.setVisibility(View.VISIBLE);
				holder.cancel.setVisibility(View.VISIBLE);
				final View itemView = convertView;
				// The row's bean goes to PaySelectWaysActivity; on return, onResume reloads page 1
				// and shows the updated status.
				holder.gotopay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// 立即付款界面
						myOrdersListAdapter.getView(position, itemView, parent);
						Intent intent1 = new Intent(MyMeetingOrdersActivity.this, PaySelectWaysActivity.class);
						Bundle bundle1 = new Bundle();
						bundle1.putSerializable("orderDetail", list.get(position));
						intent1.putExtras(bundle1);
						startActivity(intent1);
					}
				});
				holder.cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						myOrdersListAdapter.getView(position, itemView, parent);
						// The row's own type and id are passed as strings, so cancelOrder picks
						// its endpoint from the row's type rather than from the current filter.
						cancelOrder("" + list.get(position).getOrderType(), "" + list.get(position).getId());
						// 取消订单
					}
				});
			} else if (list.get(position).getOrderstatus() == 2) {
				holder.gotopay.setVisibility(View.GONE);
				holder.cancel.setVisibility(View.GONE);
			} else if (list.get(position).getOrderstatus() == 3) {
				holder.gotopay.setVisibility(View.GONE);
				holder.cancel.setVisibility(View.GONE);
			}
			// The server-supplied status label is shown for every status code.
			holder.iv_ispay.setText(list.get(position).getOrderstatusname());

			// A row tap opens OrderDetailActivity for type 1 and CourseOrderDetailActivity
			// otherwise; both receive the bean under "orderDetail" and the uid.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					Intent intent;
					if ("1".equals("" + list.get(position).getOrderType())) {
						intent = new Intent(MyMeetingOrdersActivity.this, OrderDetailActivity.class);
					} else {
						intent = new Intent(MyMeetingOrdersActivity.this, CourseOrderDetailActivity.class);
					}
					bundle.putSerializable("orderDetail", list.get(position));
					intent.putExtra("uid", uid);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * Views looked up once per inflated row and reused while that row view is recycled.
		 */
		class ViewHolder {
			public ImageView cancel;
			public ImageView gotopay;
			private ListView lv_coursename;
			public TextView name;
			public TextView ordernumber;
			public TextView totalprice;
			public TextView ren;
			public TextView personnumber;
			public TextView activityname;
			private RelativeLayout rl_actname;
			// 订单状态名称
			public TextView iv_ispay;
			public TextView tv_signnum;
			public TextView tv_signnumber;
			public ImageView iv_tag;
		}
	}

	/**
	 * Lists the item names of one order inside its row; a new instance is created for each bind,
	 * and orderType only selects the label placed beside each name.
	 */
	private class MyCourseOrderListAdapter extends BaseAdapter {

		private int orderType;
		private List<OrderdetailsBean> orderdetails;
		private Context context;

		public MyCourseOrderListAdapter(int orderType, List<OrderdetailsBean> orderdetails, Context context) {
			this.orderType = orderType;
			this.orderdetails = orderdetails;
			this.context = context;
		}

		@Override
		public int getCount() {
			return orderdetails == null ? 0 : orderdetails.size();
		}

		@Override
		public Object getItem(int position) {
			return orderdetails.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyCourseViewHolder holder;
			if (null == convertView) {
				holder = new MyCourseViewHolder();
				convertView = View.inflate(MyMeetingOrdersActivity.this, R.layout.item_buycourse, null);
				holder.coursename = (TextView) convertView.findViewById(R.id.coursename);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (MyCourseViewHolder) convertView.getTag();
			}
			// Label by type: 1 activity, 2 course, 3 book, 4 套餐, and any other value 条目.
			if (orderType == 2) {
				holder.name.setText("课程名称");
			} else if (orderType == 1) {
				holder.name.setText("活动名称");
			} else if (orderType == 3) {
				holder.name.setText("图书名称");
			} else if (orderType == 4) {
				holder.name.setText("套餐名称");
			} else {
				holder.name.setText("条目名称");
			}

			// A name that StringUtils.isEmpty reports as empty is shown as an empty string, so a
			// recycled view never keeps an earlier item's name.
			if (!StringUtils.isEmpty(orderdetails.get(position).getPname())) {
				holder.coursename.setText(orderdetails.get(position).getPname());
			} else {
				holder.coursename.setText("");
			}
			return convertView;
		}

		class MyCourseViewHolder {
			private TextView coursename;
			private TextView name;
		}
	}

}
