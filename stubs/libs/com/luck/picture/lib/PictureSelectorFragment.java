// Stand-in for the PictureSelector 2.x fork (com.luck.picture.lib): one page (pictures or videos,
// argument "mimetype") of the two-page picker, with its folder drop-down.
package com.luck.picture.lib;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.adapter.PictureImageGridAdapter;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.model.LocalMediaLoader;
import com.luck.picture.lib.widget.FolderPopWindow;
import com.yalantis.ucrop.tablayout.MyTabItem;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectorFragment extends Fragment {

    public interface OnPictureSelectorChangeListener {
        void onChange(List<LocalMedia> selectImages);

        void onPictureClick(LocalMedia media, int position);
    }

    private int mimeType = PictureMimeType.ofImage();
    private PictureImageGridAdapter adapter;
    private FolderPopWindow folderWindow;
    private List<LocalMedia> images = new ArrayList<>();
    private OnPictureSelectorChangeListener listener;
    private MyTabItem myTabItem;
    private TextView emptyView;

    public void setOnPictureSelectorChangeListener(OnPictureSelectorChangeListener listener) {
        this.listener = listener;
    }

    public void setMyTabItem(MyTabItem myTabItem) {
        this.myTabItem = myTabItem;
    }

    public PictureImageGridAdapter getAdapter() {
        return adapter;
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    public FolderPopWindow getFolderWindow() {
        if (folderWindow == null) {
            folderWindow = new FolderPopWindow(requireContext());
            folderWindow.setOnFolderClickListener(new FolderPopWindow.OnFolderClickListener() {
                @Override
                public void onFolderClick(LocalMediaFolder folder) {
                    showImages(folder.getImages());
                    if (myTabItem != null) {
                        myTabItem.getTv_picture_title().setText(folder.getName());
                    }
                }
            });
        }
        return folderWindow;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mimeType = getArguments().getInt("mimetype", PictureMimeType.ofImage());
        }
        Context context = requireContext();
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        FrameLayout root = new FrameLayout(context);
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, Math.max(1, config.imageSpanCount)));
        adapter = new PictureImageGridAdapter(context, config);
        adapter.setOnPhotoSelectChangedListener(new PictureImageGridAdapter.OnPhotoSelectChangedListener() {
            @Override
            public void onChange(List<LocalMedia> selectImages) {
                if (listener != null) {
                    listener.onChange(selectImages);
                }
            }

            @Override
            public void onPictureClick(LocalMedia media, int position) {
                if (listener != null) {
                    listener.onPictureClick(media, position);
                }
            }
        });
        grid.setAdapter(adapter);
        root.addView(grid, new FrameLayout.LayoutParams(-1, -1));
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        load(context.getApplicationContext());
        return root;
    }

    private void load(final Context app) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LocalMediaFolder> folders = LocalMediaLoader.loadFolders(app, mimeType);
                View view = getView();
                Runnable show = new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        getFolderWindow().bindFolder(folders);
                        showImages(folders.get(0).getImages());
                    }
                };
                if (view != null) {
                    view.post(show);
                } else if (getActivity() != null) {
                    getActivity().runOnUiThread(show);
                }
            }
        }).start();
    }

    private void showImages(List<LocalMedia> list) {
        images = list;
        adapter.bindImagesData(list);
        emptyView.setText(mimeType == PictureMimeType.ofVideo() ? "没有视频" : "没有图片");
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
