/*
 * Binds the profile screen. inflate() builds R.layout.activity_profile, and bind() resolves five
 * required children under a RelativeLayout root: three TextViews for email, name and user ID, a
 * logout Button, and an ImageView. Lookups run in a fixed order and stop at the first missing view
 * with a NullPointerException naming it. The binding is constructed only when all five exist, so
 * every public field is non-null afterwards.
 */
package com.zalvarex.smackfirebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvarex.smackfirebase.R;

/**
 * ViewBinding for activity_profile
 */
public final class ActivityProfileBinding implements ViewBinding {
    
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final TextView email;
    @NonNull
    public final Button logoutBtn;
    @NonNull
    public final TextView name;
    @NonNull
    public final ImageView profileImage;
    @NonNull
    public final TextView userId;
    
    /**
     * Private, so instances come only from bind(), after every view has been checked.
     */
    private ActivityProfileBinding(@NonNull RelativeLayout rootView,
                                 @NonNull TextView email,
                                 @NonNull Button logoutBtn,
                                 @NonNull TextView name,
                                 @NonNull ImageView profileImage,
                                 @NonNull TextView userId) {
        this.rootView = rootView;
        this.email = email;
        this.logoutBtn = logoutBtn;
        this.name = name;
        this.profileImage = profileImage;
        this.userId = userId;
    }
    
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * The layout is inflated without attaching and added to parent only when attachToParent is
     * true. That case requires a non-null parent; otherwise parent, if present, just provides
     * LayoutParams.
     */
    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ActivityProfileBinding bind(@NonNull View rootView) {
        int id;
        
        // Views are checked in the order email, logoutBtn, name, profileImage, userId. If name and
        // userId were both absent, the message would name name, and userId would never be
        // searched.
        id = R.id.email;
        TextView email = ViewBindings.findChildViewById(rootView, id);
        if (email == null) {
            throw nullPointerException(rootView, id);
        }
        
        id = R.id.logoutBtn;
        Button logoutBtn = ViewBindings.findChildViewById(rootView, id);
        if (logoutBtn == null) {
            throw nullPointerException(rootView, id);
        }
        
        id = R.id.name;
        TextView name = ViewBindings.findChildViewById(rootView, id);
        if (name == null) {
            throw nullPointerException(rootView, id);
        }
        
        // The declared type is checked when the generic lookup result is assigned. A view with
        // this ID that is not an ImageView throws ClassCastException here rather than the
        // missing-view exception.
        id = R.id.profileImage;
        ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
        if (profileImage == null) {
            throw nullPointerException(rootView, id);
        }
        
        id = R.id.userId;
        TextView userId = ViewBindings.findChildViewById(rootView, id);
        if (userId == null) {
            throw nullPointerException(rootView, id);
        }
        
        // The root cast comes last, so missing children are reported before a wrong root class.
        return new ActivityProfileBinding((RelativeLayout) rootView, email, logoutBtn, name, profileImage, userId);
    }
    
    @NonNull
    private static NullPointerException nullPointerException(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
