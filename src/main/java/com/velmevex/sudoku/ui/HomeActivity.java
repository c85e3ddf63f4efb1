/*
 * Builds the home screen: the app theme is set up before the layout is inflated, and then each
 * resume either re-applies a changed theme or sets up the pager tabs. The tab setup reads the
 * solved count from SudokuTable on a worker thread and hands it back to the UI thread. There it
 * picks a two-page or three-page HomePagerAdapter, whose last tab title shows the count. A
 * separate pair of animators can slide the tab strip out of view and back by 48dp.
 */
package com.velmevex.sudoku.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.velmevex.sudoku.R;
import com.velmevex.sudoku.database.SudokuTable;
import com.velmevex.sudoku.theme.AppTheme;

public class HomeActivity extends AppCompatActivity {

    private static final String TAG_NEW = "new";
    private static final String TAG_RANDOM = "random";
    private static final String TAG_RECENT = "recent";

    private static final int REQUEST_SETTINGS = 989;
    public static final int OPEN_RECENTS_RESULT = 1;


    private RelativeLayout mLayout;
    private ActionBar mActionBar;
    private PagerSlidingTabStrip mTabStrip;
    private HomePagerAdapter mPagerAdapter;
    private CustomViewPager mViewPager;
    private LayoutAnimationController mDiffAnimController;
    private int mColorAccent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // AppTheme.init runs before any AppTheme.getInstance call, and the theme is applied before
        // setContentView so the layout is inflated with it already in place.
        AppTheme.init(this);
        AppTheme.getInstance().applyTheme(this);
        setContentView(R.layout.activity_home);

        mLayout = (RelativeLayout) findViewById(R.id.layout);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowTitleEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(true);
        // Zero elevation drops the action bar shadow, so the bar and the tab container below it
        // read as one band.
        mActionBar.setElevation(0);
        mDiffAnimController = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_controller);


        mViewPager = (CustomViewPager) findViewById(R.id.viewpager);


        // The container behind the tabs and the tab strip itself both get the primary colour, so
        // the tab row has one uniform background.
        findViewById(R.id.tab_container).setBackgroundColor(AppTheme.getInstance().getColorPrimary());
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        AppTheme.getInstance().applyPrimaryBackground(mTabStrip);

    }


    @Override
    protected void onResume() {
        super.onResume();

        final AppTheme theme = AppTheme.getInstance();
        // The flag is cleared before the theme is re-applied, so the next resume does not apply it
        // again; the tab setup is skipped on this pass.
        if(theme.themeChanged()) {
            theme.setThemeChanged(false);
            theme.applyTheme(this, true);
        } else {
            showOrHideTabStrip();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == NewSudokuFragment.SUDOKU_REQUEST && resultCode == 0) {
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private boolean isTabStripVisible() {
        return mTabStrip.getVisibility() == View.VISIBLE;
    }

    private ObjectAnimator animateTabStrip() {

        // Chooses the direction from the current visibility: a visible strip slides out, a hidden
        // one slides in.
        return isTabStripVisible() ? animateTabStripOut() : animateTabStripIn();

    }

    private ObjectAnimator animateTabStripOut() {

        // Moves the strip up by its 48dp height, e.g. -144px at 480dpi, and once the slide ends it
        // is set to GONE so it no longer takes space in the layout.
        final ObjectAnimator tabStripAnimator = ObjectAnimator.ofFloat(mTabStrip, "translationY", -dpToPx(48));

        tabStripAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isTabStripVisible()) {
                    mTabStrip.setVisibility(View.GONE);
                }
            }
        });

        return tabStripAnimator;

    }

    private ObjectAnimator animateTabStripIn() {

        // The strip is made visible first so the slide back to translation 0 can be seen;
        // dpToPx(0) is simply 0.
        mTabStrip.setVisibility(View.VISIBLE);
        return ObjectAnimator.ofFloat(mTabStrip, "translationY", dpToPx(0));
    }

    private void showTabStrip(boolean show) {
        // Fades the strip rather than sliding it, and turns swiping on or off along with it;
        // showing it also returns to the first page.
        mTabStrip.animate().alpha(show ? 1f : 0f).setDuration(400);
        mViewPager.setPagingEnabled(show);
        if(show) {
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * SudokuTable is queried on a new thread so the UI thread does not wait on the database, and
     * every view and adapter change is posted back with runOnUiThread.
     */
    private void showOrHideTabStrip() {
        new Thread() {
            @Override public void run() {
                SudokuTable.getInstance().getRecentsCount();
                final int solvedCount = SudokuTable.getInstance().getSolvedCount();

                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // With a three-page adapter already set, only the count changes, and
                        // notifyDataSetChanged on the strip redraws the "N solved" title.
                        if (mPagerAdapter != null && mPagerAdapter.pageCount == 3) {
                                mPagerAdapter.solvedCount = solvedCount;
                                mTabStrip.notifyDataSetChanged();
                        } else if (mPagerAdapter != null) {
                            if (solvedCount > 0) {
                                mPagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), 3);
                                mPagerAdapter.solvedCount = solvedCount;
                                mViewPager.setAdapter(mPagerAdapter);
                                mTabStrip.setViewPager(mViewPager);
                                mViewPager.setCurrentItem(2);
                            }
                        } else {
                            // With no adapter yet, the page count comes from the solved count: 0
                            // gives two pages, 1 or more gives three. The pager's earlier position
                            // is kept.
                            int item = mViewPager.getCurrentItem();
                            if (solvedCount > 0) {
                                mPagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), 3);
                            } else {
                                mPagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), 2);
                            }
                            mPagerAdapter.solvedCount = solvedCount;
                            mViewPager.setAdapter(mPagerAdapter);
                            mTabStrip.setViewPager(mViewPager);
                            mViewPager.setCurrentItem(item);
                        }
                    }
                });
            }
        }.start();
    }


    /**
     * Finishes this instance and relaunches it with the same intent, fading the new one in.
     */
    private void restart() {
        finish();
        startActivity(getIntent());
        overridePendingTransition(R.anim.fade_in, R.anim.nothing);
    }

    private float dpToPx(float dp) {
        Resources r = getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // 160dpi is the Android baseline density, so at 480dpi one dp is 3px and 48dp becomes
        // 144px.
        return dp * (metrics.densityDpi / 160f);
    }

    void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private class CountRecentPuzzlesTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... nothing) {
            // Loads the full list of recent puzzles off the UI thread just to take its size.
            return SudokuTable.getInstance().getAllRecentPuzzles().size();
        }

        @Override
        protected void onPostExecute(Integer result) {
            if(result == 0) {
            }
        }

    }


    /**
     * FragmentPagerAdapter only asks for positions below getCount, so pageCount 2 hides the solved
     * tab. Positions 0, 1 and 2 give the new, recent and solved pages.
     */
    public class HomePagerAdapter extends FragmentPagerAdapter {

        private String tabTitles[] = new String[] { "new", "recent", "solved"};

        int pageCount;

        int solvedCount;

        public HomePagerAdapter(FragmentManager fm, int pageCount) {
           super(fm);
           this.pageCount = pageCount;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch(position) {
                case 0: {
                    fragment = new NewSudokuFragment();
                    break;
                }
                case 1: {
                    fragment = new RecentsFragment();
                    break;
                }
                case 2: {
                    fragment = new SolvedFragment();
                }
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The solved tab's title is built from solvedCount, so 5 becomes "5 solved"; the other
            // tabs use the fixed strings.
            return position == 2 ? solvedCount + " solved" : tabTitles[position];
        }
    }


}
