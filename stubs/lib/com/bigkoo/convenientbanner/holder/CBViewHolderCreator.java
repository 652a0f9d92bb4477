// Stand-in for ConvenientBanner's CBViewHolderCreator (com.bigkoo.convenientbanner.holder), a banner library
// that is not served. Written from the app's caller (fragment/MineFragment).
package com.bigkoo.convenientbanner.holder;

/** Makes a new {@link Holder} for each banner page. */
public interface CBViewHolderCreator<H extends Holder<?>> {

    H createHolder();
}
