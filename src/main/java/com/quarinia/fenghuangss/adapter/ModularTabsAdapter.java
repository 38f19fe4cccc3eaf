/*
 * Supplies the ViewPager with one ModularDetailsEntryFragment per tab title, all sharing the id
 * given to the constructor, and uses each title as its page title.
 */
package com.quarinia.fenghuangss.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarinia.fenghuangss.home.modular.ModularDetailsEntryFragment;

import java.util.List;

/** 视频界面，课件界面，文本界面
 * 
 */
public class ModularTabsAdapter extends FragmentPagerAdapter {  
    
    private List<String> mTabs;  
    private String id="";
public ModularTabsAdapter(FragmentManager fm, List<String> mData,String id) {  
     super(fm);  
     mTabs=mData;  
     this.id=id;
}  
    
 @Override  
 public Fragment getItem(int position) {  
     // Known titles map to a type code: "视频" to 3, "课件" to 2 and "文本" to 1.
     if(mTabs.get(position).equals("视频")){
         return ModularDetailsEntryFragment.newInstance(3,id);  
     }else  if(mTabs.get(position).equals("课件")){
         return ModularDetailsEntryFragment.newInstance(2,id);  
     }else if(mTabs.get(position).equals("文本")){
         return ModularDetailsEntryFragment.newInstance(1,id);  
     }
        
     // Other titles get the tab count minus the position. For example, with three tabs, position 0
     // gets 3 and position 2 gets 1.
     return ModularDetailsEntryFragment.newInstance(mTabs.size()-position,id);  
 }  
    
 @Override  
 public int getCount() {  
     return mTabs.size();  
 }  
    
   
 @Override  
 public CharSequence getPageTitle(int position) {  
     return mTabs.get(position);  
 }  
}
