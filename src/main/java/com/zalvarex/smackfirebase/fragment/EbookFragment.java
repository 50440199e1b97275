/*
 * Shows the ebook categories in a list, with the total number of ebooks across all of them. When
 * the view is built it first reads categories from the local EbookItemModel store. Only if that
 * store is empty does it read the "Ebooks/type" node from Firebase once, save each category and
 * its ebooks locally, and show them. A tap on a category's manage or show action opens
 * AvailableEbooksActivity or ShowEbooksActivity. The category's ebook list goes to that activity
 * through a static field, and its name and ID go as intent extras.
 */
package com.zalvarex.smackfirebase.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.adapter.CategoryAdapter;
import com.zalvarex.smackfirebase.model.Ebook;
import com.zalvarex.smackfirebase.model.EbookItem;
import com.zalvarex.smackfirebase.model.EbookItemModel;
import com.zalvarex.smackfirebase.ui.AvailableEbooksActivity;
import com.zalvarex.smackfirebase.ui.ShowEbooksActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EbookFragment extends Fragment implements CategoryAdapter.OnManage, CategoryAdapter.OnShowEbook {
    RecyclerView categoryListRecycler;
    DatabaseReference ebookRef;
    LinearLayoutManager categoryLayoutManager;
    CategoryAdapter categoryAdapter;
    TextView bookNumTxt;
    /**
     * Running total of ebooks over all categories. Both loading paths add to it, so onCreateView
     * resets it first; otherwise a recreated view would count every book again.
     */
    int ebookSize = 0;
    private static final String TAG = "EbookFragment";

    /**
     * The list the model returns. getEbooks appends downloaded categories to this same list
     * object, and the adapter is built over it.
     */
    List<EbookItem> ebookItems;

    public EbookFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_ebook, container, false);
        categoryListRecycler = rootView.findViewById(R.id.categoryList);
        categoryLayoutManager = new LinearLayoutManager(getActivity());
        categoryListRecycler.setLayoutManager(categoryLayoutManager);
        bookNumTxt = rootView.findViewById(R.id.bookNumberTxt);
        ebookRef = FirebaseDatabase.getInstance().getReference();
        ebookSize = 0;
        ebookItems = EbookItemModel.get(getContext()).getCategories();
        // An empty local store is the only case that reaches Firebase; otherwise everything shown
        // comes from local storage.
        if (ebookItems.size() == 0)
            getEbooks();
        else {
            categoryAdapter = new CategoryAdapter(getActivity(), ebookItems);
            categoryAdapter.setmOnManage(this);
            categoryAdapter.setmOnShowEbook(this);
            categoryListRecycler.setAdapter(categoryAdapter);
            // Each category's ebooks are reloaded from the store by its persist ID and added to
            // the total. For example, categories holding 3 and 5 books show 8.
            for (int i = 0; i < ebookItems.size(); i++) {
                EbookItem ebookItem = ebookItems.get(i);
                List<Ebook> ebooks = EbookItemModel.get(getContext()).getEbookByCategoryId(ebookItem.getPersistID());
                ebookItem.setEbooks(ebooks);
                ebookSize += ebooks.size();

            }
            bookNumTxt.setText(String.format(Locale.US, "%s :   %d", getActivity().getResources().getString(R.string.book_no_txt), ebookSize));
        }
        return rootView;
    }

    private void getEbooks() {
        // A single-value read calls back once with the current data and does not listen for later
        // changes.
        ebookRef.child("Ebooks").child("type").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The user may have left the screen before the read came back: nothing to show.
                if (!isAdded()) return;

                Ebook ebook;

                EbookItem ebookItem;

                // Each child of "type" is a category whose key becomes its name, and each
                // grandchild is one ebook mapped to the Ebook class.
                for (DataSnapshot categorySnapshot : dataSnapshot.getChildren()){

                    List<Ebook> ebooks = new ArrayList<>();
                    ebookItem = new EbookItem(categorySnapshot.getKey());
                    for (DataSnapshot ebookSnapshot : categorySnapshot.getChildren()){
                        ebook = ebookSnapshot.getValue(Ebook.class);
                        // Every downloaded ebook is marked "none" before it is stored.
                        ebook.setStatus("none");
                        ebooks.add(ebook);
                    }
                    // The count includes this category's books even if storing the category fails
                    // below.
                    ebookSize += ebooks.size();
                    ebookItem.setEbooks(ebooks);
                    ebookItems.add(ebookItem);

                    // addCategory returns -1 on failure. In that case this category's ebooks are
                    // not stored and its persist ID is not set, but it stays in ebookItems with
                    // its downloaded list.
                    long categoryId = EbookItemModel.get(getContext()).addCategory(ebookItem);
                    if (categoryId != -1) {
                        for (int i = 0; i < ebooks.size(); i++) {
                            ebook = ebooks.get(i);
                            EbookItemModel.get(getContext()).addEbook(ebookItem, categoryId, ebook);
                        }
                        // Once stored, the item takes the store's ID and the store's copy of its
                        // ebooks, so later taps pass the persisted records.
                        ebookItem.setPersistID((int) categoryId);
                        ebookItem.setEbooks(EbookItemModel.get(getContext()).getEbookByCategoryId((int) categoryId));

                        // The adapter is rebuilt after each stored category over the whole list so
                        // far, so the last successful category leaves one showing every item.
                        categoryAdapter = new CategoryAdapter(getActivity(), ebookItems);
                        categoryAdapter.setmOnManage(EbookFragment.this);
                        categoryAdapter.setmOnShowEbook(EbookFragment.this);
                        categoryListRecycler.setAdapter(categoryAdapter);
                    }
                }
                // The total is shown once, after all categories are processed.
                bookNumTxt.setText(String.format(Locale.US, "%s :   %d", getActivity().getResources().getString(R.string.book_no_txt), ebookSize));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    @Override
    public void onManageClick(String category, int categoryId, List<Ebook> ebooks) {
        // The list is handed over through a static field rather than the intent. The receiving
        // activity must read it before another tap replaces it.
        AvailableEbooksActivity.ebooks = ebooks;
        Intent intent = new Intent(getActivity(), AvailableEbooksActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("categoryId", categoryId);
        startActivity(intent);
    }

    @Override
    public void onShow(String category, int categoryId, List<Ebook> ebooks) {
        // Same hand-over as onManageClick, but it opens the read-only view of the category.
        ShowEbooksActivity.ebooks = ebooks;
        Intent intent = new Intent(getActivity(), ShowEbooksActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("categoryId", categoryId);
        startActivity(intent);
    }
}
