/*
 * Binds the Google registration layout. inflate() builds R.layout.activity_google_register, and
 * bind() resolves the Google SignInButton and a TextView beneath the RelativeLayout root, throwing
 * a NullPointerException that names the first missing ID. The resulting object keeps the root and
 * both children in final fields for as long as the binding lives.
 */
package com.zalvarex.smackfirebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvarex.smackfirebase.R;
import com.google.android.gms.common.SignInButton;

/**
 * ViewBinding for activity_google_register
 */
public final class ActivityGoogleRegisterBinding implements ViewBinding {
    
    /**
     * Typed as RelativeLayout because bind() casts the incoming view to that class; any other root
     * type fails at that cast.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final com.google.android.gms.common.SignInButton signInButton;
    @NonNull
    public final TextView textView;
    
    private ActivityGoogleRegisterBinding(@NonNull RelativeLayout rootView,
                                        @NonNull com.google.android.gms.common.SignInButton signInButton,
                                        @NonNull TextView textView) {
        this.rootView = rootView;
        this.signInButton = signInButton;
        this.textView = textView;
    }
    
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ActivityGoogleRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * The layout is inflated unattached and added by hand only when attachToParent is true. A
     * non-null parent still supplies the root's LayoutParams even when it is not attached, and a
     * true flag requires a non-null parent.
     */
    @NonNull
    public static ActivityGoogleRegisterBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_google_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ActivityGoogleRegisterBinding bind(@NonNull View rootView) {
        int id;
        
        // sign_in_button is checked before textView, so when both are missing the exception names
        // sign_in_button.
        id = R.id.sign_in_button;
        com.google.android.gms.common.SignInButton signInButton = ViewBindings.findChildViewById(rootView, id);
        if (signInButton == null) {
            throw nullPointerException(rootView, id);
        }
        
        id = R.id.textView;
        TextView textView = ViewBindings.findChildViewById(rootView, id);
        if (textView == null) {
            throw nullPointerException(rootView, id);
        }
        
        return new ActivityGoogleRegisterBinding((RelativeLayout) rootView, signInButton, textView);
    }
    
    /**
     * Builds the exception but does not throw it; callers write throw so the compiler sees that
     * branch end. getResourceName turns the int ID into its package:type/name form for the
     * message.
     */
    @NonNull
    private static NullPointerException nullPointerException(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
