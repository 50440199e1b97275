/*
 * Shows a list of AuthorizeMe records in a RecyclerView, one checkbox row per record, and passes
 * checkbox taps to a single registered OnAuthorizeEvent. The adapter keeps the caller's list by
 * reference. Selection flags that the holders write therefore land on the same objects that
 * getSelectedUsers later scans. Holders fetch the listener through getmOnAuthorizeEvent at tap
 * time, so it must be set before the user can tap a row.
 */
package com.zalvarex.smackfirebase.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.model.AuthorizeMe;

import java.util.ArrayList;
import java.util.List;

public class AuthorizeMeAdapter extends RecyclerView.Adapter<AuthorizeMeHolder>{
    private OnAuthorizeEvent mOnAuthorizeEvent;
    /**
     * The caller's list, used by reference. Both row binding and getSelectedUsers read these
     * objects.
     */
    private List<AuthorizeMe> mAuthorizeMe;
    public AuthorizeMeAdapter(List<AuthorizeMe> ebooks){
        this.mAuthorizeMe = ebooks;

    }
    public AuthorizeMeAdapter.OnAuthorizeEvent getmOnAuthorizeEvent() {
        return mOnAuthorizeEvent;
    }
    public void setmOnAuthorizeEvent(OnAuthorizeEvent mOnAuthorizeEvent) {
        this.mOnAuthorizeEvent = mOnAuthorizeEvent;
    }

    @Override
    @NonNull
    public AuthorizeMeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.authorize_me_item, parent, false);
        // Passes the adapter itself so the holder reads the listener when tapped rather than when
        // created, so a listener set after the rows exist still applies.
        return new AuthorizeMeHolder(v, this);
    }

    @Override
    public void onBindViewHolder(@NonNull AuthorizeMeHolder holder, int position) {
        holder.bind(mAuthorizeMe.get(position));
    }

    @Override
    public int getItemCount() {
        return mAuthorizeMe.size();
    }
    /**
     * Builds a new list of the records whose selected flag is set, in list order. The result is
     * empty when none are ticked.
     */
    public List<AuthorizeMe> getSelectedUsers(){
        List<AuthorizeMe> selectedAuthorizeMe = new ArrayList<>();
        for(AuthorizeMe _authorizeMe : this.mAuthorizeMe){
            if(_authorizeMe.isSelected()){
                selectedAuthorizeMe.add(_authorizeMe);
            }
        }
        return selectedAuthorizeMe;
    }
    /**
     * Called by the holder on every checkbox click. The boolean is true only when the box is now
     * checked and the record is already authorized.
     */
    public interface OnAuthorizeEvent {
        public void deauthorize(AuthorizeMe authorizeMe, boolean authorize);
    }
}
