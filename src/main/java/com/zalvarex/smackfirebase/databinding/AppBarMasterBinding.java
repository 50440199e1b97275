/*
 * Binds the app bar layout. inflate() builds R.layout.app_bar_master, and bind() finds its Toolbar
 * below a CoordinatorLayout root, throwing a NullPointerException that names toolbar if it is
 * absent. bind() then casts the root and stores both, exposing only the toolbar as a public field.
 */
package com.zalvarex.smackfirebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvarex.smackfirebase.R;

/**
 * ViewBinding for app_bar_master.xml
 */
public final class AppBarMasterBinding implements ViewBinding {
    
    /**
     * The layout root, returned by getRoot(). Its CoordinatorLayout type comes from the cast in
     * bind(), which throws ClassCastException for any other root class.
     */
    @NonNull
    private final CoordinatorLayout rootView;
    
    @NonNull
    public final Toolbar toolbar;
    
    private AppBarMasterBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }
    
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static AppBarMasterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * Always inflates unattached; a non-null parent shapes the root's LayoutParams, and the
     * explicit addView runs only when attachToParent is true, which then requires a non-null
     * parent.
     */
    @NonNull
    public static AppBarMasterBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.app_bar_master, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static AppBarMasterBinding bind(@NonNull View rootView) {
        int id;
        
        // The only lookup, so a failure here always names toolbar. A missing toolbar is reported
        // before the root cast is attempted.
        id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw nullPointerException(rootView, id);
        }
        
        return new AppBarMasterBinding((CoordinatorLayout) rootView, toolbar);
    }
    
    /**
     * Returns rather than throws, letting bind() use a throw statement; the message holds the full
     * resource name of the missing ID.
     */
    @NonNull
    private static NullPointerException nullPointerException(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
