/*
 * Shows e-book beans as rows with a cover, title, author, price to two decimals and sales count,
 * reusing row views through a ViewHolder kept in the view's tag. Tapping a row opens
 * BookDetailsActivity with the book's name, id and subscribeId. The add icon appears only when
 * subscribeId is 0. Tapping it posts a subscribe request, and a reply with status 0 hides the icon
 * and sets the bean's subscribeId to 1, so later binds keep it hidden.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.HomeEBookListDao;
import com.quarinia.fenghuangss.home.bookstore.BookDetailsActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.CollectionTypeEnum;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;

public class MyResourceBookAdapter extends BaseAdapter {

    private Context mContext;
    private SharePreferenceUtil preferenceUtil;
    private LayoutInflater inflater;
    private MyProgressDialog progressDialog;
    private List<HomeEBookListDao.DataBean> list;

    public MyResourceBookAdapter(Context context) {
        this.mContext = context;
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        progressDialog = MyProgressDialog.getInstance(context);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's list object, so clear() later empties that same list. A null list is
     * allowed and makes the count 0.
     */
    public void setList(List<HomeEBookListDao.DataBean> list) {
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

    public void clear() {
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final View view;
        // Child views are looked up once per inflated row and cached in the holder. Recycled views
        // reuse them through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.my_resource_book_item_layout1, parent, false);
            holder.imageView = (ImageView) view.findViewById(R.id.my_resourse_book_img);
            holder.add = (ImageView) view.findViewById(R.id.my_resourse_book_add);
            holder.title = (TextView) view.findViewById(R.id.my_resourse_book_title);
            holder.author = (TextView) view.findViewById(R.id.my_resourse_book_author);
            holder.price = (TextView) view.findViewById(R.id.dmy_resourse_book_price);
            holder.count = (TextView) view.findViewById(R.id.my_resourse_book_volume);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final HomeEBookListDao.DataBean item = list.get(position);
        // Visibility is set on every bind because a recycled view may still hold the previous
        // row's state.
        if (item.getSubscribeId() == 0) {
            holder.add.setVisibility(View.VISIBLE);
        } else {
            holder.add.setVisibility(View.GONE);
        }
        if (item != null) {
            // The cover URL is HttpPath.PicPath followed by coverPhoto. The default head image is
            // passed in the display options.
            ImageLoader.getInstance().displayImage(HttpPath.PicPath + item.getCoverPhoto(), holder.imageView, ImageLoadOptions.getOptions(R.drawable.image_default_head));
            // The title is set only when non-empty, so a recycled row with an empty name keeps its
            // old text. The author falls back to an empty string.
            if (!StringUtils.isEmpty(item.getBookName())) {
                holder.title.setText(item.getBookName());
            }
            if (!StringUtils.isEmpty(item.getAuthor())) {
                holder.author.setText(item.getAuthor());
            } else {
                holder.author.setText("");
            }
            holder.price.setText("¥ " + doubleToString(item.getPrice()));
            holder.count.setText("销量:" + item.getBuyCount());
        }

        // Looks up the bean by position at click time. It passes subscribeId as the int extra
        // "addFlag".
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeEBookListDao.DataBean bean = list.get(position);
                Intent intent = new Intent();
                intent.setClass(mContext, BookDetailsActivity.class);
                intent.putExtra("bookName", bean.getBookName());
                intent.putExtra("bookId", bean.getId() + "");
                intent.putExtra("addFlag", bean.getSubscribeId());
                mContext.startActivity(intent);
            }
        });

        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the user id, the book id and the BOOK collection index, all as strings.
                HttpResponseUtils.getInstace(mContext, progressDialog).postJson(HttpPath.addSubscribe, HttpPostParams.getInstance()
                                .addSubscribe(preferenceUtil.getUID(), "" + item.getId(), CollectionTypeEnum.BOOK.getIndex().toString()),
                        BaseModel.class, new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object object) throws JSONException {
                                // A null response is ignored. Otherwise the server message is
                                // shown, and only status 0 changes the icon and the bean.
                                if (object == null) {
                                    return;
                                }
                                BaseModel model = (BaseModel) object;
                                Toast.makeText(mContext, model.getMsg(), Toast.LENGTH_SHORT).show();
                                if (model.getStatus() == 0) {
                                    holder.add.setVisibility(View.GONE);
                                    item.setSubscribeId(1);
                                }
                            }
                        });
            }
        });
        return view;
    }

    private String doubleToString(double d) {
        // The pattern always gives two decimals, so 12.5 shows as "12.50" and 3 as "3.00".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        return decimalFormat.format(d);//format 返回的是字符串
    }

    class ViewHolder {
        ImageView imageView;
        ImageView add;
        TextView title;
        TextView author;
        TextView price;
        TextView count;
    }

}
