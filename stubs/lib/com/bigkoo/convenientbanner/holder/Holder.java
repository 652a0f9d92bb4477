// Stand-in for ConvenientBanner's Holder (com.bigkoo.convenientbanner.holder), a banner library that is not
// served. Written from the app's caller (fragment/MineFragment.LocalImageHolderView).
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/** Makes and fills the view of one banner page. */
public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
