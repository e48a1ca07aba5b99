/*
 * Base activity for dashboard screens, where subclasses decide whether the action bar is hidden
 * and whether a content ad is shown. onCreate either hides the action bar or records this
 * activity's index among the names from getActivityClassNames, then loads the ad and notifies
 * AdLayoutHelper. The options menu adds an always-visible share action. Item selection tries share
 * first, then ThemeHelper, then the superclass.
 */
package com.mivorio.dev706873.app765876;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity
{
    protected abstract boolean shouldHideActionBar();
    protected abstract boolean hasContentAd();

    private ImageView headerImage;
    /**
     * Index of this activity in getActivityClassNames(), or -1 when it was not found or not looked
     * up.
     */
    int matchedIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        else if (matchedIndex == -1) {
            // Find the position of this activity among the app's screens
            int match = -1;
            // Each key is compared as the package name plus a dot plus the key, so key Foo matches
            // class <package>.Foo. No match leaves -1.
            String[] screenKeys = getActivityClassNames();
            String clazz = getClass().getName();
            String packagePrefix = getPackageName() + ".";
            for (int i = 0; i < screenKeys.length; i++) {
                String screenKey = screenKeys[i];
                if (clazz.equals(packagePrefix + screenKey)) {
                    match = i;

                    break;
                }
            }

            matchedIndex = match;
        }

        if (hasContentAd()) {
            // Subclasses returning true need a LinearLayout with id contentAdLayout in their
            // content view.
            LinearLayout adView = findViewById(R.id.contentAdLayout);
            AdLayoutHelper.loadContentAd(this, adView);
        }

        // Called on every creation, whether or not an ad is shown.
        AdLayoutHelper.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Force visibility
        MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (menuItem != null) {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Share is checked first, so ThemeHelper and the superclass never see that item.
        int id = item.getItemId();
        if (id == R.id.share) {
            startActivity(LicenseChecker.createShareIntent(this));
            return true;
        }
        else if (ThemeHelper.onOptionsItemSelected(this, item)) {
            return true;
        }
        else if (super.onOptionsItemSelected(item)) {
            return true;
        }

        return false;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears both drawables and the reference when a header image was set.
        if (headerImage != null) {
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }
}
