/*
 * Shows search history strings in a RecyclerView. Each row has a title and a clear control, and a
 * tap on either passes the row's position to its own caller-supplied callback. remove deletes an
 * entry by index and refreshes every row. setDates replaces the backing list with the caller's
 * list.
 */
package com.quarinia.fenghuangss.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;

import java.util.LinkedList;
import java.util.List;

public class SearchHisAdapter extends RecyclerView.Adapter<SearchHisAdapter.VH> {

    /**
     * Both callbacks stay null until set, and clicks are ignored while they are null.
     */
    private OnItemClickListener        listener;
    private OnItemClearListener  clearListener;

    /**
     * Starts empty, so getItemCount is zero until setDates is called.
     */
    private List<String> dates = new LinkedList<>();

    public interface OnItemClickListener{
        void onClick(int position);
    }
    public interface OnItemClearListener{
        void onClick(int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public void setOnItemClearListener(OnItemClearListener listener){
        this.clearListener = listener;
    }


    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_item,parent,false);

        return new VH(view);
    }

    /**
     * Removes by index, since the argument is an int. A full refresh rebinds every row, so the
     * positions captured by the click listeners match the shortened list.
     */
    public void remove(int position){
        dates.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        holder.title.setText(dates.get(position));

        holder.clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clearListener !=null){
                    clearListener.onClick(position);
                }
            }
        });
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {

        return dates.size()>0?dates.size():0;
    }

    public void setDates(List<String> ls){
        // Keeps the caller's list object, so remove() also changes the caller's list.
        this.dates = ls;
        notifyDataSetChanged();
    }

    /**
     * Looks up the title and clear views once per created row.
     */
    public static class VH extends RecyclerView.ViewHolder {

        public final TextView title;
        public final TextView clear;

        public VH(View view) {
            super(view);
            title   = (TextView)view.findViewById(R.id.search_history_item_title);
            clear   = (TextView)view.findViewById(R.id.search_history_item_title_clear);
        }
    }
}
