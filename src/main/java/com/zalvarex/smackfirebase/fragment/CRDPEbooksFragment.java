/*
 * Shows the ebooks for one grade and language in a two-column grid. It reads them first from the
 * local Room store and falls back to the Firebase Realtime Database when that store has none.
 * onCreate restores grade and language from the arguments and sets up the database reference and
 * repository, and onCreateView builds the adapter and subscribes to the local query. An empty
 * local result leads to getFirebaseSavedEbooks, which reads crdp/grade/lang once and tags each
 * child. It passes the list to insertCrdpEbooksList, which saves it, copies the returned ids onto
 * the ebooks and only then hands them to the adapter.
 */
package com.zalvarex.smackfirebase.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.adapter.ImageAdapter;
import com.zalvarex.smackfirebase.model.FirebaseGradeEbook;
import com.zalvarex.smackfirebase.persistence.RoomStorageRepository;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CRDPEbooksFragment extends Fragment {

    private static final String TAG = "CRDPEbooksFragment";
    /**
     * Read from the arguments in onCreate; Bundle.getString gives null when the key is absent, so
     * a fragment built with the empty constructor and no arguments fails in requireArguments
     * before this is set.
     */
    private String mGrade;
    String mLang;
    // Location to download files into.
    String downloadLocation;
    /**
     * Root reference of the database; each query appends crdp, the grade and the language to it.
     */
    DatabaseReference ebookRef;
    /**
     * The list handed to the adapter at construction; onNext later points this field at the Room
     * result instead.
     */
    List<FirebaseGradeEbook> firebaseGradeEbooks;
    ImageAdapter imageAdapter;
    RecyclerView gridRecycler;
    /**
     * Built in onCreate, so it exists before onCreateView creates the adapter and runs the local
     * query.
     */
    RoomStorageRepository roomStorageRepository;

    /**
     * Grade and language are kept in the arguments Bundle, so a fragment the system re-creates
     * with the empty constructor gets them back in onCreate.
     */
    public CRDPEbooksFragment() {
    }

    /**
     * Uses the keys "grade" and "lang", the same ones onCreate reads; renaming a key on one side
     * only would leave the matching field null.
     */
    public CRDPEbooksFragment(String mGrade, String mLang) {
        Bundle arguments = new Bundle();
        arguments.putString("grade", mGrade);
        arguments.putString("lang", mLang);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no Bundle was set, so the fragment
        // needs arguments even when built with the empty constructor.
        mGrade = requireArguments().getString("grade");
        mLang = requireArguments().getString("lang");
        ebookRef = FirebaseDatabase.getInstance().getReference();
        roomStorageRepository = new RoomStorageRepository(getContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_crdp, container, false);
        Log.d(TAG, "Current grade : " + mGrade);

        downloadLocation = "Downloads";

        firebaseGradeEbooks = new ArrayList<>();
        gridRecycler = view.findViewById(R.id.gridRecycler);
        // The adapter starts on an empty list; items arrive later through insertAllGradeEbook,
        // either from Room or after a Firebase fetch is saved.
        imageAdapter = new ImageAdapter(requireActivity(), firebaseGradeEbooks, roomStorageRepository);
        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 2, GridLayoutManager.VERTICAL, false);
        gridRecycler.setLayoutManager(gridLayoutManager);
        gridRecycler.setAdapter(imageAdapter);

        Log.d(TAG, "Grade : " + mGrade + ", Lang :" + mLang);
        // get Images
        roomStorageRepository.getCrdpEbooksByGradeLang(mGrade, mLang)
                .subscribe(new Observer<List<FirebaseGradeEbook>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<FirebaseGradeEbook> ebooks) {
                        firebaseGradeEbooks = ebooks;
                        // Zero rows means nothing is saved yet for this grade and language, so
                        // Firebase is asked; three saved rows go straight to the adapter with no
                        // network read.
                        if (ebooks.size() == 0) {
                            getFirebaseSavedEbooks(mLang);
                        } else {
                            imageAdapter.insertAllGradeEbook(ebooks);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        return view;
    }

    /**
     * The path takes the grade from the field and the language from the parameter, which the only
     * caller passes as the field's own value.
     */
    private void getFirebaseSavedEbooks(String mLang) {
        // Filled inside the listener callback; being effectively final lets the anonymous listener
        // capture it.
        List<FirebaseGradeEbook> firebaseGradeEbookList = new ArrayList<>();

        // A single-value listener delivers one snapshot and then detaches, so later changes on the
        // server are not pushed to this screen.
        ebookRef.child("crdp")
                .child(mGrade)
                .child(mLang)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        // A null value means the path does not exist, which is told to the user as
                        // the ebooks not being available yet, while this fragment is still shown.
                        if (dataSnapshot.getValue() != null) {
                            Log.d(TAG, mGrade + " = " + dataSnapshot.getValue().toString());
                            for (DataSnapshot data : dataSnapshot.getChildren()) {
                                // Firebase maps the child's value onto the bean; the child key is
                                // not part of that value, so it is copied in as the name, e.g. a
                                // child under key k gets name k.
                                FirebaseGradeEbook dataFB = data.getValue(FirebaseGradeEbook.class);
                                dataFB.setName(data.getKey());
                                dataFB.setGrade(mGrade);
                                dataFB.setLang(mLang);
                                // Every ebook fetched here starts as not downloaded, whatever Room
                                // held before.
                                dataFB.setDownloaded(false);
                                firebaseGradeEbookList.add(dataFB);
                            }

                            // Saved before display so the ebooks reach the adapter carrying their
                            // Room ids.
                            insertCrdpEbooksList(firebaseGradeEbookList);
                        } else if (isAdded()) {
                            Log.d(TAG, "Not Available yet ...");
                            // requireActivity throws IllegalStateException once the fragment is
                            // detached, which the isAdded check above keeps from happening.
                            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                            builder.setTitle("Sorry")
                                    .setMessage("Ebooks are not available yet.")
                                    .show();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // Only logged: the grid stays empty and no dialog is shown.
                        Log.d(TAG, databaseError.getDetails());
                    }
                });
    }

    /**
     * Saves the whole list in one call and receives one Long per inserted row.
     */
    private void insertCrdpEbooksList(List<FirebaseGradeEbook> ebooks) {
        roomStorageRepository.insertCrdpEbooksList(ebooks)
                .subscribe(new Observer<List<Long>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<Long> aLongList) {
                        // Ids are matched to ebooks by position, which assumes the id list comes
                        // back in the same order as the list that was inserted.
                        for (int i = 0; i < aLongList.size(); i++) {
                            // intValue keeps the low 32 bits, so ids up to Integer.MAX_VALUE pass
                            // through unchanged.
                            ebooks.get(i).setPersistID(aLongList.get(i).intValue());
                        }
                        // The same ebook objects, now holding their ids, are given to the adapter.
                        imageAdapter.insertAllGradeEbook(ebooks);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
