package com.rensavio.obdario.history.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdario.view.BaseFragmentActivity;
import com.rensavio.obdario.history.ui.fragment.ValraRaListFragment;

/**
 * The love stories ("/love/ValraRaListActivity", opened from the discover page's love banner): the newest
 * stories in a ValraRaListFragment of type "new", which opens a story's detail on a tap.
 */
@Route(path = "/love/ValraRaListActivity")
public class ValraRaListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        setContentView(content);
        if (savedInstanceState == null) {
            ValraRaListFragment fragment = new ValraRaListFragment();
            Bundle args = new Bundle();
            args.putString("KEY_TYPE", "new");
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
        }
    }
}
