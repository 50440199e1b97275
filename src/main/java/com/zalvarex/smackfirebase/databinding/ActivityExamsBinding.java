/*
 * Holds typed references to the exams screen's views. inflate() builds the view tree from
 * R.layout.activity_exams and hands its root to bind(). bind() looks up each required child by ID,
 * stops with an exception naming the first one that is absent, and only then passes them all to
 * the private constructor. getRoot() returns the root for the host to display, and the tab bar,
 * toolbar, title and pager are reached through public final fields that never change after
 * construction.
 */
package com.zalvarex.smackfirebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zalvarex.smackfirebase.R;
import com.google.android.material.tabs.TabLayout;

/**
 * ViewBinding for activity_exams.xml - ViewPager2 and TabLayout
 */
public final class ActivityExamsBinding implements ViewBinding {
    
    /**
     * Root of the inflated layout, returned by getRoot(). bind() casts the passed view to
     * LinearLayout, so a layout with a different root class fails there with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;
    
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView toolbarTitle;
    @NonNull
    public final ViewPager2 viewPager;
    
    /**
     * Reached only through bind(), which has already checked every argument for null.
     */
    private ActivityExamsBinding(
            @NonNull LinearLayout rootView,
            @NonNull TabLayout tabLayout,
            @NonNull Toolbar toolbar,
            @NonNull TextView toolbarTitle,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.viewPager = viewPager;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    
    /**
     * Inflates with no parent, so the root's layout_ attributes get no container to build
     * LayoutParams from, and the view is left unattached.
     */
    @NonNull
    public static ActivityExamsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * Always inflates with attachToRoot false, so a non-null parent only supplies the root's
     * LayoutParams and the add happens explicitly below. Passing true therefore requires a
     * non-null parent.
     */
    @NonNull
    public static ActivityExamsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_exams, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ActivityExamsBinding bind(@NonNull View rootView) {
        int id;
        
        // Each required child is looked up in turn, and the first missing one throws. If the
        // layout lacked both toolbar and viewPager, the message would name only toolbar. The
        // reused id variable carries the current ID into that message.
        id = R.id.tabLayout;
        TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
        if (tabLayout == null) {
            throw nullPointerException(rootView, id);
        }
        
        id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw nullPointerException(rootView, id);
        }
        
        id = R.id.toolbar_title;
        TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
        if (toolbarTitle == null) {
            throw nullPointerException(rootView, id);
        }
        
        id = R.id.viewPager;
        ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
        if (viewPager == null) {
            throw nullPointerException(rootView, id);
        }
        
        // The root is cast only after all four lookups succeed, so a missing child is reported
        // before a wrong root type.
        return new ActivityExamsBinding((LinearLayout) rootView, tabLayout, toolbar, toolbarTitle, viewPager);
    }
    
    @NonNull
    private static NullPointerException nullPointerException(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
