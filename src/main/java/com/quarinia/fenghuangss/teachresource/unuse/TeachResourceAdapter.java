/*
 * Binds teaching-resource records to list rows. Each row gets a type icon and a title chosen from
 * the URL's extension, a formatted creation time, a size in KB or M, and a download mark that
 * depends on whether a matching file name exists in the current user's course folder. setList
 * swaps the data and refreshes the list, and getView rebinds the fields of a reused row. Each
 * row's right-hand panel takes the width passed to the constructor and forwards taps, with the row
 * position, to the listener set through setOnRightItemClickListener.
 */
package com.quarinia.fenghuangss.teachresource.unuse;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.TeachResourceInfoDAO;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.myinterface.OnDeleteClickListener;
import com.quarinia.fenghuangss.util.FileUtils;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.util.ViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TeachResourceAdapter extends BaseAdapter {
	private String TAG = "TeachResourceAdapter";
	private Context context;
	/**
	 * Width in pixels applied to every row's right panel (item_right) on each bind; the height
	 * always matches the row.
	 */
	private int mRightWidth = 0;

	private List<TeachResourceInfoDAO> list;
	private OnDeleteClickListener mListener = null;
	/**
	 * Reloaded from the user's course folder on every getView call and only read within that same
	 * call.
	 */
	private List<String> fileList;
	/**
	 * Stores the given list reference and notifies observers so visible rows rebind; passing null
	 * makes getCount report 0 rows.
	 */
	public void setList(List<TeachResourceInfoDAO> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public List<TeachResourceInfoDAO> getList() {
		return list;
	}

	public TeachResourceAdapter(Context context,int mRightWidth) {
		super();
		this.context = context;
		list = new ArrayList<TeachResourceInfoDAO>();
		this.mRightWidth = mRightWidth ;
	}
	@Override
	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the position, so ids don't follow an item when setList reorders or
		// replaces data.
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		// A recycled row view is reused as-is and only inflated when none is offered, so every
		// field below must be set again on each bind.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_teach_resource2, null, false);
		}
		final TeachResourceInfoDAO bean = list.get(position);
		// A null entry returns the inflated or recycled view without touching any of its fields.
		if (bean != null) {
			ImageView iv_pic = ViewHolder.get(view, R.id.iv_pic);
			TextView tv_title = ViewHolder.get(view, R.id.tv_title);
			TextView tv_capacity = ViewHolder.get(view, R.id.tv_capacity);
			TextView tv_createTime = ViewHolder.get(view, R.id.tv_createTime);
			ImageView iv_download = ViewHolder.get(view, R.id.iv_download);
			tv_createTime.setText(StringUtils.formatDataToSimpleData(bean
					.getCtime()));
			// The nickname picks the per-user subfolder of Contants.MyCourseFile that the download
			// check looks in.
			SharePreferenceUtil sp = SharePreferenceUtil.getInstance(context);
			// The file name is the title plus everything from the last dot in the URL, so
			// "a.b/x.pdf" gives title + ".pdf"; a null URL or one with no dot gives the bare title.
			String resUrl = list.get(position).getUrl();
			String title = list.get(position).getTitle() + ((resUrl != null && resUrl.contains(".")) ? resUrl.substring(resUrl.lastIndexOf(".")) : "");
			fileList =FileUtils.getFileList(Contants.MyCourseFile + sp.getNickName());
			// The downloaded icon needs an exact, case-sensitive match between a file name in the
			// folder and the composed title, extension included.
			if(isValInList(title,fileList)){
				iv_download.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.downloaded));
			}else{
				iv_download.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.download));
			}
			String docUrl = bean.getUrl();
			if (docUrl != null && docUrl.contains(".")) {
				String suffix = docUrl.substring(docUrl.lastIndexOf("."));
				// Lowercasing lets "x.PDF" match ".pdf" and show "Notes.pdf", while the download
				// check above still looks for "Notes.PDF" because it uses the URL's original case.
				if(!TextUtils.isEmpty(suffix)){
					suffix = suffix.toLowerCase();
				}
				if (".ppt".equals(suffix)) {
					iv_pic.setImageResource(R.drawable.resourse_ppt);
					tv_title.setText(bean.getTitle() + ".ppt");
				} else if (".pptx".equals(suffix)) {
					iv_pic.setImageResource(R.drawable.resourse_ppt);
					tv_title.setText(bean.getTitle() + ".pptx");
				} else if (".jpg".equals(suffix)) {
					iv_pic.setImageResource(R.drawable.resourse_other);
					tv_title.setText(bean.getTitle() + ".jpg");
				} else if (".png".equals(suffix)) {
					iv_pic.setImageResource(R.drawable.resourse_other);
					tv_title.setText(bean.getTitle() + ".png");
				} else if (".log".equals(suffix)) {
					iv_pic.setImageResource(R.drawable.resourse_other);
					tv_title.setText(bean.getTitle() + ".log");
				}else if (".doc".equals(suffix)) {
					iv_pic.setImageResource(R.drawable.resourse_doc);
					tv_title.setText(bean.getTitle() + ".doc");
				} else if (".docx".equals(suffix)) {
					iv_pic.setImageResource(R.drawable.resourse_doc);
					tv_title.setText(bean.getTitle() + ".docx");
				} else if (".txt".equals(suffix)) {
					iv_pic.setImageResource(R.drawable.resourse_txt);
					tv_title.setText(bean.getTitle() + ".txt");
				} else if (".rar".equals(suffix)) {
					iv_pic.setImageResource(R.drawable.resourse_rar);
					tv_title.setText(bean.getTitle() + ".rar");
				} else if (".zip".equals(suffix)) {
					iv_pic.setImageResource(R.drawable.resourse_rar);
					tv_title.setText(bean.getTitle() + ".zip");
				} else if (".7z".equals(suffix)) {
					iv_pic.setImageResource(R.drawable.resourse_rar);
					tv_title.setText(bean.getTitle() + ".7z");
				} else if (".xlsx".equals(suffix)) {
					iv_pic.setImageResource(R.drawable.resourse_xls);
					tv_title.setText(bean.getTitle() + ".xlsx");
				}  else if (".xls".equals(suffix)) {
					iv_pic.setImageResource(R.drawable.resourse_xls);
					tv_title.setText(bean.getTitle() + ".xls");
				}
				
				else if (".avi".equals(suffix)) {
					iv_pic.setImageResource(R.drawable.resourse_avi);
					tv_title.setText(bean.getTitle() + ".avi");
				}	else if (".flv".equals(suffix)) {
					iv_pic.setImageResource(R.drawable.resourse_flv);
					tv_title.setText(bean.getTitle() + ".flv");
				}	
				else if (".mp4".equals(suffix)) {
					iv_pic.setImageResource(R.drawable.resourse_mp4);
					tv_title.setText(bean.getTitle() + ".mp4");
				}	
				
				else if (".rmvb".equals(suffix)) {
					iv_pic.setImageResource(R.drawable.resourse_rmvb);
					tv_title.setText(bean.getTitle() + ".rmvb");
				}	
				
				else if (".wmv".equals(suffix)) {
					iv_pic.setImageResource(R.drawable.resourse_wmv);
					tv_title.setText(bean.getTitle() + ".wmv");
				}	 else if (".swf".equals(suffix)) {
					iv_pic.setImageResource(R.drawable.resourse_swf);
					tv_title.setText(bean.getTitle() + ".swf");
					
				}else if (".pdf".equals(suffix)) {
					iv_pic.setImageResource(R.drawable.resourse_pdf);
					tv_title.setText(bean.getTitle() + ".pdf");
					
				}else if (".mp3".equals(suffix)) {
					iv_pic.setImageResource(R.drawable.resourse_mp3);
					tv_title.setText(bean.getTitle() + ".mp3");
					
				}
				
				else {
					Log.i(TAG, " ----  找不到这个后缀文件 url = "+ bean.getUrl() + " -- title = " + bean.getTitle());
					iv_pic.setImageResource(R.drawable.resourse_other);
					tv_title.setText(bean.getTitle());
				}
			} else {
				iv_pic.setImageResource(R.drawable.resourse_other);
				tv_title.setText(bean.getTitle());
			}
			// Capacity is read as a byte count in a decimal string; below 1048576 it is shown in
			// KB, so "1536" gives 1.50KB and "3145728" gives 3.00M, rounded half-up to two places.
			if (!StringUtils.isEmpty(bean.getCapacity())) {
				double fileSize = Double.parseDouble(bean.getCapacity());
				if (fileSize < 1024 * 1024) {
					tv_capacity.setText(new BigDecimal(fileSize / 1024)
							.setScale(2, BigDecimal.ROUND_HALF_UP) + "KB");
				} else {
					tv_capacity.setText(new BigDecimal(fileSize
							/ (1024 * 1024)).setScale(2,
							BigDecimal.ROUND_HALF_UP) + "M");
				}
			}
			RelativeLayout rl_right=ViewHolder.get(view, R.id.item_right);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
             rl_right.setLayoutParams(lp2);
             // The listener is read at click time, so one set after binding is still used;
             // position is the value captured when this row was bound.
             rl_right.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                	 if (mListener != null) {
                       mListener.onRightItemClick(v, position);
                	 }
                 }
             });
		}
		return view;
	}
	 public void setOnRightItemClickListener(OnDeleteClickListener listener) {
	        mListener = listener;
	    }
	 /**
	  * Compares only the part after the last "/" of each path with the title and stops at the
	  * first match; an empty folder list gives false.
	  */
	 private Boolean isValInList(String title, List<String> fileList) {
		 Boolean flag = false;
		 for (int i = 0; i < fileList.size(); i++) {
			 String fileName = fileList.get(i).substring(fileList.get(i).lastIndexOf("/")+1);
			 if(fileName.equals(title)){
				 flag = true;
				 break;
			 }else{
				 flag = false;
			 }
		 }
		return flag;
	}

}
