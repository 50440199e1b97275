/*
 * Binds the registration form. inflate() builds R.layout.activity_register, and bind() resolves
 * buttons, text labels, Material text input fields and their TextInputLayouts, a nested
 * RelativeLayout and a Google SignInButton beneath a ScrollView root. Each of the twelve looked-up
 * views is checked in turn, and the first missing one aborts with a NullPointerException naming
 * its ID. The root is passed to the constructor twice, as rootView and as registerScrollView, so
 * both fields hold one object.
 */
package com.zalvarex.smackfirebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvarex.smackfirebase.R;
import com.google.android.gms.common.SignInButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * ViewBinding for activity_register
 */
public final class ActivityRegisterBinding implements ViewBinding {
    
    /**
     * Same object as registerScrollView; getRoot() returns it typed as ScrollView.
     */
    @NonNull
    private final ScrollView rootView;
    
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final TextInputEditText displayNameInputEdit;
    /**
     * emailEditTextCreate, passEditTextCreate and registerDisplayName are TextInputLayout
     * containers, kept as fields separate from the TextInputEditText fields.
     */
    @NonNull
    public final TextInputLayout emailEditTextCreate;
    @NonNull
    public final TextInputEditText emailInputEdit;
    @NonNull
    public final TextView forgetTxt;
    @NonNull
    public final Button loginBtn;
    @NonNull
    public final RelativeLayout normalRegisterLayout;
    @NonNull
    public final TextInputLayout passEditTextCreate;
    @NonNull
    public final TextInputEditText passInputEdit;
    @NonNull
    public final TextInputLayout registerDisplayName;
    /**
     * Not a child view but the root itself, assigned by cast in bind().
     */
    @NonNull
    public final ScrollView registerScrollView;
    @NonNull
    public final TextView registerTxt;
    @NonNull
    public final com.google.android.gms.common.SignInButton signInButton;
    
    /**
     * Fourteen parameters in the same order as the fields. Views of the same type, such as the two
     * Buttons or the three TextInputEditTexts, would compile if their arguments were swapped but
     * would bind the wrong widgets.
     */
    private ActivityRegisterBinding(@NonNull ScrollView rootView,
                                  @NonNull Button cancelButton,
                                  @NonNull TextInputEditText displayNameInputEdit,
                                  @NonNull TextInputLayout emailEditTextCreate,
                                  @NonNull TextInputEditText emailInputEdit,
                                  @NonNull TextView forgetTxt,
                                  @NonNull Button loginBtn,
                                  @NonNull RelativeLayout normalRegisterLayout,
                                  @NonNull TextInputLayout passEditTextCreate,
                                  @NonNull TextInputEditText passInputEdit,
                                  @NonNull TextInputLayout registerDisplayName,
                                  @NonNull ScrollView registerScrollView,
                                  @NonNull TextView registerTxt,
                                  @NonNull com.google.android.gms.common.SignInButton signInButton) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.displayNameInputEdit = displayNameInputEdit;
        this.emailEditTextCreate = emailEditTextCreate;
        this.emailInputEdit = emailInputEdit;
        this.forgetTxt = forgetTxt;
        this.loginBtn = loginBtn;
        this.normalRegisterLayout = normalRegisterLayout;
        this.passEditTextCreate = passEditTextCreate;
        this.passInputEdit = passInputEdit;
        this.registerDisplayName = registerDisplayName;
        this.registerScrollView = registerScrollView;
        this.registerTxt = registerTxt;
        this.signInButton = signInButton;
    }
    
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * Inflation never attaches directly; attachment happens only through the explicit addView
     * below, which needs a non-null parent when attachToParent is true.
     */
    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ActivityRegisterBinding bind(@NonNull View rootView) {
        int id;
        
        // Lookups run in field order, and the first missing view ends bind(). If cancelButton were
        // present but displayNameInputEdit and loginBtn were not, the message would name
        // displayNameInputEdit only.
        id = R.id.cancelButton;
        Button cancelButton = ViewBindings.findChildViewById(rootView, id);
        if (cancelButton == null) {
            throw nullPointerException(rootView, id);
        }
        
        id = R.id.displayNameInputEdit;
        TextInputEditText displayNameInputEdit = ViewBindings.findChildViewById(rootView, id);
        if (displayNameInputEdit == null) {
            throw nullPointerException(rootView, id);
        }
        
        id = R.id.emailEditTextCreate;
        TextInputLayout emailEditTextCreate = ViewBindings.findChildViewById(rootView, id);
        if (emailEditTextCreate == null) {
            throw nullPointerException(rootView, id);
        }
        
        id = R.id.emailInputEdit;
        TextInputEditText emailInputEdit = ViewBindings.findChildViewById(rootView, id);
        if (emailInputEdit == null) {
            throw nullPointerException(rootView, id);
        }
        
        id = R.id.forgetTxt;
        TextView forgetTxt = ViewBindings.findChildViewById(rootView, id);
        if (forgetTxt == null) {
            throw nullPointerException(rootView, id);
        }
        
        id = R.id.loginBtn;
        Button loginBtn = ViewBindings.findChildViewById(rootView, id);
        if (loginBtn == null) {
            throw nullPointerException(rootView, id);
        }
        
        id = R.id.normalRegisterLayout;
        RelativeLayout normalRegisterLayout = ViewBindings.findChildViewById(rootView, id);
        if (normalRegisterLayout == null) {
            throw nullPointerException(rootView, id);
        }
        
        id = R.id.passEditTextCreate;
        TextInputLayout passEditTextCreate = ViewBindings.findChildViewById(rootView, id);
        if (passEditTextCreate == null) {
            throw nullPointerException(rootView, id);
        }
        
        id = R.id.passInputEdit;
        TextInputEditText passInputEdit = ViewBindings.findChildViewById(rootView, id);
        if (passInputEdit == null) {
            throw nullPointerException(rootView, id);
        }
        
        // The resource name uses underscores while the field is camelCase, so searching for one
        // name will not find the other.
        id = R.id.register_display_name;
        TextInputLayout registerDisplayName = ViewBindings.findChildViewById(rootView, id);
        if (registerDisplayName == null) {
            throw nullPointerException(rootView, id);
        }
        
        // Taken from the root by cast rather than by lookup, because findChildViewById searches
        // only below the root. It sits mid-sequence, so a root that is not a ScrollView fails here
        // with ClassCastException after the first ten lookups have passed.
        ScrollView registerScrollView = (ScrollView) rootView;
        
        id = R.id.registerTxt;
        TextView registerTxt = ViewBindings.findChildViewById(rootView, id);
        if (registerTxt == null) {
            throw nullPointerException(rootView, id);
        }
        
        // The last lookup; like every earlier one, a null result throws before any binding is
        // built.
        id = R.id.sign_in_button;
        com.google.android.gms.common.SignInButton signInButton = ViewBindings.findChildViewById(rootView, id);
        if (signInButton == null) {
            throw nullPointerException(rootView, id);
        }
        
        // The root is passed as both the first and the twelfth argument. The cast repeated here
        // matches the one above, so both fields end up identical.
        return new ActivityRegisterBinding((ScrollView) rootView, cancelButton, displayNameInputEdit,
                emailEditTextCreate, emailInputEdit, forgetTxt, loginBtn, normalRegisterLayout,
                passEditTextCreate, passInputEdit, registerDisplayName, registerScrollView,
                registerTxt, signInButton);
    }
    
    /**
     * Returns the exception rather than throwing it, so each call site's throw makes the branch
     * end visible to the compiler. The message carries the full resource name of the missing ID.
     */
    @NonNull
    private static NullPointerException nullPointerException(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
