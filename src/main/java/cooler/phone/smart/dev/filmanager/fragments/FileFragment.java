/*
 * Hosts file-browsing screens as child fragments inside its own frame layout, swapping between a
 * directory browser and a per-type detail list. onCreate inflates the layout once, using the
 * inherited inflater and containerView, and shows a default browser right away. Later calls from
 * outside, setTypeFile and goManagerFile, replace whatever child sits in that frame. Every swap
 * goes through goToFragment, which does nothing unless onAttach has stored the host as an
 * AppCompatActivity.
 */
package cooler.phone.smart.dev.filmanager.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.filmanager.utils.TypeFile;

public class FileFragment extends BaseFragment {
    private AppCompatActivity mActivity;
    private FrameLayout frameLayout;

    public static FileFragment newInstance() {
        return new FileFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps the layout and its first child from being rebuilt when
        // containerView already exists.
        if (containerView == null) {
            containerView = inflater.inflate(R.layout.fragment_file, null);
            initIdView(containerView);
            initValue();
            initView();
            initActionView();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            mActivity = (AppCompatActivity) context;
        }
    }

    private void initIdView(View view) {
        frameLayout = (FrameLayout) view.findViewById(R.id.frame_layout);
    }

    private void initValue() {

    }

    private void initView() {
        MangerFileFragment mangerFileFragment = new MangerFileFragment();
        // The class name string is the tag, so every browser instance shares one tag.
        goToFragment(mangerFileFragment, MangerFileFragment.class.toString());
    }

    private void initActionView() {

    }

    /**
     * No call to super here, so nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    public void setTypeFile(TypeFile typeFile) {
        DetailFileTypeFragment detailFileTypeFragment = DetailFileTypeFragment.instance(typeFile);
        goToFragment(detailFileTypeFragment, DetailFileTypeFragment.class.toString());
    }

    /**
     * Both 0 and 1 open the external storage root; any other value does nothing.
     */
    public void goManagerFile(int type) {
        switch (type) {
            case 0:
                goManagerFile(Environment.getExternalStorageDirectory().getPath());
                break;
            case 1:
                goManagerFile(Environment.getExternalStorageDirectory().getPath());
                break;
        }
    }

    public void goManagerFile(String keyPath) {
        MangerFileFragment mangerFileFragment = MangerFileFragment.instance(keyPath);
        goToFragment(mangerFileFragment, MangerFileFragment.class.toString());
    }

    private void goToFragment(Fragment fragment, String tag) {
        // mActivity stays null when the host is not an AppCompatActivity, and then the swap is
        // dropped without notice.
        if (mActivity != null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout, fragment, tag);
            // A swap made after state is saved does not throw here, but the replacement can be
            // lost if the fragment is later restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

}
