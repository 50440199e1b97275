/*
 * Lets the admin open a dialog of license requests. It reads the admin email once and shows the
 * fragment's authorize button only when that email matches the locally stored one. Tapping the
 * button builds a dialog whose list is backed by the fragment's authorizeMes list. An
 * AuthorizeMeListener keeps that list filled while the dialog stays open. The dialog's OK button
 * is stored on the fragment so that the request listener and the deauthorize callback can relabel
 * it and rewire it.
 */
package com.zalvarex.smackfirebase.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.adapter.AuthorizeMeAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

class AdminListener implements ValueEventListener {

    final OfficialBooksFragment fragment;

    AdminListener(OfficialBooksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot snapshot) {
        String email = snapshot.getValue().toString();
        fragment.authorizeBtn.setVisibility(email.equals(fragment.localStorage.loadEmail()) ? View.VISIBLE : View.GONE);
        fragment.authorizeBtn.setOnClickListener(v -> {
            Dialog dialog = new Dialog(fragment.getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.authorize_me_dialog);
            // Kept on the fragment rather than as a local, because AuthorizeMeListener sets its
            // click handler and deauthorize changes its label.
            fragment.okBtnAuthorize = dialog.findViewById(R.id.okBtn);
            Button cancelBtn = dialog.findViewById(R.id.cancelBtn);
            Button removeBtn = dialog.findViewById(R.id.removeBtn);
            cancelBtn.setOnClickListener(view -> dialog.dismiss());
            // A fresh list is made each time the dialog opens, and the adapter below is given this
            // same list. AuthorizeMeListener refills fragment.authorizeMes, so the adapter shows
            // that list after it is notified.
            fragment.authorizeMes = new ArrayList<>();
            RecyclerView authorizeMeRecycler = dialog.findViewById(R.id.authorizeMeRecycler);
            authorizeMeRecycler.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
            AuthorizeMeAdapter authorizeMeAdapter = new AuthorizeMeAdapter(fragment.authorizeMes);
            // Per-row deauthorize toggles from the adapter go to the fragment's deauthorize
            // method.
            authorizeMeAdapter.setmOnAuthorizeEvent(fragment);
            authorizeMeRecycler.setAdapter(authorizeMeAdapter);
            dialog.show();
            // The requests are followed while this dialog is open only.
            DatabaseReference authorizeMeRef = FirebaseDatabase.getInstance().getReference().child("authorizeme");
            // addValueEventListener returns the listener it was given, and that reference is kept
            // so the same instance can be detached later.
            ValueEventListener authorizeMeListener = authorizeMeRef.addValueEventListener(new AuthorizeMeListener(this, authorizeMeAdapter, dialog, removeBtn));
            dialog.setOnDismissListener(d -> authorizeMeRef.removeEventListener(authorizeMeListener));
        });
    }

    /**
     * A cancelled admin read does nothing, so the authorize button keeps its layout visibility.
     */
    @Override
    public void onCancelled(@NonNull DatabaseError error) {

    }
}
