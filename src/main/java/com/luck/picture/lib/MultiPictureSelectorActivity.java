/*
 * Hosts two selector pages, one for images and one for videos, in a ViewPager tied to a tab bar,
 * and turns the user's picks into a result. Each PictureSelectorFragment reports selection changes
 * through onChange, which updates the done counter, and reports taps through onPictureClick, which
 * leads to preview, crop or playback. The done button checks the minimum count and then sends the
 * current page's selection to cropping, compression or onResult. RxBus events posted by other
 * screens either finish with a list or update the current page's selection. onCreate must register
 * with RxBus and set the layout before initView, which finds the views and then builds the pages
 * and tabs; switching tabs clears every selection.
 */
package com.luck.picture.lib;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.VideoConfig;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.observable.ImagesObservable;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.luck.picture.lib.tools.AttrsUtils;
import com.luck.picture.lib.tools.DebugUtil;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.yalantis.ucrop.tablayout.MyTabItem;
import com.yalantis.ucrop.tablayout.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click listener for the back button, the done counter and the tab's click overlay,
 * and the fragment listener that receives selection counts and item taps.
 */
public class MultiPictureSelectorActivity extends PictureBaseActivity implements View.OnClickListener, PictureSelectorFragment.OnPictureSelectorChangeListener {

    /**
     * Tab titles by index: 0 for the image page and 1 for the video page. getPageTitle falls back
     * to ALBUM for any position beyond the titles list.
     */
    private static final String ALBUM = "照片";
    private static final String VIDEO = "视频";
    private ImageView picture_left_back;
    private TabLayout tab_layout;
    private TextView tv_total_done;
    private ViewPager picture_viewpager;
    /**
     * Index i holds the fragment behind page i and tab i. instantiateItem replaces entries with
     * the instances the pager actually shows, so code should read fragments from this list rather
     * than keep its own references.
     */
    List<PictureSelectorFragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    /**
     * Arrow drawn at the end of the first tab's title while that page is shown. It is null when
     * the theme attribute yields nothing, and then no arrow is drawn.
     */
    private Drawable drawableDown;

    /**
     * Passed to PictureVideoPlayActivity in startPreview and matched again in onActivityResult.
     */
    private static final int VIDEO_REQUEST_CODE = 1;

    /**
     * Taken from the launch intent in onCreate. When absent, onPictureClick falls back to a 60000
     * maximum and a 3000 minimum duration.
     */
    private VideoConfig videoConfig;

    /**
     * Returns the fragment at the pager's current index, or null when the list is shorter than
     * that index. Callers test for null before use.
     */
    private PictureSelectorFragment getCurrentItem() {
        if (fragments.size() > picture_viewpager.getCurrentItem()) {
            return fragments.get(picture_viewpager.getCurrentItem());
        }
        return null;
    }

    /**
     * Builds two fragments of the same class that differ only in the "mimetype" argument, then
     * wires up the adapter, tabs and listeners. It needs tab_layout and picture_viewpager, so it
     * must run after they are found.
     */
    private void initTitle() {
        Bundle bundle = new Bundle();
        bundle.putInt("mimetype", PictureMimeType.ofImage());
        PictureSelectorFragment fragment = (PictureSelectorFragment) Fragment.instantiate(this, PictureSelectorFragment.class.getName(), bundle);
        fragment.setOnPictureSelectorChangeListener(this);
        fragments.add(fragment);

        Bundle videoBundle = new Bundle();
        videoBundle.putInt("mimetype", PictureMimeType.ofVideo());
        PictureSelectorFragment videoFragment = (PictureSelectorFragment) Fragment.instantiate(this, PictureSelectorFragment.class.getName(), videoBundle);
        videoFragment.setOnPictureSelectorChangeListener(this);
        fragments.add(videoFragment);

        titles.add(ALBUM);
        titles.add(VIDEO);
        // The state adapter may drop off-screen fragments and restore them later; the page count
        // comes from the fragments list.
        picture_viewpager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Used only when the fragment manager has no existing fragment for this position,
                // and it returns the instance prebuilt above.
                return fragments.get(position);

            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A recreated activity gets the restored fragment here, so the list and its
                // listener are bound to the fragment that is actually shown.
                PictureSelectorFragment fragment = (PictureSelectorFragment) super.instantiateItem(container, position);
                fragment.setOnPictureSelectorChangeListener(MultiPictureSelectorActivity.this);
                // Points the restored fragment at the tab's MyTabItem so it updates the same view;
                // tabs without a MyTabItem custom view are skipped.
                TabLayout.Tab tab = tab_layout.getTabAt(position);
                if (tab != null && tab.getCustomView() instanceof MyTabItem) {
                    fragment.setMyTabItem((MyTabItem) tab.getCustomView());
                }
                // Writing the instance back keeps getCurrentItem, clearSelectedData and the event
                // handlers working on the live fragment.
                fragments.set(position, fragment);
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return  titles.size() > position ? titles.get(position) : ALBUM;
            }
        });
        // Creates one tab per page from getPageTitle, so the loop below only touches tabs that
        // already exist.
        tab_layout.setupWithViewPager(picture_viewpager);
        // Replaces each tab's view with a MyTabItem that shows its title and hands that view to
        // the matching fragment. It then styles tab 0 as selected and the rest as unselected.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            //为每个标签设置自定义标题视图
            if (titles.size() > i) {
                MyTabItem itemLayout = new MyTabItem(this);
                itemLayout.getTv_picture_title().setText(titles.get(i));
                tab.setCustomView(itemLayout);
                if (fragments.size() > i) {
                    fragments.get(i).setMyTabItem(itemLayout);
                }
            }
            if (tab.getCustomView() instanceof MyTabItem) {
                if (i == 0) {
                    // Only the first tab gets the arrow and this activity as the overlay's click
                    // listener, which lets the folder window be opened from the image page.
                    setPictureTitle((MyTabItem) tab.getCustomView(), drawableDown, MultiPictureSelectorActivity.this, View.VISIBLE);
                    updateItem((MyTabItem) tab.getCustomView(), R.color.common_c_333333, true) ;
                } else {
                    updateItem((MyTabItem) tab.getCustomView(), R.color.common_c_999999, false) ;
                }
            }

        }

        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Clears selections on every page before restyling, so picks never carry across
                // pages and the counter goes back to 0.
                clearSelectedData();
                if (tab.getCustomView() == null) {
                    return;
                }
                if (tab.getCustomView() instanceof MyTabItem) {
                    updateItem((MyTabItem) tab.getCustomView(), R.color.common_c_333333, true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    return;
                }
                if (tab.getCustomView() instanceof MyTabItem) {
                    updateItem((MyTabItem) tab.getCustomView(), R.color.common_c_999999, false) ;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        picture_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Styles the tab at the tab bar's selected position. Page 0 shows the arrow and
                // enables the overlay; any other page removes the arrow and hides the overlay.
                TabLayout.Tab tabAt = tab_layout.getTabAt(tab_layout.getSelectedTabPosition());
                if (tabAt != null && tabAt.getCustomView() != null && tabAt.getCustomView() instanceof MyTabItem) {
                    if (position == 0) {
                        setPictureTitle((MyTabItem) tabAt.getCustomView(), drawableDown, MultiPictureSelectorActivity.this, View.VISIBLE);
                    }else{
                        setPictureTitle((MyTabItem) tabAt.getCustomView(), null, null,  View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Must run after setContentView. It finds the views and sets listeners, prepares the arrow
     * drawable, then calls initTitle.
     */
    private void initView() {
        picture_left_back = (ImageView) findViewById(R.id.picture_left_back);
        picture_left_back.setOnClickListener(this);
        tv_total_done = (TextView) findViewById(R.id.tv_total_done);
        tv_total_done.setOnClickListener(this);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        // Both gradient stops are the same colour, so the gradient draws as one solid colour.
        tab_layout.setGradientColor(new int[]{getResources().getColor(R.color.black), getResources().getColor(R.color.black)});
        picture_viewpager = (ViewPager) findViewById(R.id.picture_viewpager);
        drawableDown = AttrsUtils.getTypeValuePopWindowImg(this, R.attr.picture_arrow_down_icon);
        if (drawableDown != null) {
            // setCompoundDrawables only draws a drawable that has bounds, so the drawable's
            // minimum size is used.
            drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
        }
        initTitle();
    }

    /**
     * Sets the title's end drawable, the overlay's click listener and its visibility together.
     * Passing nulls with GONE removes the arrow and turns off the folder toggle.
     */
    private void setPictureTitle(MyTabItem myTabItem, Drawable drawable, View.OnClickListener listener, int visibility) {
        myTabItem.getTv_picture_title().setCompoundDrawables(null, null, drawable, null);
        myTabItem.getView_click().setOnClickListener(listener);
        myTabItem.getView_click().setVisibility(visibility);
    }

    /**
     * 清空选择
     */
    public void clearSelectedData() {
        // Clears only adapters that exist and hold a selection, so empty pages are not redrawn.
        // The counter is reset even when nothing was selected.
        for (int i = 0; i < fragments.size(); i++) {
            PictureSelectorFragment fragment = fragments.get(i);
            if (fragment.getAdapter() != null) {
                if (fragment.getAdapter().getSelectedImages() != null && fragment.getAdapter().getSelectedImages().size() > 0) {
                    fragment.getAdapter().getSelectedImages().clear();
                    fragment.getAdapter().notifyDataSetChanged();
                }
            }
        }
        tv_total_done.setText(getString(R.string.picture_done_front_num_next, 0));
    }

    /**
     * Delivered on the main thread because onCreate registered this activity with RxBus. Other
     * event codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventEntity event) {
        switch (event.what) {
            case 2771:
                //完成回调
                List<LocalMedia> selectLocalMedia = event.medias;
                // An empty list does nothing. The first item's type alone decides whether the
                // whole list goes to compression or straight to onResult.
                if (selectLocalMedia.size() > 0) {
                    String pictureType = selectLocalMedia.get(0).getPictureType();
                    if (config.isCompress && pictureType.startsWith("image")) {
                        compressImage(selectLocalMedia);
                    } else {
                        onResult(selectLocalMedia);
                    }
                }
                break;
            case 2774:
                //更新选中图片
                List<LocalMedia> selectImages = event.medias;
                // Only the current page is updated: bindSelectImages replaces its selection, and
                // only the item at position is redrawn.
                int position = event.position;
                PictureSelectorFragment currentItem = getCurrentItem();
                if (currentItem != null && currentItem.getAdapter() != null) {
                    currentItem.getAdapter().bindSelectImages(selectImages);
                    currentItem.getAdapter().notifyItemChanged(position);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugUtil.i("Morgan", "requestCode:" + requestCode);
        // Only RESULT_OK, RESULT_CANCELED and 96 are handled; any other result code does nothing.
        if (resultCode == RESULT_OK) {
            if (9911 == requestCode) {
                EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0052", 0));
                return;
            }
            List<LocalMedia> selectMedia = new ArrayList<>();
            // Looks for the returned path among the current page's items. On a match with a
            // thumbnail and a positive duration, it builds one item whose path joins thumbnail,
            // duration and video path with '#'. For example, "/t.jpg", 15000 and "/v.mp4" give
            // "/t.jpg#15000#/v.mp4", which is passed to onResult. The loop stops at the first
            // match whether or not a result was sent.
            if (requestCode == VIDEO_REQUEST_CODE && data != null) {
                String videoPath = data.getStringExtra("video_path");
                if (!TextUtils.isEmpty(videoPath)) {
                    PictureSelectorFragment currentItem = getCurrentItem();
                    if (currentItem != null && currentItem.getAdapter() != null) {
                        List<LocalMedia> images = currentItem.getAdapter().getImages();
                        if (images != null && images.size() > 0) {
                            for (int i = 0; i < images.size(); i++) {
                                LocalMedia localMedia = images.get(i);
                                if (videoPath.equals(localMedia.getPath())) {
                                    String videoThumbnail = PictureFileUtils.getVideoThumbnail(videoPath);
                                    if (!TextUtils.isEmpty(videoThumbnail) && localMedia.getDuration() > 0) {
                                        String path = videoThumbnail + '#' + localMedia.getDuration() + '#' + videoPath;
                                        List<LocalMedia> localMedia1 = new ArrayList<>();
                                        LocalMedia fileImagePath = new LocalMedia();
                                        fileImagePath.setPath(path);
                                        fileImagePath.setMimeType(2);
                                        localMedia1.add(fileImagePath);
                                        onResult(localMedia1);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled result closes the activity only when config.camera is set; otherwise the
            // user stays on the selector.
            if (config.camera) {
                closeActivity();
            }
        } else if (resultCode == 96) {
            Throwable error = (Throwable) data.getSerializableExtra("com.yalantis.ucrop.Error");
            showToast(error.getMessage());
        }
    }

    @Override
    public void onChange(List<LocalMedia> selectImages) {
        // Fragments call this whenever their selection changes; the count fills the done button's
        // format string.
        tv_total_done.setText(getString(R.string.picture_done_front_num_next, selectImages.size()));
    }

    @Override
    public void onClick(View v) {
        // Toggles the current page's folder window. If it is showing, it is dismissed. Otherwise
        // it opens below the selected tab's MyTabItem, but only when the page has items and an
        // adapter, and the folders are marked against the current selection.
        if (v.getId() == R.id.view_click) {
            PictureSelectorFragment currentItem = getCurrentItem();
            if (currentItem != null) {
                if (currentItem.getFolderWindow().isShowing()) {
                    currentItem.getFolderWindow().dismiss();
                } else {
                    if (currentItem.getImages() != null && currentItem.getAdapter() != null && currentItem.getImages().size() > 0) {
                        TabLayout.Tab tabAt = tab_layout.getTabAt(tab_layout.getSelectedTabPosition());
                        MyTabItem customView = (MyTabItem) tabAt.getCustomView();
                        currentItem.getFolderWindow().showAsDropDown(customView);

                        List<LocalMedia> selectedImages = currentItem.getAdapter().getSelectedImages();
                        currentItem.getFolderWindow().notifyDataCheckedStatus(selectedImages);
                    }
                }
            }
        } else if (v.getId() == R.id.tv_total_done) {
            String pictureType;
            PictureSelectorFragment currentItem = getCurrentItem();
            if (currentItem != null && currentItem.getAdapter() != null) {
                List<LocalMedia> selectImages = currentItem.getAdapter().getSelectedImages();
                // An empty selection gives an empty type, so eqImg is false. Unless the minimum
                // check stops it, an empty list then goes to onResult.
                pictureType = selectImages.size() > 0
                        ? selectImages.get(0).getPictureType() : "";
                int size = selectImages.size();
                boolean eqImg = pictureType.startsWith("image");
                // 如果设置了图片最小选择数量，则判断是否满足条件
                if (config.minSelectNum > 0) {
                    // The minimum applies only in selection mode 2. For example, with minSelectNum
                    // 3 and 2 picks, a toast is shown and nothing is returned. Image wording is
                    // used when the first pick is an image or page 0 is current, so an empty
                    // selection on page 0 still gets image wording.
                    if (config.selectionMode == 2) {
                        if (size < config.minSelectNum) {

                            String minNumTip = (eqImg || picture_viewpager.getCurrentItem()==0) ?
                                    getString(R.string.picture_min_img_num, config.minSelectNum)
                                    : getString(R.string.picture_min_video_num, config.minSelectNum);

                            showToast(minNumTip);
                            return;
                        }
                    }
                }
                // Crop takes precedence over compression, and both apply only to image selections;
                // video selections go straight to onResult.
                if (config.enableCrop && eqImg) {
                    ArrayList<String> cuts = new ArrayList<>();
                    for (LocalMedia localMedia : selectImages) {
                        cuts.add(localMedia.getPath());
                    }
                    startCrop(cuts);
                } else if (config.isCompress && eqImg
                ) {
                    // 图片才压缩，视频不需要
                    compressImage(selectImages);
                } else {
                    // 没有指定压缩时直接回调结果
                    onResult(selectImages);
                }
            }
        } else if (v.getId() == R.id.picture_left_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check prevents registering twice, for example if onCreate runs again on the same
        // instance.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_picture_multi_selector);
        // Can be null when the launcher passes no config, and onPictureClick allows for that.
        videoConfig = (VideoConfig) getIntent().getSerializableExtra("common_key_video_config");
        initView();
    }

    @Override
    public void onPictureClick(LocalMedia media, int position) {
        PictureSelectorFragment currentItem = getCurrentItem();
        if (currentItem != null && currentItem.getAdapter() != null) {
            List<LocalMedia> images =currentItem.getAdapter().getImages();
            // Items with mime type 2 are checked against duration limits, with config values
            // multiplied by 1000 to match getDuration. For example, getDurationMax 30 gives 30000,
            // so a 31000 item is refused with a toast and not previewed.
            if(media.getMimeType()==2){
                long videoMaxS = 60000;
                long videoMinS = 3000;
                if (videoConfig != null) {
                    videoMaxS = videoConfig.getDurationMax() * 1000;
                    videoMinS = videoConfig.getDurationMin() * 1000;
                }
                if (media.getDuration() > videoMaxS) {
                    ToastUtils.showToast("视频时长不能超过" + videoMaxS / 1000 + "秒哦~");
                    return;
                } else if (media.getDuration() < videoMinS) {
                    ToastUtils.showToast("视频太短，请重新选择");
                    return;
                }
            }
            startPreview(images, position);
        }
    }

    /**
     * Branches on the type of the tapped item. Types outside cases 1 and 2 do nothing.
     */
    public void startPreview(List<LocalMedia> previewImages, int position) {
        LocalMedia media = previewImages.get(position);
        String pictureType = media.getPictureType();
        Bundle bundle = new Bundle();
        List<LocalMedia> images = new ArrayList<>();
        switch (PictureMimeType.isPictureType(pictureType)) {
            case 1:
                // 预览图片
                if (config.selectionMode == 1) {
                    if (config.enableCrop) {
                        originalPath = media.getPath();
                        if (PictureMimeType.isGif(pictureType)) {
                            images.add(media);
                            handlerResult(images);
                        } else {
                            startCrop(originalPath);
                        }
                    } else {
                        images.add(media);
                        handlerResult(images);
                    }
                } else {
                    // For multiple selection, the whole page list goes to ImagesObservable, while
                    // the current selection and tapped position go in the bundle. This lets
                    // PicturePreviewActivity page through all items.
                    PictureSelectorFragment currentItem = getCurrentItem();
                    if (currentItem != null && currentItem.getAdapter() != null) {
                        List<LocalMedia> selectedImages = currentItem.getAdapter().getSelectedImages();
                        ImagesObservable.getInstance().saveLocalMedia(previewImages);
                        bundle.putSerializable("selectList", (Serializable) selectedImages);
                        bundle.putInt("position", position);
                        startActivity(PicturePreviewActivity.class, bundle, 609);
                        overridePendingTransition(R.anim.a5, 0);
                    }
                }
                break;
            case 2:
                // In mode 1 the item is returned at once. Otherwise it plays in
                // PictureVideoPlayActivity, and the path that comes back is matched in
                // onActivityResult.
                if (config.selectionMode == 1) {
                    images.add(media);
                    onResult(images);
                } else {
                    // 预览视频
                    bundle.putString("video_path", media.getPath());
                    Intent intent = new Intent(this, PictureVideoPlayActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,VIDEO_REQUEST_CODE);
                }
                break;
        }
    }

    /**
     * Sets the title's bold flag and colour. The unselected style also removes the arrow and hides
     * the overlay through setPictureTitle; both styles reset scale to 1.
     */
    public void updateItem( MyTabItem customView, int resid, boolean isBold) {
        customView.getTv_picture_title().getPaint().setFakeBoldText(isBold);
        customView.getTv_picture_title().setTextColor(getResources().getColor(resid));
        if (isBold) {
            customView.getTv_picture_title().setScaleX(1);
            customView.getTv_picture_title().setScaleY(1);
        } else {
            setPictureTitle((MyTabItem) customView, null, null, View.GONE);
            customView.getTv_picture_title().setScaleX(1);
            customView.getTv_picture_title().setScaleY(1);
        }
    }

}
