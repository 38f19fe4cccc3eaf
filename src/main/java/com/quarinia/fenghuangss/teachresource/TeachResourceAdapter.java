package com.quarinia.fenghuangss.teachresource;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class TeachResourceAdapter extends BaseAdapter{

	private Context context;
	private List<TeachResourceInfoDAO> list;
	private String TAG = "TeachResourceAdapter";
	
	/**
	 * Width given to every row's right-hand panel through LinearLayout.LayoutParams.
	 */
	private int mRightWidth = 0;
	private OnDeleteClickListener mListener = null;	//Delete按钮，注意是一个接口对象，点击时会调用接口里的onRightItemClick方法
	/**
	 * Overwritten with a fresh folder listing on every getView call, so it only ever holds the
	 * listing made for the last row drawn.
	 */
	private List<String> fileList;
	
	public TeachResourceAdapter(Context context, int rightWidth) {
		this.context = context;
		mRightWidth = rightWidth;
		this.list = new ArrayList<TeachResourceInfoDAO>();
	}

	public void setList(List<TeachResourceInfoDAO> list){
		// Keeps the caller's list object itself, so later changes to it show up on the next
		// refresh.
		this.list = list;
		notifyDataSetChanged();
	}
	
	public List<TeachResourceInfoDAO> getList(){
		return this.list;
    } 
	
	@Override
	public int getCount() {
		// A null list counts as empty here, though getItem and getView still index into it
		// directly.
		return list == null ? 0 :list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Only a null convertView is inflated; otherwise a recycled row is refilled, which is why
		// every branch below sets the icon, title and download mark explicitly.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_teach_resource2, null, false);
		}

		final TeachResourceInfoDAO item = list.get(position);
		// For a null item, the row is returned unchanged and may still show a recycled row's
		// contents.
		if (item != null) {
			
			final ImageView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);		//图标
			final TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);				//标题
			final TextView tv_capacity = ViewHolder.get(convertView, R.id.tv_capacity);		//容量
			final TextView tv_createTime = ViewHolder.get(convertView, R.id.tv_createTime);	//创建时间
			final ImageView iv_download = ViewHolder.get(convertView, R.id.iv_download);
			
			tv_createTime.setText(StringUtils.formatDataToSimpleData(item.getCtime()));
			
			SharePreferenceUtil preferenceUtil = SharePreferenceUtil.getInstance(context);
			// The local name is the title plus the URL from its last dot onward, e.g. title
			// "Unit1" and URL "files/a.pdf" give "Unit1.pdf"; this is the name looked for among
			// the downloaded files.
			String myFileName = list.get(position).getTitle()+(list.get(position).getUrl() != null && list.get(position).getUrl().contains(".") ? list.get(position).getUrl().substring(list.get(position).getUrl().lastIndexOf(".")) : "");
			fileList = FileUtils.getFileList(Contants.MyCourseFile+preferenceUtil.getNickName());
			//判断是否存在 这一条资源     title  +  url
			if(isValInList(myFileName, fileList)){
				Drawable downloaded = context.getResources().getDrawable(R.drawable.downloaded);
				iv_download.setBackgroundDrawable(downloaded);
			}else{
				// Clears the mark a recycled row may have carried from a downloaded item.
				iv_download.setBackgroundDrawable(null);
			}
			
			String url = item.getUrl();
			// The extension is taken from the last dot, so it always starts with "." and is never
			// empty. It is lower-cased for matching only. URL "a/B.PDF" gives title "Unit1.pdf",
			// while the download check above uses "Unit1.PDF".
			if(url != null && url.contains(".")){
				//后缀名字
				String _url = url.substring(url.lastIndexOf("."));
				if(!TextUtils.isEmpty(_url))
					_url = _url.toLowerCase();
				
				if(".ppt".equals(_url)){		//ppt
					iv_pic.setImageResource(R.drawable.resourse_ppt);
					tv_title.setText(item.getTitle() + ".ppt");
				}else if(".pptx".equals(_url)){	
					iv_pic.setImageResource(R.drawable.resourse_ppt);
					tv_title.setText(item.getTitle() + ".pptx");
				}else if(".jpg".equals(_url)){
					iv_pic.setImageResource(R.drawable.resourse_other);
					tv_title.setText(item.getTitle() + ".jpg");
				}else if(".png".equals(_url)){	
					iv_pic.setImageResource(R.drawable.resourse_other);
					tv_title.setText(item.getTitle() + ".png");
				}else if(".log".equals(_url)){
					iv_pic.setImageResource(R.drawable.resourse_other);
					tv_title.setText(item.getTitle() + ".log");
				}else if(".doc".equals(_url)){
					iv_pic.setImageResource(R.drawable.resourse_doc);
					tv_title.setText(item.getTitle() + ".doc");
				}else if(".docx".equals(_url)){
					iv_pic.setImageResource(R.drawable.resourse_doc);
					tv_title.setText(item.getTitle() + ".docx");
				}else if(".txt".equals(_url)){
					iv_pic.setImageResource(R.drawable.resourse_txt);
					tv_title.setText(item.getTitle() + ".txt");
				}else if(".rar".equals(_url)){
					iv_pic.setImageResource(R.drawable.resourse_rar);
					tv_title.setText(item.getTitle() + ".rar");
				}else if(".zip".equals(_url)){
					iv_pic.setImageResource(R.drawable.resourse_rar);
					tv_title.setText(item.getTitle() + ".zip");
				}else if(".7z".equals(_url)){
					iv_pic.setImageResource(R.drawable.resourse_rar);
					tv_title.setText(item.getTitle() + ".7z");
				}else if(".xlsx".equals(_url)){
					iv_pic.setImageResource(R.drawable.resourse_xls);
					tv_title.setText(item.getTitle() + ".xlsx");
				}else if(".xls".equals(_url)){
					iv_pic.setImageResource(R.drawable.resourse_xls);
					tv_title.setText(item.getTitle() + ".xls");
				}else if(".avi".equals(_url)){
					iv_pic.setImageResource(R.drawable.resourse_avi);
					tv_title.setText(item.getTitle() + ".avi");
				}else if(".flv".equals(_url)){
					iv_pic.setImageResource(R.drawable.resourse_flv);
					tv_title.setText(item.getTitle() + ".flv");
				}else if(".mp4".equals(_url)){
					iv_pic.setImageResource(R.drawable.resourse_mp4);
					tv_title.setText(item.getTitle() + ".mp4");
				}else if(".rmvb".equals(_url)){
					iv_pic.setImageResource(R.drawable.resourse_rmvb);
					tv_title.setText(item.getTitle() + ".rmvb");
				}else if(".wmv".equals(_url)){
					iv_pic.setImageResource(R.drawable.resourse_wmv);
					tv_title.setText(item.getTitle() + ".wmv");
				}else if(".swf".equals(_url)){
					iv_pic.setImageResource(R.drawable.resourse_swf);
					tv_title.setText(item.getTitle() + ".swf");
				}else if(".pdf".equals(_url)){
					iv_pic.setImageResource(R.drawable.resourse_pdf);
					tv_title.setText(item.getTitle() + ".pdf");
				}else if(".mp3".equals(_url)){
					iv_pic.setImageResource(R.drawable.resourse_mp3);
					tv_title.setText(item.getTitle() + ".mp3");
				}else{	//找不到这个后缀文件
					Log.i(TAG, " ----  找不到这个后缀文件 url = "+item.getUrl()+" -- title = "+item.getTitle());
					iv_pic.setImageResource(R.drawable.resourse_other);
					tv_title.setText(item.getTitle());
				}
			}else{
				// A null URL or one with no dot also gets the generic icon and bare title.
				iv_pic.setImageResource(R.drawable.resourse_other);
				tv_title.setText(item.getTitle());
			}
			
			// An empty capacity leaves tv_capacity as it was, so a recycled row keeps its old
			// text. A non-numeric value makes parseDouble throw NumberFormatException.
			if(!StringUtils.isEmpty(item.getCapacity())){
				double d_capacity = Double.parseDouble(item.getCapacity());
				// Below 1048576 bytes, the size is shown in KB, e.g. "1536" gives 1536/1024 = 1.5,
				// shown as "1.50KB". From 1048576 up it is shown in M, e.g. "3145728" gives
				// "3.00M". Both round half-up to two places.
				if(d_capacity < 1024*1024){
					BigDecimal bd = new BigDecimal(d_capacity / 1024);
					bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
					tv_capacity.setText(bd + "KB");
				}else{
					BigDecimal bd = new BigDecimal(d_capacity / (1024*1024));
					bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
					tv_capacity.setText(bd + "M");
				}
			}
			
			RelativeLayout item_right = ViewHolder.get(convertView, R.id.item_right);
			// The panel gets the fixed width and the full row height; the params type assumes its
			// parent is a LinearLayout.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			item_right.setLayoutParams(lp);
			item_right.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// mListener is read at tap time, so a listener set after the row was drawn
					// still receives the tap.
					if (mListener != null) {
						mListener.onRightItemClick(v, position);
					}
				}
			});
		}
		
		return convertView;
	}

	//设置Delete按钮的点击事件接口
	public void setOnRightItemClickListener(OnDeleteClickListener listener) {
		mListener = listener;
	}

	//判断是否存在
	private Boolean isValInList(String myFileName, List<String> fileList) {
		Boolean flag = false;
		for (int i=0;i< fileList.size(); i++) {
			String str = fileList.get(i).substring(fileList.get(i).lastIndexOf("/")+1);
			if(str.equals(myFileName)){
				flag =true;
				break;
			}
		}
		return flag;
	}
	
}
