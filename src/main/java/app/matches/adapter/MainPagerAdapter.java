package app.matches.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ui.CreditsFragment;
import app.ui.InformationFragment;
import app.ui.LanguageFragment;
import app.ui.MatchFragment;
import app.ui.MatchFragment2;

import java.util.Objects;

/**
 * Keeps the live page fragments indexed by position, alongside the pages the base adapter creates.
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {

    SparseArray<Fragment> fragments = new SparseArray<>();

    public MainPagerAdapter(FragmentManager fragmentManager) { super(fragmentManager); }

    /**
     * Remove a page for the given position and forget its fragment.
     *
     * @param container The containing View from which the page will be removed.
     * @param position  The page position to be removed.
     * @param object    The same object that was returned by
     *                  {@link #instantiateItem(ViewGroup, int)}.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the base call, so the map never holds a fragment for a page
        // that is gone.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        // This count must match the cases in getItem, which cover positions 0 to 4.
        return 5;
    }

    /**
     * Create the page for the given position and remember its fragment.
     *
     * @param container The containing View in which the page will be shown.
     * @param position  The page position to be instantiated.
     * @return Returns an Object representing the new page. This does not
     * need to be a View, but can be some other container of the page.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The result of the base call is cast to Fragment and cached under its position. A later
        // call for the same position replaces that entry.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = new MatchFragment2();
                break;
            case 1:
                fragment = new MatchFragment();
                break;
            case 2:
                fragment = new CreditsFragment();
                break;
            case 3:
                fragment = new LanguageFragment();
                break;
            case 4:
                fragment = new InformationFragment();
                break;
        }
        // Only positions 0 to 4 set a fragment. Any other position leaves it null, and this throws
        // NullPointerException instead of returning null.
        return Objects.requireNonNull(fragment);
    }
}
