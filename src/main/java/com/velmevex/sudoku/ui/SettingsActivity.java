/*
 * Hosts SettingsFragment as the whole content of a themed screen and reacts to its colour changes.
 * When the fragment reports a new colour, the activity sets RESULT_THEME_CHANGED as its result,
 * reapplies the theme to itself and records the change in AppTheme.
 */
package com.velmevex.sudoku.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.velmevex.sudoku.R;
import com.velmevex.sudoku.theme.AppTheme;

public class SettingsActivity extends AppCompatActivity
        implements SettingsFragment.OnThemeChangeListener {
    public static final int RESULT_THEME_CHANGED = 878;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before the fragment is added, so the preferences screen is built
        // under it.
        AppTheme.getInstance().applyTheme(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SettingsFragment settings = new SettingsFragment();
        // The listener is set before the commit, so picks made on the first display already reach
        // onThemeChanged.
        settings.setOnThemeChangeListener(this);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, settings)
                .commit();
    }

    @Override
    public void onThemeChanged() {
        setResult(RESULT_THEME_CHANGED);
        AppTheme.getInstance().applyTheme(this, true);
        AppTheme.getInstance().setThemeChanged(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rv = false;
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                rv = true;
                break;
            default:
                rv = super.onOptionsItemSelected(item);
        }

        return rv;
    }

    private void restart() {
        finish();
        startActivity(getIntent());
        overridePendingTransition(R.anim.fade_in, R.anim.nothing);
    }

}
