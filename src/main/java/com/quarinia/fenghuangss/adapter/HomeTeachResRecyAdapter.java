/*
 * Lists course chapters in a RecyclerView, up to twenty of them, each with an image and an
 * optional name, and opens a chapter details screen on tap. setBeanList stores the caller's
 * chapter list by reference, together with the course bean sent along with every tap; clear
 * empties that same list. onBindViewHolder uses the icon's tag to remember which image path it
 * last loaded. The click handler opens ExcellentSubjectDetailsActivity only for chapters with
 * attachments, and only when IsLoginUtil.login reports true.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.ChaptersBean;
import com.quarinia.fenghuangss.bean.OneClassCourseBean;
import com.quarinia.fenghuangss.home.excellentsubject.ExcellentSubjectDetailsActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.IsLoginUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */

public class HomeTeachResRecyAdapter extends RecyclerView.Adapter<HomeTeachResRecyAdapter.ViewHoler> {
    private List<ChaptersBean> beanList = new ArrayList<>();
    private Context mContext;
    /**
     * The course passed to the details screen as oneClassBean; it is null until setBeanList
     * supplies it.
     */
    private OneClassCourseBean courseBean;

    public HomeTeachResRecyAdapter(Context mContext){
        this.mContext = mContext;
    }

    public void clear(){
        // The list is the caller's own, so clear empties the caller's list as well.
        if (beanList != null)
            beanList.clear();
        notifyDataSetChanged();
    }

    public void setBeanList(List<ChaptersBean> beanList,OneClassCourseBean bean){
        this.beanList = beanList;
        courseBean = bean;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHoler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context; the ViewHoler constructor looks up the icon and
        // title once per holder.
        return new ViewHoler(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.home_teach_res_recy_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHoler holder, int position) {
        final ChaptersBean dataBean = beanList.get(position);
        if (dataBean != null){
            if (!StringUtils.isEmpty(dataBean.getImage())){
                // 图片未变化时不重复加载
                if (!dataBean.getImage().equals(holder.icon.getTag())){
                    ImageLoader.getInstance().displayImage(HttpPath.PicPath + dataBean.getImage(), holder.icon,
                            ImageLoadOptions.getOptions(R.mipmap.default_blank_course_icon));
                    holder.icon.setTag(dataBean.getImage());
                }
            }else {
                // Resetting the tag to null means a later chapter with an image cannot match a
                // stale path, so its image is loaded.
                holder.icon.setTag(null);
                holder.icon.setImageResource(R.mipmap.default_blank_course_icon);
            }
            // The title is GONE when the name is empty and set back to VISIBLE otherwise, because
            // holders are reused across chapters.
            if (!StringUtils.isEmpty(dataBean.getName())){
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(dataBean.getName());
            }else holder.title.setVisibility(View.GONE);
            // Only the icon responds to taps, not the whole row; a new listener on each bind
            // captures this row's chapter.
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(IsLoginUtil.login(mContext)){
                        // A tap does nothing when getHasAttachs is 0 or less.
                        if (dataBean.getHasAttachs() > 0){
                            Intent intent = new Intent();
                            // The id is sent as a String, so an id of 15 becomes "15".
                            intent.putExtra("chapterId", "" + dataBean.getId());
                            intent.putExtra("chapterName", dataBean.getName());
                            intent.putExtra("oneClassBean", courseBean);
                            intent.setClass(mContext, ExcellentSubjectDetailsActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext is
                            // not an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    // 最多显示 20 条
    @Override
    public int getItemCount() {
        // Caps the row count at 20: 35 chapters show 20 rows, 7 show 7, and a null list shows
        // none. Positions past 20 are never bound.
        return beanList == null ? 0 : (beanList.size() <= 20 ? beanList.size() : 20);
    }

    class ViewHoler extends RecyclerView.ViewHolder{
        private RoundedImageView icon;
        private TextView title;

        /**
         * The child views are found once here, so binding does not search the layout again.
         */
        public ViewHoler(View itemView) {
            super(itemView);
            icon = (RoundedImageView) itemView.findViewById(R.id.home_teach_res_item_icon);
            title = (TextView) itemView.findViewById(R.id.home_teach_res_item_title);
        }
    }
}
