package com.quatenor.gk.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * A TabHost whose tabs are fragments in one container. Switching tabs hides the old fragment and
 * shows the new one (each is created once), so fragments keep their views and get
 * onHiddenChanged. The layout holds the TabWidget (android:id/tabs) and a FrameLayout
 * (android:id/tabcontent), as TabHost needs, besides the fragment container.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private OnTabChangeListener onTabChangeListener;
    private TabInfo lastTab;

    /**
     * One per tab: tag, fragment class and arguments. fragment stays null until the tab is first
     * shown or found after a restart.
     */
    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /**
     * Tab contents are empty views: the fragments live in the container instead.
     */
    private static class EmptyTabFactory implements TabContentFactory {
        private final Context context;

        EmptyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            return new View(context);
        }
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        // TabHost.setup() finds the tabs and tabcontent views. It must run before addTab, which
        // also needs context from here.
        setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        // super is called because the override below only stores the outside listener. This host
        // stays TabHost's own listener.
        super.setOnTabChangedListener(this);
    }

    /**
     * The listener is called after the fragments were switched.
     */
    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        onTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new EmptyTabFactory(context));
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // After a restart the fragment manager may already hold this tab's fragment: reuse it,
        // hidden until its tab is chosen.
        info.fragment = fragmentManager.findFragmentByTag(info.tag);
        if (info.fragment != null && !info.fragment.isHidden()) {
            fragmentManager.beginTransaction().hide(info.fragment).commit();
        }
        tabs.add(info);
        // The first added tab becomes current and calls onTabChanged. The TabInfo is added before
        // that, so its fragment is found.
        addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = null;
        // Tags should be unique; with duplicates, the last match wins.
        for (TabInfo info : tabs) {
            if (info.tag.equals(tabId)) {
                newTab = info;
            }
        }
        // Choosing the current tab again switches nothing, but the listener is still told.
        if (newTab != null && newTab != lastTab) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (lastTab != null && lastTab.fragment != null) {
                ft.hide(lastTab.fragment);
            }
            if (newTab.fragment == null) {
                // Created only on first selection, with the tab's tag, so addTab can find it after
                // a restart.
                newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
                ft.add(containerId, newTab.fragment, newTab.tag);
            } else {
                ft.show(newTab.fragment);
            }
            ft.commit();
            lastTab = newTab;
        }
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tabId);
        }
    }
}
