/*
 * Binds one AuthorizeMe record to a row, with a checkbox labelled with the record's phone and a
 * status text, and turns taps into calls on the adapter's OnAuthorizeEvent. The click listener is
 * set once in the constructor but reads mAuthorizeMe, which bind replaces each time the row is
 * recycled. A tap therefore acts on the record currently shown, not on the one the holder was
 * created for.
 */
package com.zalvarex.smackfirebase.adapter;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.model.AuthorizeMe;

class AuthorizeMeHolder extends  RecyclerView.ViewHolder{
    private static final String TAG = "AuthorizeMeHolder";
    CheckBox authorizeCheckbox;
    TextView authorizeStatusTxt;
    AuthorizeMe mAuthorizeMe;
    public AuthorizeMeHolder(View itemView, AuthorizeMeAdapter adapter) {
        super(itemView);
        authorizeCheckbox = itemView.findViewById(R.id.authorizeCheckbox);
        authorizeStatusTxt = itemView.findViewById(R.id.authorizeStatusTxt);
        authorizeCheckbox.setOnClickListener(view -> {
            // Stores the tick on the record before the callback, so the listener and
            // getSelectedUsers see the new state.
            mAuthorizeMe.setSelected(authorizeCheckbox.isChecked());
            Log.d(TAG, "Is Authorized ? "+mAuthorizeMe.isAuthorized());
            // Example: ticking an authorized record passes true, ticking an unauthorized one
            // passes false, and unticking any record passes false.
            if(authorizeCheckbox.isChecked()){
                if (mAuthorizeMe.isAuthorized()) {
                    adapter.getmOnAuthorizeEvent().deauthorize(mAuthorizeMe, true);
                }else{
                    adapter.getmOnAuthorizeEvent().deauthorize(mAuthorizeMe, false);
                }

            }else{
                adapter.getmOnAuthorizeEvent().deauthorize(mAuthorizeMe, false);

            }

        });
    }

    void bind(AuthorizeMe ebook) {
        this.mAuthorizeMe = ebook;
        authorizeCheckbox.setText(ebook.getPhone());
        // Restored from the record because a recycled view may still show the previous row's tick.
        authorizeCheckbox.setChecked(ebook.isSelected());
        if(ebook.isAuthorized()){
            authorizeStatusTxt.setText("Authorized");
        }else{
            authorizeStatusTxt.setText("Not Authorized");
        }
    }
}
