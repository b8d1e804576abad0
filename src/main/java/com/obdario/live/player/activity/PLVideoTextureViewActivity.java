package com.obdario.live.player.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.source.UrlSource;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.live.Fragment.SVideoRoomView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays short-video blogs (extras "blogList", "position", "fromType"): the blog at currentIndex is
 * shown in its room view (author, praise, accost, share) over its video, which plays in a loop; a
 * praise floats a heart up the screen.
 */
@Route(path = "/app/PLVideoTextureViewActivity")
public class PLVideoTextureViewActivity extends FragmentActivity {
    public List<BlogEntity> blogList = new ArrayList<>();
    public int currentIndex;
    /** A double tap praised the blog (the praise button then skips its own heart). */
    public boolean isDoubleClickPraise;
    /** The screen is in front. */
    public boolean onTop;

    private FrameLayout root;
    private int fromType;
    /** Plays the shown blog's video (starts once prepared, loops). */
    AliListPlayer player;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object list = getIntent().getSerializableExtra("blogList");
        if (list instanceof List) {
            blogList.addAll((List<BlogEntity>) list);
        }
        currentIndex = getIntent().getIntExtra("position", 0);
        fromType = getIntent().getIntExtra("fromType", 0);
        root = new FrameLayout(this);
        setContentView(root);
        if (currentIndex < 0 || currentIndex >= blogList.size()) {
            finish();
            return;
        }
        SVideoRoomView roomView = new SVideoRoomView(this);
        roomView.setmActivity(this);
        roomView.setmFragmentManager(getSupportFragmentManager());
        roomView.setUserInfo(blogList.get(currentIndex));
        root.addView(roomView);
        playVideo(blogList.get(currentIndex).getVideo_url());
    }

    private void playVideo(String url) {
        TextureView video = new TextureView(this);
        root.addView(video, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        player = AliPlayerFactory.createAliListPlayer(this);
        player.setAutoPlay(true);
        player.setLoop(true);
        video.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                player.setSurface(new Surface(texture));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                player.redraw();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                player.setSurface(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        UrlSource source = new UrlSource();
        source.setUri(url);
        player.setDataSource(source);
        player.prepare();
    }

    /** Where the screen was opened from (1: the author's own list, where praise and report are off). */
    public int getFromType() {
        return fromType;
    }

    /** Floats a heart up from the point and fades it out. */
    public void showPraiseAnim(int x, int y) {
        final TextView heart = new TextView(this);
        heart.setText("❤");
        heart.setTextSize(40);
        heart.setTextColor(0xFFFF4F7D);
        root.addView(heart, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        heart.setX(x);
        heart.setY(y);
        heart.animate().translationYBy(-300).alpha(0f).setDuration(800)
                .withEndAction(() -> root.removeView(heart)).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onTop = true;
        if (player != null) {
            player.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        onTop = false;
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }
}
