/*
 * Shows official e-books by grade, lets a user request a license by phone number, and gives the
 * admin tools to grant, revoke or delete licenses. onCreateView wires the views and watches the
 * current user's authorized flag to toggle the request button. It also starts AdminListener, which
 * opens the admin dialog path. Grade buttons load books from official_books and then read the
 * licenses tree to set the adapter's blocked and licensed state. Admin actions keep two trees
 * keyed by user id in step: licenses and authorizeme. The fields deauthorizeUserFromDatabase and
 * userToAuthorizeOrDeauthorize are set by deauthorize and read by AuthorizeMeListener when OK is
 * tapped.
 */
package com.zalvarex.smackfirebase.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.adapter.AuthorizeMeAdapter;
import com.zalvarex.smackfirebase.adapter.OfficialBooksAdapter;
import com.zalvarex.smackfirebase.model.AuthorizeMe;
import com.zalvarex.smackfirebase.model.License;
import com.zalvarex.smackfirebase.model.OfficialBookModel;
import com.zalvarex.smackfirebase.persistence.LocalStorage;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfficialBooksFragment extends Fragment implements AuthorizeMeAdapter.OnAuthorizeEvent {

    private TextView gradeName;
    private List<OfficialBookModel> officialBookModels;
    private LinearLayout displayEbooksLayout;
    private LinearLayout gradesLayout;
    private OfficialBooksAdapter officialBooksAdapter;
    View root;
    private RecyclerView officialRecycler;
    private static final String TAG = "OfficialBooks";
    Button authorizeBtn;
    /**
     * The request list for the admin dialog, shared by reference with that dialog's adapter and
     * refilled by AuthorizeMeListener.
     */
    List<AuthorizeMe> authorizeMes;
    /**
     * Assigned each time the admin dialog is built, so deauthorize and deauthorizeUser expect that
     * dialog to have been opened.
     */
    Button okBtnAuthorize;
    /**
     * When true, OK deauthorizes userToAuthorizeOrDeauthorize instead of licensing the selected
     * users. Both fields are reset once the deauthorize write completes.
     */
    boolean deauthorizeUserFromDatabase = false;
    AuthorizeMe userToAuthorizeOrDeauthorize;
    Button askForLicenseBtn;
    LocalStorage localStorage;
    /**
     * Held as a field because the nested success callbacks in removeUser read its uid after the
     * method has returned.
     */
    AuthorizeMe userToRemove;


    public OfficialBooksFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_official_books, container, false);
        // Runs first because it assigns officialRecycler, gradeName and the layouts used below and
        // by the grade buttons.
        initialize(root);
        // This list, not the one made in initialize, is handed to the adapter. loadEbooksContent
        // and the back button clear and refill it, followed by notifyDataSetChanged.
        officialBookModels = new ArrayList<>();
        // Must be built before the user-id lookups below, which all read from it.
        localStorage = new LocalStorage(getActivity());
        officialRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        officialRecycler.setHasFixedSize(true);
        officialBooksAdapter = new OfficialBooksAdapter(getActivity(), officialBookModels);
        officialRecycler.setAdapter(officialBooksAdapter);
        authorizeBtn = root.findViewById(R.id.authorizeBtn);
        askForLicenseBtn = root.findViewById(R.id.askForLicenseBtn);
        // A persistent listener on the user's own authorized flag. A null value, meaning no
        // request is stored yet, leaves the request button at its layout visibility. true hides
        // the button, and false, a pending request, shows it.
        FirebaseDatabase.getInstance().getReference().child("authorizeme").child(localStorage.loadUserId()).child("authorized").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.getValue() != null) {
                    Log.d(TAG, "Authorized ? " + snapshot.toString());
                    if (snapshot.getValue(Boolean.class)) {
                        askForLicenseBtn.setVisibility(View.GONE);
                    } else {
                        askForLicenseBtn.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        askForLicenseBtn.setOnClickListener(v -> {
            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.copoun_dialog);
            Button okBtn = dialog.findViewById(R.id.okBtn);
            EditText phoneTxt = dialog.findViewById(R.id.phoneTxt);
            dialog.show();
            okBtn.setOnClickListener(view -> {
                String phone = phoneTxt.getText().toString();
                // Only the length is tested: an empty field gets "Can't be empty!", a 7-character
                // entry gets "Must be 8 digits exactly!", and 8 characters pass.
                if (phone.length() == 0) {
                    phoneTxt.setError("Can't be empty!");
                } else if (phone.length() != 8) {
                    phoneTxt.setError("Must be 8 digits exactly!");
                } else {
                    // Writes the request under the user's own id with authorized false, replacing
                    // any earlier request from that user. The write also fires the authorized
                    // listener above.
                    FirebaseDatabase.getInstance().getReference().child("authorizeme").child(localStorage.loadUserId()).setValue(new AuthorizeMe(localStorage.loadUserId(), phone, false)).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("Success")
                                    .setMessage("We will contact you shortly to confirm your request.")
                                    .setPositiveButton(android.R.string.yes, (dialog1, which) -> dialog1.dismiss())
                                    .setNegativeButton(android.R.string.no, null)
                                    .setIcon(R.drawable.ic_mood_green_24dp)
                                    .show();
                            // The input dialog closes after the write completes, whether it
                            // succeeded or not; only the alert's message differs.
                            dialog.dismiss();
                        } else {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("Failure")
                                    .setMessage("Could not ask for License, try again later!")
                                    .setPositiveButton(android.R.string.yes, (dialog1, which) -> dialog1.dismiss())
                                    .setNegativeButton(android.R.string.no, null)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                            dialog.dismiss();
                        }
                    });
                }
            });
        });
        Log.d(TAG, "My user ID is : " + localStorage.loadUserId());
        // A single read of the admin email; AdminListener decides whether this user sees the
        // authorize button.
        FirebaseDatabase.getInstance().getReference().child("admin").child("admin1").addListenerForSingleValueEvent(new AdminListener(this));
        return root;
    }

    /**
     * Licenses the users one at a time, taking the head of the list each round. Each round writes
     * a license with the phone, a device count of 3 and true. After that write succeeds, it sets
     * the request's authorized flag, marks the row and recurses on the rest. With three users
     * there are three rounds, and the success alert shows after the third. An empty list does
     * nothing and leaves the dialog open.
     */
    final void addLicenseToDatabase(List<AuthorizeMe> listToAuthorize, AuthorizeMeAdapter authorizeMeAdapter, Dialog dialog) {
        Log.d(TAG, "No of users to authorize : " + listToAuthorize.size());
        if (listToAuthorize.size() > 0) {
            AuthorizeMe user = listToAuthorize.get(0);
            Log.d(TAG, "Authorizing user : " + user.getUid());
            FirebaseDatabase.getInstance().getReference().child("licenses").child(user.getUid()).setValue(new License(user.getPhone(), 3L, true)).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    FirebaseDatabase.getInstance().getReference().child("authorizeme").child(user.getUid()).child("authorized").setValue(true).addOnSuccessListener(success -> {
                        user.setAuthorized(true);
                        authorizeMeAdapter.notifyDataSetChanged();
                        // The head is removed only while more than one remains, so the last user
                        // stays in the list and ends the chain with the alert.
                        if (listToAuthorize.size() > 1) {
                            listToAuthorize.remove(0);
                            addLicenseToDatabase(listToAuthorize, authorizeMeAdapter, dialog);
                        } else {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("Success")
                                    .setMessage("User successfully authorized.")
                                    .setPositiveButton(android.R.string.yes, (dialog1, which) -> dialog1.dismiss())
                                    .setNegativeButton(android.R.string.no, null)
                                    .setIcon(R.drawable.ic_mood_green_24dp)
                                    .show();
                        }
                    });
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Failure")
                            .setMessage("Could not complete task.")
                            .setPositiveButton(android.R.string.yes, (dialog1, which) -> dialog1.dismiss())
                            .setNegativeButton(android.R.string.no, null)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
                // Runs when the first license write completes, whatever its outcome, so the dialog
                // closes while later rounds still run. Dismissing it also detaches the request
                // listener.
                dialog.dismiss();
            });
        }
    }

    /**
     * Deletes only the first selected user. With two rows selected, only the first is removed. The
     * request node is deleted first, and the license only after that succeeds. The alert shows
     * only when both deletions succeed.
     */
    final void removeUser(AuthorizeMeAdapter adapter) {
        userToRemove = adapter.getSelectedUsers().isEmpty() ? null : adapter.getSelectedUsers().get(0);
        Log.d(TAG, String.valueOf(userToRemove));
        if (userToRemove != null) {
            Log.d(TAG, userToRemove.toString());
            FirebaseDatabase.getInstance().getReference().child("authorizeme").child(userToRemove.getUid()).removeValue().addOnSuccessListener(success -> {
                Log.d(TAG, "Success ...");
                FirebaseDatabase.getInstance().getReference().child("licenses").child(userToRemove.getUid()).removeValue().addOnSuccessListener(success1 -> {
                    adapter.notifyDataSetChanged();
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Success")
                            .setMessage("User successfully deauthorized or removed.")
                            .setPositiveButton(android.R.string.yes, (dialog1, which) -> dialog1.dismiss())
                            .setNegativeButton(android.R.string.no, null)
                            .setIcon(R.drawable.ic_mood_green_24dp)
                            .show();
                });

            });
        }
    }

    /**
     * Adapter callback for a row toggle. true arms deauthorize mode for that user and relabels OK,
     * and false disarms it, so the last toggle wins.
     */
    @Override
    public void deauthorize(AuthorizeMe user, boolean option) {
        Log.d(TAG, user.toString());
        if (option) {
            deauthorizeUserFromDatabase = true;
            userToAuthorizeOrDeauthorize = user;
            okBtnAuthorize.setText("Deauthorize");
        } else {
            deauthorizeUserFromDatabase = false;
            userToAuthorizeOrDeauthorize = null;
            okBtnAuthorize.setText("Ok");
        }
    }

    /**
     * Removes the license first and clears the authorized flag only when that removal succeeds. If
     * the removal fails, nothing else happens and deauthorize mode stays armed.
     */
    final void deauthorizeUser(AuthorizeMe user) {
        // Remove user from licenses
        FirebaseDatabase.getInstance().getReference().child("licenses").child(user.getUid()).removeValue().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                FirebaseDatabase.getInstance().getReference().child("authorizeme").child(user.getUid()).child("authorized").setValue(false).addOnCompleteListener(task1 -> {
                    // The mode resets once the flag write completes, success or not, so the next
                    // OK tap licenses again.
                    userToAuthorizeOrDeauthorize = null;
                    deauthorizeUserFromDatabase = false;
                    okBtnAuthorize.setText("Ok");
                    if (task1.isSuccessful()) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Success")
                                .setMessage("User successfully deauthorized.")
                                .setPositiveButton(android.R.string.yes, (dialog, which) -> dialog.dismiss())
                                .setNegativeButton(android.R.string.no, null)
                                .setIcon(R.drawable.ic_mood_green_24dp)
                                .show();
                    } else {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Failure")
                                .setMessage("Could not complete task.")
                                .setPositiveButton(android.R.string.yes, (dialog, which) -> dialog.dismiss())
                                .setNegativeButton(android.R.string.no, null)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                });
            }
        });
    }

    /**
     * One listener serves all six grade buttons and maps each button id to the child key under
     * official_books.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.brevetBtn:
                    loadEbooksContent("BREVET");
                    break;
                case R.id.gsBtn:
                    loadEbooksContent("GS");
                    break;
                case R.id.lsBtn:
                    loadEbooksContent("LS");
                    break;
                case R.id.seBtn:
                    loadEbooksContent("SE");
                    break;
                case R.id.hlBtn:
                    loadEbooksContent("HL");
                    break;
                case R.id.otherBtn:
                    loadEbooksContent("OTHER");
                    break;
            }
            // The layouts swap right away, before the asynchronous book read returns; the list
            // fills in when its callback runs.
            displayEbooksLayout.setVisibility(View.VISIBLE);
            gradesLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Books for an ordinary grade are direct children keyed by category. OTHER nests one level
     * deeper, grade level then category. For example, official_books/OTHER/X/Y yields grade X and
     * category Y. Each book's status comes from the local downloaded flag stored under its name.
     */
    private void loadEbooksContent(String grade) {
        gradeName.setText(grade);
        FirebaseDatabase.getInstance().getReference().child("official_books").child(grade).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                officialBookModels.clear();
                if (!grade.equals("OTHER")) {
                    for (DataSnapshot snap : snapshot.getChildren()) {
                        OfficialBookModel model = snap.getValue(OfficialBookModel.class);
                        model.setCategory(snap.getKey());
                        model.setGrade(grade);
                        model.setStatus(localStorage.loadBookIsDownloaded(model.getName()));
                        officialBookModels.add(model);
                    }
                } else {
                    for (DataSnapshot snap : snapshot.getChildren()) {
                        String gradeLevel = snap.getKey();
                        for (DataSnapshot item : snap.getChildren()) {
                            OfficialBookModel model = item.getValue(OfficialBookModel.class);
                            model.setGrade(gradeLevel);
                            model.setCategory(item.getKey());
                            model.setStatus(localStorage.loadBookIsDownloaded(model.getName()));
                            officialBookModels.add(model);
                        }
                    }
                }
                officialBooksAdapter.notifyDataSetChanged();
                // A one-time read of all licenses runs after the books are shown, to set the
                // adapter's access state and license lists.
                FirebaseDatabase.getInstance().getReference().child("licenses").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        List<License> availableLicenses = new ArrayList<>();
                        List<License> assignedLicenses = new ArrayList<>();
                        for (DataSnapshot snap : snapshot.getChildren()) {
                            HashMap<String, Object> licensesInfo = (HashMap<String, Object>) snap.getValue();
                            if (snap.getKey().equals(localStorage.loadUserId())) {
                                // Only the user's own entry sets these two values, always as
                                // opposites. If no entry exists, the adapter keeps its previous
                                // values.
                                officialBooksAdapter.blocked = !((boolean) licensesInfo.get("authorized"));
                                officialBooksAdapter.licensed = ((boolean) licensesInfo.get("authorized"));
                            } else {
                                // The key length decides the list. A 12-character key becomes an
                                // assigned license carrying that uid, and a 6-character key
                                // becomes an available license without a uid.
                                if (snap.getKey().length() > 10) {
                                    // The third argument is the adapter's licensed value at this
                                    // point in the loop, so it depends on whether the user's own
                                    // entry was visited earlier.
                                    License license = new License(licensesInfo.get("phone").toString(), (long) licensesInfo.get("devices"), officialBooksAdapter.licensed);
                                    license.setUid(snap.getKey());
                                    assignedLicenses.add(license);
                                } else {
                                    String phone = licensesInfo.get("phone").toString();
                                    availableLicenses.add(new License(phone, (long) licensesInfo.get("devices"), officialBooksAdapter.licensed));
                                }
                            }
                        }
                        // Both lists are replaced wholesale on the adapter without a notify call.
                        officialBooksAdapter.availableLicenses = availableLicenses;
                        officialBooksAdapter.licenses = assignedLicenses;

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Looks up the views and binds the six grade buttons to the shared listener. The back button
     * clears the book list and returns to the grade layout.
     */
    private void initialize(View root) {
        officialBookModels = new ArrayList<>();
        gradeName = root.findViewById(R.id.gradeName);
        officialRecycler = root.findViewById(R.id.officialRecycler);
        Button brevetBtn = root.findViewById(R.id.brevetBtn);
        Button gsBtn = root.findViewById(R.id.gsBtn);
        Button lsBtn = root.findViewById(R.id.lsBtn);
        Button seBtn = root.findViewById(R.id.seBtn);
        Button hlBtn = root.findViewById(R.id.hlBtn);
        Button otherBtn = root.findViewById(R.id.otherBtn);
        Button backBtn = root.findViewById(R.id.backBtn);
        displayEbooksLayout = root.findViewById(R.id.displayEbooksLayout);
        gradesLayout = root.findViewById(R.id.gradesLayout);
        brevetBtn.setOnClickListener(onClickListener);
        gsBtn.setOnClickListener(onClickListener);
        lsBtn.setOnClickListener(onClickListener);
        seBtn.setOnClickListener(onClickListener);
        hlBtn.setOnClickListener(onClickListener);
        otherBtn.setOnClickListener(onClickListener);
        backBtn.setOnClickListener(view -> {
            officialBookModels.clear();
            // initialize runs in onCreateView before the adapter is built, hence the null check.
            if (officialBooksAdapter != null) {
                officialBooksAdapter.notifyDataSetChanged();
            }
            displayEbooksLayout.setVisibility(View.GONE);
            gradesLayout.setVisibility(View.VISIBLE);
        });
    }
}
