package com.obdario.view;

import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts a page (a BaseView) named by the extra "view_tag" (a ViewEventTag): the page is made
 * with (Context, Container_Activity) and becomes the content; it hears onShow/onHide and is told
 * when the screen goes (onDestroyView).
 */
public class Container_Activity extends BaseActivity {
    public static final String EXTRA_TAG = "view_tag";
    /** ViewEventTag -> page class. */
    static final Map<String, String> PAGES = new HashMap<>();

    static {
        PAGES.put(ViewEventTag.View_UserPhoto, "com.obdario.view.photo.View_UserAlbumManager");
    }

    private BaseView page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String screen = PAGES.get(getIntent().getStringExtra(EXTRA_TAG));
        if (screen == null) {
            finish();
            return;
        }
        try {
            page = (BaseView) Class.forName(screen).getConstructor(android.content.Context.class, Container_Activity.class)
                    .newInstance(this, this);
        } catch (ReflectiveOperationException e) {
            Log.w("Container_Activity", "cannot make " + screen, e);
            finish();
            return;
        }
        setContentView(page);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) page.onShow();
    }

    @Override
    protected void onPause() {
        if (page != null) page.onHide();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (page != null) page.onDestroyView();
        super.onDestroy();
    }
}
