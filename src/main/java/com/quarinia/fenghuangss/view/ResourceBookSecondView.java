/*
 * List row for one e-book: cover image, name, author, publisher and price, bound by setData. Its
 * click handler opens the book detail screen with the book id and name when IsLoginUtil.login
 * returns true. A null bean changes nothing.
 */
package com.quarinia.fenghuangss.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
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

/**
 * 电子书列表子项
 */
public class ResourceBookSecondView extends LinearLayout {

    private View view;
    private Context context;
    private RoundedImageView bookIcon;
    private TextView title, author, press, price;

    public ResourceBookSecondView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        view = View.inflate(context, R.layout.book_list_item_layout, this);
        bookIcon = (RoundedImageView) view.findViewById(R.id.book_list_item_icon);
        title = (TextView) view.findViewById(R.id.book_list_item_title_text);
        author = (TextView) view.findViewById(R.id.book_list_item_title_author);
        press = (TextView) view.findViewById(R.id.book_list_item_title_press);
        price = (TextView) view.findViewById(R.id.search_course_item_price);
    }

    public void setData(final HomeEBookListDao.DataBean bean) {
        if (bean != null) {
            if (!StringUtils.isEmpty(bean.getCoverPhoto())) {
                // The cover URL is the server picture path plus the bean's relative cover path;
                // default_blank_book_icon is passed to the load options.
                ImageLoader.getInstance().displayImage(HttpPath.PicPath + bean.getCoverPhoto(), bookIcon ,
                        ImageLoadOptions.getOptions(R.mipmap.default_blank_book_icon));
            }
            // An empty name leaves the title as it was, whereas a missing author or publisher is
            // cleared to empty text.
            if (!StringUtils.isEmpty(bean.getBookName())){
                title.setText(bean.getBookName());
            }
            if (!StringUtils.isEmpty(bean.getAuthor())){
                author.setText(bean.getAuthor());
            }else {
                author.setText("");
            }
            if (bean.getPublishHouse()!=null){
                if (!StringUtils.isEmpty(bean.getPublishHouse().getCodeName())){
                    press.setText(bean.getPublishHouse().getCodeName());
                }else {
                    press.setText("");
                }
            }else {
                press.setText("");
            }
            // The price is appended to the yuan sign as it comes, without formatting, so 12.5
            // shows as ¥12.5.
            price.setText("¥" + bean.getPrice());


            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening requires login() to return true. The id is sent as a string, with
                    // the name alongside it.
                    if (IsLoginUtil.login(context)) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), BookDetailsActivity.class);
                        intent.putExtra("bookId", "" + bean.getId());
                        intent.putExtra("bookName", bean.getBookName());
                        // NEW_TASK lets startActivity work when the view's context is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
