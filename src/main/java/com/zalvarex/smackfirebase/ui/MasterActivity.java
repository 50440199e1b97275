/*
 * Runs the app's main screen: it inflates the master layout, binds the app bar and content
 * sections found inside it, and wires a navigation drawer to the toolbar. Each drawer choice
 * either swaps a fragment into fragment_content or starts another activity, then closes the
 * drawer. The exam chooser is the first page shown.
 */
package com.zalvarex.smackfirebase.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;

import com.zalvarex.smackfirebase.R;
import com.zalvarex.smackfirebase.databinding.ActivityMasterBinding;
import com.zalvarex.smackfirebase.databinding.AppBarMasterBinding;
import com.zalvarex.smackfirebase.databinding.ContentMasterBinding;
import com.zalvarex.smackfirebase.databinding.NavHeaderMasterBinding;
import com.zalvarex.smackfirebase.fragment.EbookFragment;
import com.zalvarex.smackfirebase.fragment.ChooseExamFragment;
import com.zalvarex.smackfirebase.fragment.OfficialBooksFragment;
import com.zalvarex.smackfirebase.fragment.SendMailJava;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.zalvarex.xmppmessenger.ui.login.LoginActivity;

/**
 * The app's hub. The drawer has one entry for each destination; fragments are shown in
 * fragment_content and the other destinations are started as activities.
 */
public class MasterActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = "MasterActivity";

    ActivityMasterBinding binding;
    AppBarMasterBinding appBarBinding;
    ContentMasterBinding contentBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        binding = ActivityMasterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The app bar and content layouts sit inside the inflated root, so their bindings are made
        // by looking up their ids in that tree rather than through the root binding.
        appBarBinding = AppBarMasterBinding.bind(binding.getRoot().findViewById(R.id.app_bar_master));
        contentBinding = ContentMasterBinding.bind(binding.getRoot().findViewById(R.id.content_master));
        setSupportActionBar(appBarBinding.toolbar);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayout, appBarBinding.toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        binding.drawerLayout.addDrawerListener(toggle);
        // Calling syncState after adding the listener makes the toolbar icon match whether the
        // drawer is currently open.
        toggle.syncState();
        binding.navView.setNavigationItemSelectedListener(this);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        NavHeaderMasterBinding header = NavHeaderMasterBinding.bind(binding.navView.getHeaderView(0));
        // With no signed-in user the header keeps whatever text its layout defines.
        if (user != null) {
            header.textView.setText(user.getEmail());
        }

        // Only on a fresh start: after recreation the fragment manager restores the last shown
        // fragment, and replacing it here would discard that page.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, new ChooseExamFragment()).commit();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_exams) {
            // Each replace builds a new fragment and is not added to the back stack, so Back
            // leaves the activity rather than returning to the previous page.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, new ChooseExamFragment()).commit();
        } else if (id == R.id.nav_ebooks) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, new EbookFragment()).commit();
        } else if (id == R.id.nav_crdp_ebooks) {
            startActivity(new Intent(this, CrdpEbooksActivity.class));
        } else if (id == R.id.nav_official_books) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, new OfficialBooksFragment()).commit();
        } else if (id == R.id.nav_students_hall) {
            Intent intent = new Intent(this, LoginActivity.class);
            // Passes the signed-in user's uid to LoginActivity under the extra "uid"; this call
            // expects getCurrentUser to return a user.
            intent.putExtra("uid", FirebaseAuth.getInstance().getCurrentUser().getUid());
            startActivity(intent);
        } else if (id == R.id.nav_contact_us) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, new SendMailJava()).commit();
        } else if (id == R.id.nav_change_grade) {
            startActivity(new Intent(this, ChangeGradeActivity.class));
        }
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        // Returning true tells the NavigationView to show the tapped item as selected.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is already closed does the
        // default handling finish the activity.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
