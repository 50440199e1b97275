/*
 * Lists a category's books by name with a download status and forwards a tap on any row to
 * OnShowEbook with that row's Ebook. The list is the caller's, kept by reference, so status
 * changes on its Ebook objects show once the adapter is told to refresh. The listener field is
 * read at click time and has to be set before a row is tapped.
 */
package com.zalvarex.smackfirebase.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.model.Ebook;

import java.util.List;

public class EbookAdapter extends RecyclerView.Adapter<EbookAdapter.ViewHolder>{
    Activity mActivity;
    private static final String TAG = "EbookAdapter";
    List<Ebook> mEbooks;
    private OnShowEbook mOnShowEbook;

    public OnShowEbook getmOnShowEbook() {
        return mOnShowEbook;
    }

    public void setmOnShowEbook(OnShowEbook mOnShowEbook) {
        this.mOnShowEbook = mOnShowEbook;
    }

    public EbookAdapter(Activity mActivity, List<Ebook> mEbooks){
        this.mEbooks = mEbooks;
        this.mActivity = mActivity;
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView ebookName, statusTxt;
        RelativeLayout listEbookLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            ebookName = itemView.findViewById(R.id.ebookName);
            statusTxt = itemView.findViewById(R.id.statusTxt);
            listEbookLayout = itemView.findViewById(R.id.listEbookLayout);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.list_ebook_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Ebook ebook = mEbooks.get(position);
        holder.ebookName.setText(ebook.getName());
        // Only the exact status "downloaded" is shown, uppercased as "DOWNLOADED". Any other
        // status, such as "none" after a delete, shows "NOT DOWNLOADED".
        if(ebook.getStatus().equals("downloaded")){
            holder.statusTxt.setText(ebook.getStatus().toUpperCase());
        }else{
            holder.statusTxt.setText("NOT DOWNLOADED");
        }
        // The whole row layout is the tap target. It is rebound on each bind so the captured ebook
        // matches the recycled row.
        holder.listEbookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EbookAdapter.this.mOnShowEbook.onShow(ebook);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEbooks.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the row index, not the book.
        return position;
    }
    /**
     * Receives the tapped row's Ebook object itself.
     */
    public interface OnShowEbook {
        public void onShow(Ebook ebook);
    }
}
