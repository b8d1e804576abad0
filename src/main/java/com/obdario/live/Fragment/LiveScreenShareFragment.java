package com.obdario.live.Fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdario.callback.ResultListener;
import com.obdario.live.asynctask.VideoUploadTask;

import org.json.JSONObject;

import java.util.Map;

/**
 * Shares a clip recorded in a live room (argument "videoPath"): the clip is previewed once it is
 * compressed (ScreenShareCompressListener fills in the paths) and then uploaded; the upload's answer
 * tells whether the share went out.
 */
public class LiveScreenShareFragment extends Fragment implements ResultListener {
    private static final int REQUEST_UPLOAD = 1;

    /** The recorded clip and its compressed copy. */
    static class VideoInfo {
        String sourcePath;
        String compressedPath;
    }

    final VideoInfo videoInfo = new VideoInfo();
    /** The clip to preview and upload: the compressed copy, or the source when compression failed. */
    String videoPath;
    /** Whether the clip is previewed once it is ready. */
    boolean shouldShowVideo = true;

    private FrameLayout root;
    private TextView status;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoInfo.sourcePath = getArguments() == null ? null : getArguments().getString("videoPath");
        videoPath = videoInfo.sourcePath;
        if (videoInfo.sourcePath != null) {
            videoInfo.compressedPath = videoInfo.sourcePath.replaceFirst("(\\.\\w+)?$", "_min.mp4");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = new FrameLayout(inflater.getContext());
        status = new TextView(inflater.getContext());
        root.addView(status);
        return root;
    }

    /** Plays the clip in the preview. */
    void showVideo(String path) {
        if (root == null || path == null) {
            return;
        }
        VideoView video = new VideoView(root.getContext());
        root.addView(video, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        video.setVideoURI(Uri.fromFile(new java.io.File(path)));
        video.start();
    }

    /** The compressed clip is ready. */
    void onVideoCompressed() {
        if (status != null) {
            status.setText("视频已生成");
        }
    }

    /** Uploads the clip once it is ready. */
    void afterVideoCompressed() {
        if (videoPath != null) {
            new VideoUploadTask(this, REQUEST_UPLOAD).execute(videoPath);
        }
    }

    @Override
    public void onStart2(int tag, Map<String, Object> paramsMap) {
    }

    @Override
    public void onProgress(int tag, Map<String, Object> paramsMap) {
    }

    @Override
    public void onFailure2(int tag, Map<String, Object> paramsMap) {
    }

    @Override
    public void onSuccess22(int tag, Map<String, Object> paramsMap) {
        if (tag != REQUEST_UPLOAD || getContext() == null) {
            return;
        }
        boolean ok;
        try {
            ok = new JSONObject(String.valueOf(paramsMap.get("resultStr"))).optInt("errno", -1) == 0;
        } catch (Exception e) {
            ok = false;
        }
        Toast.makeText(getContext(), ok ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
    }
}
