// Stand-in for the MZBannerView library's MZHolderCreator: working replacement; see README.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
