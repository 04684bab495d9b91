/*
 * Backs a ViewPager with fragments and tab titles held as two lists that match by index. The newer
 * constructors fill both lists from a LinkedHashMap, whose iteration follows insertion order, so
 * tabs appear in the order entries were put into the map. getPageTitle reads from the titles list
 * and uppercases it by default.
 */
package cooler.phone.smart.dev.filmanager.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Whether getPageTitle uppercases titles; true unless the constructor is given false.
     */
    private boolean upperCase = true;
    private List<String> titles;
    private ArrayList<Fragment> fragments;

    /**
     * Takes both lists as given, and nothing checks that they are the same length.
     */
    @Deprecated
    public TabFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public TabFragmentAdapter(Context context, FragmentManager fm, LinkedHashMap<String, Fragment> fragments) {
        super(fm);
        this.fragments = new ArrayList<>();
        this.titles = new ArrayList<>();
        // Each key becomes a title and its value the fragment at the same index.
        for(String title : fragments.keySet()) {
            titles.add(title);
            this.fragments.add(fragments.get(title));
        }
    }

    public TabFragmentAdapter(Context context, FragmentManager fm, LinkedHashMap<String, Fragment> fragments, boolean upperCase) {
        super(fm);
        this.upperCase = upperCase;
        this.fragments = new ArrayList<>();
        this.titles = new ArrayList<>();
        for(String title : fragments.keySet()) {
            titles.add(title);
            this.fragments.add(fragments.get(title));
        }
    }

    @Override
    public Fragment getItem(int position) {
        // The index wraps by the number of titles: with three titles, position 4 reads fragment 1.
        return fragments.get(position%titles.size());
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence text = titles.get(position);
        // toUpperCase uses the device's default locale.
        if(upperCase) text = text.toString().toUpperCase();
        return text;
    }
}
