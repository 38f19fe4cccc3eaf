package com.quarinia.fenghuangss.adapter.base;

/**
 * The adapters' name for util.ViewHolder: ViewHolder.get(convertView, id) caches child views in the
 * row's tag.
 */
public class ViewHolder extends com.quarinia.fenghuangss.util.ViewHolder {
}
