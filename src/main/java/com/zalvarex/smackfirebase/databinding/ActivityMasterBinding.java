/*
 * Binds the master layout, whose root is itself a DrawerLayout holding a NavigationView. bind()
 * reuses the cast root as the drawer reference and looks up only nav_view, failing with a
 * NullPointerException when it is absent. inflate() feeds bind() a freshly built view from
 * R.layout.activity_master.
 */
package com.zalvarex.smackfirebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvarex.smackfirebase.R;
import com.google.android.material.navigation.NavigationView;

/**
 * ViewBinding for activity_master.xml - includes NavigationView
 */
public final class ActivityMasterBinding implements ViewBinding {
    
    /**
     * rootView and drawerLayout always refer to the same object, because bind() passes the one
     * cast root for both.
     */
    @NonNull
    private final DrawerLayout rootView;
    
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final NavigationView navView;
    
    private ActivityMasterBinding(
            @NonNull DrawerLayout rootView,
            @NonNull DrawerLayout drawerLayout,
            @NonNull NavigationView navView) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.navView = navView;
    }
    
    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ActivityMasterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ActivityMasterBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached; a true attachToParent then adds it explicitly and requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_master, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ActivityMasterBinding bind(@NonNull View rootView) {
        int id;
        
        // Cast rather than looked up, because findChildViewById searches the root's children, not
        // the root itself. A root that is not a DrawerLayout fails here with ClassCastException
        // before nav_view is searched.
        DrawerLayout drawerLayout = (DrawerLayout) rootView;
        
        id = R.id.nav_view;
        NavigationView navView = ViewBindings.findChildViewById(rootView, id);
        if (navView == null) {
            throw nullPointerException(rootView, id);
        }
        
        // The same DrawerLayout fills both the rootView and drawerLayout parameters.
        return new ActivityMasterBinding(drawerLayout, drawerLayout, navView);
    }
    
    @NonNull
    private static NullPointerException nullPointerException(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
