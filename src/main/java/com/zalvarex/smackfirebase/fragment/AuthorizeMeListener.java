/*
 * Mirrors the authorizeme tree into the open admin dialog. On each change it rebuilds the
 * fragment's request list and refreshes the adapter. It also rewires the dialog's OK and remove
 * buttons so that they act on the current adapter and dialog.
 */
package com.zalvarex.smackfirebase.fragment;

import android.app.Dialog;
import android.util.Log;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.zalvarex.smackfirebase.adapter.AuthorizeMeAdapter;
import com.zalvarex.smackfirebase.model.AuthorizeMe;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.List;

class AuthorizeMeListener implements ValueEventListener {

    final AdminListener adminListener;
    final AuthorizeMeAdapter authorizeMeAdapter;
    final Dialog dialog;
    final Button removeBtn;

    AuthorizeMeListener(AdminListener adminListener, AuthorizeMeAdapter authorizeMeAdapter, Dialog dialog, Button removeBtn) {
        this.adminListener = adminListener;
        this.authorizeMeAdapter = authorizeMeAdapter;
        this.dialog = dialog;
        this.removeBtn = removeBtn;
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot snapshot) {
        // The list is cleared before refilling; otherwise each update would append the whole tree
        // again and duplicate every row.
        adminListener.fragment.authorizeMes.clear();
        for (DataSnapshot snap : snapshot.getChildren()) {
            AuthorizeMe user = snap.getValue(AuthorizeMe.class);
            // The node key becomes the uid, so later writes under licenses and authorizeme target
            // the same child key.
            user.setUid(snap.getKey());
            adminListener.fragment.authorizeMes.add(user);
        }
        authorizeMeAdapter.notifyDataSetChanged();
        // The handler is replaced on every update, so each update leaves exactly one OK handler.
        // The deauthorize flag chooses the branch. When it is set, one user is deauthorized;
        // otherwise every user selected in the adapter is licensed in turn.
        adminListener.fragment.okBtnAuthorize.setOnClickListener(view -> {
            if (adminListener.fragment.deauthorizeUserFromDatabase) {
                // The flag alone is not enough, because the target user is checked for null before
                // deauthorizeUser is called.
                if (adminListener.fragment.userToAuthorizeOrDeauthorize != null) {
                    adminListener.fragment.deauthorizeUser(adminListener.fragment.userToAuthorizeOrDeauthorize);
                }
            } else {
                Log.d("OfficialBooks", "Authorizing users ...");
                List<AuthorizeMe> listToAuthorize = authorizeMeAdapter.getSelectedUsers();
                adminListener.fragment.addLicenseToDatabase(listToAuthorize, authorizeMeAdapter, dialog);
            }
        });
        // The remove button acts only on the first user selected in the adapter; see removeUser.
        removeBtn.setOnClickListener(v -> adminListener.fragment.removeUser(authorizeMeAdapter));
    }

    /**
     * A cancelled read leaves the list and button handlers as they were.
     */
    @Override
    public void onCancelled(@NonNull DatabaseError error) {

    }
}
