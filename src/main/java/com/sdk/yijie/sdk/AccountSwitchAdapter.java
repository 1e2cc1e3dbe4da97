package com.sdk.yijie.sdk;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Pages of the account-switch dialog: up to three sub-account rows each, taken from the shared
 * AccountSwitchDialog.accounts list.
 */
class AccountSwitchAdapter extends PagerAdapter {
    final AccountSwitchDialog dialog;

    AccountSwitchAdapter(AccountSwitchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        // Rounds up to whole pages: 7 accounts give 3 pages, and 0 accounts give 0.
        return (AccountSwitchDialog.accounts.size() + 2) / 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(dialog.activity);
        page.setOrientation(LinearLayout.VERTICAL);
        // The last page may be short. With 7 accounts, page 2 holds only index 6.
        int end = Math.min(position * 3 + 3, AccountSwitchDialog.accounts.size());
        for (int i = position * 3; i < end; i++) {
            page.addView(dialog.createAccountView((IdNamePair) AccountSwitchDialog.accounts.get(i)));
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Rebuilds every page on notifyDataSetChanged, so an added sub-account shows at once.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page.
        return POSITION_NONE;
    }
}
