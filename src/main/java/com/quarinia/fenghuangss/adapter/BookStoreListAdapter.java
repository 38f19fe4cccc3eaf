/*
 * Lists store books on the book list screen and binds cover, title, author, both prices and the
 * sales count into recycled rows. Tapping a row runs the login check against the owning
 * BookListActivity. When the check passes, it opens BookDetailsActivity with the book's name and
 * its id as a string. Prices pass through doubleToString, so they always show two decimals.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.HomeEBookListDao;
import com.quarinia.fenghuangss.home.bookstore.BookDetailsActivity;
import com.quarinia.fenghuangss.home.bookstore.BookListActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.IsLoginUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BookStoreListAdapter extends BaseAdapter {

    private BookListActivity mContext;
    private LayoutInflater inflater;
    /**
     * Starts empty, but setList replaces it with the caller's list as given, which may be null. In
     * that case getCount reports no rows and clear does nothing.
     */
    private List<HomeEBookListDao.DataBean> list = new ArrayList<>();

    public BookStoreListAdapter(BookListActivity context) {
        super();
        this.mContext = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<HomeEBookListDao.DataBean> beans) {
        this.list = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void clear() {
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        View view;
        ViewHolder holder;
        if (convertView ==null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.home_header_ebook_item_layout, viewGroup, false);
            holder.img = (ImageView) view.findViewById(R.id.ebook_item_img);
            holder.title = (TextView) view.findViewById(R.id.ebook_item_title);
            holder.author = (TextView) view.findViewById(R.id.ebook_item_author);
            holder.price = (TextView) view.findViewById(R.id.ebook_item_price);
            holder.count = (TextView) view.findViewById(R.id.ebook_item_count);
            holder.discountPrice = (TextView) view.findViewById(R.id.ebook_item_discount_price);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        HomeEBookListDao.DataBean bean = list.get(i);
        if (bean != null) {

            // The cover URL is the picture path plus the cover path, requested without an
            // emptiness check, with the default head image as the loader's option.
            ImageLoader.getInstance().displayImage(HttpPath.PicPath+bean.getCoverPhoto(), holder.img, ImageLoadOptions.getOptions(R.drawable.image_default_head));
            if (!StringUtils.isEmpty(bean.getBookName())){
                holder.title.setText(bean.getBookName());
            }
            if (!StringUtils.isEmpty(bean.getAuthor())){
                holder.author.setText(bean.getAuthor());
            }else{
                holder.author.setText("");
            }
            // The price view shows the discount price. The view named discountPrice gets the
            // regular price with strike-through, so the pair reads as sale price and crossed-out
            // original.
            holder.price.setText("¥ " + doubleToString(bean.getDiscountPrice()));
            holder.discountPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.discountPrice.setText("" + doubleToString(bean.getPrice()));
            holder.count.setText("销量 " + bean.getBuyCount());

        }

        // Rebound on each getView so a recycled row opens the book at its current position i.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The details screen opens only when the login check returns true.
                if (IsLoginUtil.login(mContext)){
                    Intent intent = new Intent();
                    intent.setClass(mContext, BookDetailsActivity.class);
                    intent.putExtra("bookName", list.get(i).getBookName());
                    intent.putExtra("bookId", list.get(i).getId()+"");
                    mContext.startActivity(intent);
                }
            }
        });

        return view;
    }

    /**
     * Always two decimals: 12.5 gives "12.50" and 0 gives "0.00". Extra digits are rounded by
     * DecimalFormat's default half-even mode.
     */
    private String doubleToString(double s) {
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(s);
    }

    class ViewHolder {
        ImageView img;
        TextView title, author, price;
        private TextView count, discountPrice;
    }
}
