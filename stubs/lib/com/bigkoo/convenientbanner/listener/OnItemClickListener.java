// Stand-in for ConvenientBanner's OnItemClickListener (com.bigkoo.convenientbanner.listener), a banner library
// that is not served. Written from the app's caller (fragment/MineFragment).
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    /** {@code position} is the index of the tapped page in the list given to setPages. */
    void onItemClick(int position);
}
