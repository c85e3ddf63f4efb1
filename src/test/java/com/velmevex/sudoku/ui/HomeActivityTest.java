package com.velmevex.sudoku.ui;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.velmevex.sudoku.AppTestCase;
import com.velmevex.sudoku.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityTest extends AppTestCase {

    static List<String> tabTitles(HomeActivity home) {
        ViewGroup tabs = (ViewGroup) ((PagerSlidingTabStrip) home.findViewById(R.id.tabs)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    @Test
    public void startsWithTheNewAndRecentTabs() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> tabTitles(home).equals(Arrays.asList("new", "recent")));
        assertEquals("Sudoku", home.getSupportActionBar().getTitle().toString());
    }
}
