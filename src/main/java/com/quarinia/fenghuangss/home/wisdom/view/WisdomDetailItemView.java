/*
 * Shows one item of a resource list as a row: an author line, and a title led by an icon chosen
 * from the item's type. The host activity is passed in so the row can call it back. setData must
 * run before a click means anything, because it stores the id that onClick hands to the activity's
 * getWisdomDetailsData.
 */
package com.quarinia.fenghuangss.home.wisdom.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.ResourceDataBean;
import com.quarinia.fenghuangss.enums.ItemTypeEnum;
import com.quarinia.fenghuangss.home.wisdom.WisdomDetailsActivity;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.customview.CenterImageSpan;

public class WisdomDetailItemView extends LinearLayout implements View.OnClickListener{

    /**
     * Typed as the concrete activity rather than a plain Context so onClick can call
     * getWisdomDetailsData on it directly.
     */
    private WisdomDetailsActivity mContext;
    private TextView title;
    private TextView authorText;
    private LinearLayout parent;
    /**
     * Keeps the id of the last non-null bean given to setData; stays 0 until then, and a null bean
     * leaves the previous id in place.
     */
    private int id ;

    public WisdomDetailItemView(WisdomDetailsActivity context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {

        // Passing this as the root attaches the inflated layout to this view, so the findViewById
        // calls below search inside it.
        inflate(mContext, R.layout.wisdom_detail_content_layout,this);
        title = (TextView) findViewById(R.id.wisdom_detail_content_title);
        authorText = (TextView) findViewById(R.id.wisdom_detail_content_author);
        parent = (LinearLayout) findViewById(R.id.wisdom_detail_parent_linear);

        // Only the parent layout gets this listener, which is why onClick checks for that one id.
        parent.setOnClickListener(this);
    }

    public void setData(ResourceDataBean.ItemsBean bean){

        if(bean!=null){

            if(!StringUtils.isEmpty(bean.getAuthor())){
                authorText.setText(bean.getAuthor());
            }else{
                authorText.setText("暂无作者");
            }

            if(!StringUtils.isEmpty(bean.getTitle())){
                // The first two characters are a placeholder that the icon span below covers
                // (range 0 to 2); the space keeps the icon apart from the title text.
                SpannableString spannableString = new SpannableString("类型 " + bean.getTitle());

                Bitmap softBm = null;
                if("条目".equals(ItemTypeEnum.getName(bean.getItemType()))){
                    softBm = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.entry_text_icon);
                }else if("视频".equals(ItemTypeEnum.getName(bean.getItemType()))){
                    softBm = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.entry_video_icon);
                }else if("课件".equals(ItemTypeEnum.getName(bean.getItemType()))){
                    softBm = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.entry_cource_icon);

                }
                // When the type name matches none of the three names, no icon is made and the
                // title is never set, so a reused row keeps its old title.
                if(softBm != null){

                    CenterImageSpan imgSpan = new CenterImageSpan(mContext, softBm, CenterImageSpan.ALIGN_FONTCENTER);
                    spannableString.setSpan(imgSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    title.setText(spannableString);
                }


            }

            id = bean.getId();
        }

    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.wisdom_detail_parent_linear){
            // Sends the id as decimal text, so an id of 42 is passed as "42".
            mContext.getWisdomDetailsData(id+"");
        }
    }
}
