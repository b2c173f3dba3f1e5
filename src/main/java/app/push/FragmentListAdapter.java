package app.push;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages are the given list in order. The list is kept as passed, not copied.
 */
public class FragmentListAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Returning POSITION_NONE makes every page count as changed, so after a data change fragments
     * are created again instead of reused.
     */
    @Override
    public int getItemPosition(Object object) {
        //这个方法用来告诉ViewPager数据发生了变化，要它重新调用 instantiateItem 重新创建Fragment，而不是使用Cache中的缓存
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 假装销毁不了，我们需要避免被ViewPager销毁.
    }
}
