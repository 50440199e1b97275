/*
 * Shows one row per EbookItem category with its name and book count, and sends taps to two
 * listeners. Tapping the name goes to OnShowEbook and tapping the manage button goes to OnManage.
 * Both pass the category, its persist id and its book list, so the receiver needs no further
 * lookup. The listener fields are read at click time, so they only have to be set before the user
 * taps.
 */
package com.zalvarex.smackfirebase.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.model.Ebook;
import com.zalvarex.smackfirebase.model.EbookItem;

import java.util.List;
import java.util.Locale;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder>{
    Activity mActivity;
    private static final String TAG = "CategoryAdapter";
    /**
     * The caller's list, used by reference; each item supplies the name, persist id and books of
     * one row.
     */
    List<EbookItem> mEbookItems;
    private OnShowEbook mOnShowEbook;
    private OnManage mOnManage;

    public OnManage getmOnManage() {
        return mOnManage;
    }

    public void setmOnManage(OnManage mOnManage) {
        this.mOnManage = mOnManage;
    }

    public OnShowEbook getmOnShowEbook() {
        return mOnShowEbook;
    }

    public void setmOnShowEbook(OnShowEbook mOnShowEbook) {
        this.mOnShowEbook = mOnShowEbook;
    }

    public CategoryAdapter(Activity mActivity, List<EbookItem> mEbookItems){
        this.mEbookItems = mEbookItems;
        this.mActivity = mActivity;
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView ebookCategory, num_ebooks;
        Button manage_dwn;
        public ViewHolder(View itemView) {
            super(itemView);
            ebookCategory = itemView.findViewById(R.id.chooseEbookName);
            num_ebooks = itemView.findViewById(R.id.num_ebooks);
            manage_dwn = itemView.findViewById(R.id.manage_dwn);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.choose_ebook_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        EbookItem item = mEbookItems.get(position);
        holder.ebookCategory.setText(item.getCategory());
        // Locale.US keeps the digits ASCII whatever the device locale. Example: 3 books give "3
        // books" and 1 gives "1 books".
        holder.num_ebooks.setText(String.format(Locale.US, "%d books", item.getEbooks().size()));
        // Listeners are reassigned on every bind so the captured item matches the row after
        // recycling.
        holder.manage_dwn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands over the item's own book list, not a copy made here.
                CategoryAdapter.this.mOnManage.onManageClick(item.getCategory(), item.getPersistID(), item.getEbooks());
            }
        });
        holder.ebookCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CategoryAdapter.this.mOnShowEbook.onShow(item.getCategory(), item.getPersistID(), item.getEbooks());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEbookItems.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the row index, not the category.
        return position;
    }
    /**
     * Same signature as OnManage but a separate type, so the caller can attach a different action
     * to each tap target.
     */
    public interface OnShowEbook {
        public void onShow(String category, int ebookItemPersistId, List<Ebook> ebooks);
    }
    public interface OnManage {
        public void onManageClick(String category, int ebookItemPersistId, List<Ebook> ebooks);
    }
}
