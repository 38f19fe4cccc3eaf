/*
 * Binds e-book entries to list cells that show a cover, a title, an author, a current price and a
 * struck-through second price. setList swaps in the caller's list and refreshes, and getCount
 * reports zero until then. getView reuses cells through a ViewHolder kept in the view tag. It
 * builds cover URLs by joining HttpPath.PicPath with the bean's cover path, and falls back to a
 * default drawable when that path is empty.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.HomeEBookListDao;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 电子书图书列表适配器
 */

public class HomeEbookAdapter extends BaseAdapter {
    /**
     * Held by reference; it is null until setList runs.
     */
    private List<HomeEBookListDao.DataBean> list;
    private LayoutInflater inflater;

    public HomeEbookAdapter(Context context){
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<HomeEBookListDao.DataBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell looks up its six child views once and stores them in its tag; a recycled cell
        // reads the holder back.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_header_ebook_item_layout,parent,false);
            holder.img = (ImageView) convertView.findViewById(R.id.ebook_item_img);
            holder.title = (TextView) convertView.findViewById(R.id.ebook_item_title);
            holder.author = (TextView) convertView.findViewById(R.id.ebook_item_author);
            holder.price = (TextView) convertView.findViewById(R.id.ebook_item_price);
            holder.discountPrice = (TextView) convertView.findViewById(R.id.ebook_item_discount_price);
            holder.count = (TextView) convertView.findViewById(R.id.ebook_item_count);
            convertView.setTag(holder);
        }else holder = (ViewHolder) convertView.getTag();
        // Views are recycled; the title and author text are cleared when a later bean has none.
        HomeEBookListDao.DataBean bean = list.get(position);
        if (bean != null){
            if (!StringUtils.isEmpty(bean.getCoverPhoto())){
                try {
                    // A failure thrown by the image load is printed, and binding continues with
                    // the text fields.
                    ImageLoader.getInstance().displayImage(HttpPath.PicPath + bean.getCoverPhoto(), holder.img,
                            ImageLoadOptions.getOptions(R.drawable.image_default_head));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else holder.img.setImageResource(R.drawable.image_default_head);
            if (!StringUtils.isEmpty(bean.getBookName()))
                holder.title.setText(bean.getBookName());
            else holder.title.setText("");
            if (!StringUtils.isEmpty(bean.getAuthor()))
                holder.author.setText(bean.getAuthor());
            else holder.author.setText("");
            // The view named price shows getDiscountPrice with a ¥ prefix, and the view named
            // discountPrice shows getPrice without one. With a price of 30 and a discount price of
            // 24, they display as ¥ 24.00 and 30.00.
            holder.price.setText("¥ " + doubleToString(bean.getDiscountPrice()));
            holder.discountPrice.setText("" + doubleToString(bean.getPrice()));
            // Setting the strike-through flag on the text paint draws a line across the second
            // price.
            holder.discountPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
            // The count field is blanked on every bind.
            holder.count.setText("");
        }
        return convertView;
    }

    class ViewHolder{
        ImageView img;
        TextView title,author,price,discountPrice,count;
    }

    //保留两位小数
    private String doubleToString(double num) {
        // Two fixed decimals: 24 gives 24.00 and 9.999 gives 10.00.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(num);
    }
}
