/*
 * Supplies a ViewPager with one PreviewFragment per FileWithDetail entry, each created from that
 * entry's path string. The page count follows the list's size.
 */
package cooler.phone.smart.dev.filmanager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cooler.phone.smart.dev.filmanager.fragments.PreviewFragment;
import cooler.phone.smart.dev.filmanager.model.FileWithDetail;

import java.util.ArrayList;

public class PreviewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The empty list here is replaced by the constructor argument, which is kept by reference.
     */
    private ArrayList<FileWithDetail> photoArrayList = new ArrayList<>();

    public PreviewPagerAdapter(FragmentManager fm, ArrayList<FileWithDetail> fileDetails) {
        super(fm);
        this.photoArrayList = fileDetails;
    }

    @Override
    public Fragment getItem(int i) {
        return PreviewFragment.getInstance(photoArrayList.get(i).getDesc());
    }

    @Override
    public int getCount() {
        // The list must be non-null, or the pager's count call throws.
        return photoArrayList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_UNCHANGED tells the pager that existing pages never move, so it does not
        // recreate them after notifyDataSetChanged.
        return POSITION_UNCHANGED;
    }
}
