/*
 * Pager page fragment that loads its data through fetchData, telling the subclass whether this is
 * the first load. newInstance stores an autoLoad flag in the arguments. onCreate reads it back,
 * and onActivityCreated performs one load when the flag is set.
 */
package com.rensavio.obdario.commonlibrary.view.viewpager;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;

public abstract class BasePagerFragment extends BaseCommonFragment {

    private static final String AUTO_LOAD_KEY = "autoLoad";

    private boolean autoLoad;
    private boolean firstLoad = true;

    public static BaseCommonFragment newInstance(Context context, Class clazz, Bundle args, boolean autoLoad) {
        // Writes into the caller's Bundle, so args must be non-null; the class is instantiated by
        // name, which needs a public no-argument constructor.
        args.putBoolean(AUTO_LOAD_KEY, autoLoad);
        return (BaseCommonFragment) Fragment.instantiate(context, clazz.getName(), args);
    }

    /**
     * 当viewpager滑动当当前position进行数据加载的时候，需要刷新的数据方法
     */
    public final void loadData(boolean refresh) {
        // The first call passes firstLoad as true and every later call passes false, e.g.
        // loadData(true) then loadData(false) gives fetchData(true, true) then fetchData(false,
        // false).
        fetchData(firstLoad, refresh);
        if (firstLoad) {
            firstLoad = false;
        }
    }

    /**
     * 取得 页面的 Fragment 数据
     */
    public abstract void fetchData(boolean firstLoad, boolean refresh);

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (autoLoad) {
            loadData(true);
            autoLoad = false;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        // getArguments must be non-null, which holds when the fragment is built through
        // newInstance; a missing key reads as false.
        autoLoad = data.getBoolean(AUTO_LOAD_KEY);
    }
}
