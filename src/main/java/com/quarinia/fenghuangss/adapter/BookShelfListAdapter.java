/*
 * Backs the bookshelf grid with one cell per book, followed by one extra trailing cell that shows
 * the add-book image. A book cell loads its cover from the picture path plus the book's cover path
 * and shows the book name. setList keeps the given list by reference, so clear empties that same
 * list object.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.BookDataBean;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookShelfListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;

    /**
     * Null until setList gets a non-null list; while null the grid has no cells at all, not even
     * the add cell.
     */
    private List<BookDataBean> list;

    public BookShelfListAdapter(Context context ) {
        super();
        this.mContext = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<BookDataBean> list) {
        if (list == null)
            return;
        this.list = list;
        notifyDataSetChanged();
    }

    public void clear() {
        if (list == null)
            return;
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the book count, for the add cell: 3 books give 4 cells, with positions 0
        // to 2 as books and position 3 as the add cell. An empty list gives just the add cell.
        return list != null ? list.size()+1 : 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Number of books only, without the add cell that getCount includes.
     */
    public int listSize() {
        return list.size() > 0 ? list.size() : 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.book_shelf_list_item_layout,viewGroup,false);
            holder.imageView = (ImageView) view.findViewById(R.id.book_shelf_img);
            holder.bookName = (TextView) view.findViewById(R.id.book_shelf_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Positions past the last book are the add cell. Its image and empty name overwrite
        // whatever a recycled book cell showed.
        if (i < list.size()) {
            // An empty cover or name resets the recycled view to the default image and no text.
            if (!StringUtils.isEmpty(list.get(i).getCoverPhoto())){
                ImageLoader.getInstance().displayImage(HttpPath.PicPath+list.get(i).getCoverPhoto(),holder.imageView, ImageLoadOptions.getOptions(R.drawable.image_default_head));
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
                holder.imageView.setImageResource(R.drawable.image_default_head);
            }
            if (!StringUtils.isEmpty(list.get(i).getBookName())){
                holder.bookName.setText(list.get(i).getBookName());
            } else {
                holder.bookName.setText("");
            }
        }else{
            holder.imageView.setImageResource(R.mipmap.book_shelf_add);
            holder.bookName.setText("");
        }

        return view;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView bookName;
    }
}
