/*
 * Lists live-class courseware files in rows that swipe open to show a download button, built on
 * the swipe library's BaseSwipeAdapter, which calls generateView to inflate a row and fillValues
 * to bind it. Each bind rescans the user's download folder to mark the rows already saved. Tapping
 * download closes the row and starts DownloadResourcesUtil, whose success callback redraws the
 * list so the new file gets its mark.
 */
package com.quarinia.fenghuangss.liveclass.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.BaseResourceBean;
import com.quarinia.fenghuangss.callback.BaseCallListener;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.util.DownloadResourcesUtil;
import com.quarinia.fenghuangss.util.FileUtils;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 互动课堂下的直播课件  资源/课件  列表
 */
public class LiveClassWareAdapter extends BaseSwipeAdapter {

    private Context mContext;
    private List<BaseResourceBean.DataBean> beanList = new ArrayList<>();
    /**
     * Holds the names of files found in the download folder, refreshed on every fillValues call.
     */
    private List<String> fileList;
    private SharePreferenceUtil preferenceUtil;

    public LiveClassWareAdapter(Context context,List<BaseResourceBean.DataBean> list) {
        mContext = context;
        beanList = list;
        preferenceUtil = SharePreferenceUtil.getInstance(context);
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_clss_ware_item_layout,parent,false);
        return view;
    }

    @Override
    public void fillValues(int position, View convertView) {
        // The folder path is the course-file directory plus the stored nickname, so downloads are
        // looked up per nickname.
        fileList = FileUtils.getFileList(Contants.MyCourseFile+preferenceUtil.getNickName());
        final SwipeLayout swipeLayout = convertView.findViewById(getSwipeLayoutResourceId(position));
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        TextView titleText = convertView.findViewById(R.id.my_res_item_main_parent_title);
        TextView sizeText = convertView.findViewById(R.id.my_res_item_size_text);
        ImageView downButton = convertView.findViewById(R.id.my_res_item_swipe_layout_down);
        final BaseResourceBean.DataBean bean = beanList.get(position);
        if (bean!=null) {
            // The shown title adds the extension taken from the file URL after its last dot, so
            // title "Intro" with "a/b.pdf" shows "Intro.pdf". The title is left unset when either
            // value is empty.
            if (!StringUtils.isEmpty(bean.getTitle()) && !StringUtils.isEmpty(bean.getFileUrl()))
                titleText.setText(bean.getTitle()+
                        bean.getFileUrl().substring(bean.getFileUrl().lastIndexOf(".")));
            Log.e("TAG", "互动课堂课件适配器每个 课件的大小：："+bean.getFileSize() );
            // Sizes below 1048576 bytes show whole kilobytes, because the integer division drops
            // the fraction first: 5000 bytes gives 4 and shows "4.0KB". Larger sizes are divided
            // as a double: 1600000 bytes gives 1.5259 and shows "1.5M".
            if (bean.getFileSize()<1048576L) {
                long num = bean.getFileSize() / 1024;
                sizeText.setText("大小 "+new BigDecimal(num).setScale(1, BigDecimal.ROUND_HALF_UP)+"KB");
            } else {
                sizeText.setText("大小 "+new BigDecimal(bean.getFileSize()/1048576.00).setScale(1, BigDecimal.ROUND_HALF_UP)+"M");
            }

            // The expected saved name is the id, an underscore, the title and the extension from
            // getUrl, for example "7_Intro.pdf", and a result of -1 means it is not in the folder.
            // getUrl must contain a dot, since substring(-1) would throw.
            int num2 = FileUtils.isExistInList(bean.getId()+"_"+bean.getTitle()+bean.getUrl().substring(bean.getUrl().lastIndexOf(".")),fileList);
            if (num2!=-1) {
                // The downloaded flag is recomputed on every bind from the fresh folder scan, and
                // the size icon below follows it.
                bean.setDwon(true);
            } else {
                bean.setDwon(false);
            }
            if (bean.isDwon()) {
                sizeText.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getResources().getDrawable(R.mipmap.comm_res_down_ok),
                        null,null,null);
            } else {
                sizeText.setCompoundDrawablesWithIntrinsicBounds(
                        null,null,null,null);
            }
            downButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is closed first, which hides the button again before the download
                    // starts.
                    swipeLayout.close();
                    DownloadResourcesUtil downFileUtils = new DownloadResourcesUtil();
                    downFileUtils.downloadResource(mContext, bean);
                    // The listener is attached after downloadResource is called. On success, the
                    // full redraw rescans the folder and shows the done icon.
                    downFileUtils.setCallBackListener(new BaseCallListener() {
                        @Override
                        public void sussuceCall() {
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getCount() {
        return beanList.size() > 0 ? beanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, whatever its position.
        return R.id.my_res_item_parent;
    }


}
