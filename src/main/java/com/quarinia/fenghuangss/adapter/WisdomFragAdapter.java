/*
 * Lists items, each with a title, an author and an icon marking its item type, and opens a detail
 * screen on tap. WisdomListActivity supplies rows through setList and empties them with clear. The
 * type shown is the name ItemTypeEnum.getName returns for the item's type code. A tap first checks
 * the activity's login(): it opens WisdomDetailsActivity with the item id when that returns true,
 * and LoginActivity otherwise.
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
import com.quarinia.fenghuangss.bean.WisdomListDataBean;
import com.quarinia.fenghuangss.enums.ItemTypeEnum;
import com.quarinia.fenghuangss.home.wisdom.WisdomDetailsActivity;
import com.quarinia.fenghuangss.home.wisdom.WisdomListActivity;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

/**
 * 智慧赣全部列表的适配器对象
 */

public class WisdomFragAdapter extends BaseAdapter{
    private WisdomListActivity mContext;
    private List<WisdomListDataBean.DataBean> list;
    private LayoutInflater inflater;

    public WisdomFragAdapter(WisdomListActivity mContext) {
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<WisdomListDataBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list !=null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Empties the list object passed to setList in place, so the caller's own reference is emptied
     * too; with no list set it does nothing.
     */
    public void clear(){
        if(list != null){
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.wisdom_grag_list_item_layout,parent,false);
            holder.title = (TextView) convertView.findViewById(R.id.wisdom_item_title);
            holder.author = (TextView) convertView.findViewById(R.id.wisdom_item_author);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final WisdomListDataBean.DataBean item = list.get(position);
        if(item != null){
            if(!StringUtils.isEmpty(item.getTitle())){
                // Courseware titles show the file extension taken from the url; a url with no "." shows the title alone
                if(!StringUtils.isEmpty(item.getUrl()) && item.getUrl().lastIndexOf(".") >= 0 && "\u8bfe\u4ef6".equals(ItemTypeEnum.getName(item.getItemType()))){
                    // Example: title "Intro" with url "files/intro.pdf" shows "Intro.pdf", because
                    // substring keeps everything from the last dot onward.
                    holder.title.setText(item.getTitle()+  item.getUrl().substring(item.getUrl().lastIndexOf(".")));
                }else {
                    holder.title.setText(item.getTitle());
                }
            }
            if(!StringUtils.isEmpty(item.getAuthor())){
                holder.author.setText(item.getAuthor());
            }else {
                holder.author.setText("");
            }
            // The type icon goes in the right-hand compound drawable slot of the author view,
            // chosen by comparing the type name with each of the three names checked here.
            if("\u6761\u76ee".equals(ItemTypeEnum.getName(list.get(position).getItemType()))){
                holder.author.setCompoundDrawablesWithIntrinsicBounds(null,null,mContext.getResources().getDrawable(R.mipmap.wisdom_type_item),null);
            }else if("\u89c6\u9891".equals(ItemTypeEnum.getName(list.get(position).getItemType()))){
                holder.author.setCompoundDrawablesWithIntrinsicBounds(null,null,mContext.getResources().getDrawable(R.mipmap.wisdom_type_video),null);
            }else if("\u8bfe\u4ef6".equals(ItemTypeEnum.getName(list.get(position).getItemType()))){
                holder.author.setCompoundDrawablesWithIntrinsicBounds(null,null,mContext.getResources().getDrawable(R.mipmap.wisdom_type_courseware),null);
            }
        }
        // A new listener is attached on every bind and captures this position's item, so a
        // recycled row opens the item it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mContext.login()){
                    Intent intent = new Intent();
                    // The id travels as a string extra under "itemId", built by concatenating
                    // getId() with an empty string.
                    intent.putExtra("itemId", item.getId()+"");
                    intent.setClass(mContext, WisdomDetailsActivity.class);
                    mContext.startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext,LoginActivity.class);
                    intent.putExtra("login",true);
                    mContext.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    private class ViewHolder{
        TextView title,author;
    }
}
