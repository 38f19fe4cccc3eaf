/*
 * Binds book search results to list rows that show cover, title, author, publisher and price. A
 * tapped book opens BookDetailsActivity when IsLoginUtil.login allows it. setList replaces the
 * backing list and clear empties it, and both refresh the list; rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.HomeEBookListDao;
import com.quarinia.fenghuangss.home.bookstore.BookDetailsActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.IsLoginUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchBookListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Must not be set to null, since getCount and getView read it directly.
     */
    private List<HomeEBookListDao.DataBean> list = new ArrayList<>();
    private LayoutInflater inflater;

    public SearchBookListAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's list itself, so a later clear empties the caller's list as well.
     */
    public void setList(List<HomeEBookListDao.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void clear() {
        this.list.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id refers to a different book once the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The layout is inflated only when there is no row to reuse. The holder keeps the five
        // child views so that rebinding skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.book_list_item_layout, parent, false);
            holder.bookIcon = (RoundedImageView) convertView.findViewById(R.id.book_list_item_icon);
            holder.title = (TextView) convertView.findViewById(R.id.book_list_item_title_text);
            holder.author = (TextView) convertView.findViewById(R.id.book_list_item_title_author);
            holder.press = (TextView) convertView.findViewById(R.id.book_list_item_title_press);
            holder.price = (TextView) convertView.findViewById(R.id.search_course_item_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HomeEBookListDao.DataBean bean = list.get(position);
        if (bean != null) {
            // With no cover URL the image is reset to the default, so a recycled row never keeps
            // another book's cover.
            if (!StringUtils.isEmpty(bean.getCoverPhoto())) {
                ImageLoader.getInstance().displayImage(HttpPath.PicPath + bean.getCoverPhoto(), holder.bookIcon, ImageLoadOptions.getOptions(R.mipmap.default_blank_book_icon));
            } else {
                // Cancelling first stops a load started for the row's previous book from replacing
                // the default image after it is set.
                ImageLoader.getInstance().cancelDisplayTask(holder.bookIcon);
                holder.bookIcon.setImageResource(R.mipmap.default_blank_book_icon);
            }
            // An empty name clears the title, like author and press.
            if (!StringUtils.isEmpty(bean.getBookName())) {
                holder.title.setText(bean.getBookName());
            } else {
                holder.title.setText("");
            }
            if (!StringUtils.isEmpty(bean.getAuthor())) {
                holder.author.setText(bean.getAuthor());
            } else {
                holder.author.setText("");
            }
            // The publisher is a nested object; a missing object and an empty code name both clear
            // the text.
            if (bean.getPublishHouse() != null) {
                if (!StringUtils.isEmpty(bean.getPublishHouse().getCodeName())) {
                    holder.press.setText(bean.getPublishHouse().getCodeName());
                } else {
                    holder.press.setText("");
                }
            } else {
                holder.press.setText("");
            }
            // The price is appended to the currency sign as it is, so a price of 12.5 reads
            // "¥12.5".
            holder.price.setText("¥" + bean.getPrice());
        }

        // A new listener on each bind captures this row's bean. When the login check returns
        // false, nothing opens.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsLoginUtil.login(mContext)) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, BookDetailsActivity.class);
                    // The id is sent as a string, so an id of 42 goes as "42", together with the
                    // book name.
                    intent.putExtra("bookId", bean.getId() + "");
                    intent.putExtra("bookName", bean.getBookName());
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private RoundedImageView bookIcon;
        private TextView title;
        private TextView author;
        private TextView press;
        private TextView price;
    }
}
