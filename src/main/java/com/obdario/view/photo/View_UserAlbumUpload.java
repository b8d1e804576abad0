/*
 * Screen that uploads photos handed over in the intent, one after another, and shows each photo's
 * state in a grid. For each photo, a worker thread copies the file into the upload folder, sends
 * it to object storage, registers it with the server and saves the returned album entry. The
 * result goes back through the handler, which updates the photo's flag and starts the next upload.
 * Flag 0 means waiting, 1 uploading, 2 done and 3 failed. The screen closes when every photo is
 * done, or when the user confirms leaving.
 */
package com.obdario.view.photo;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.rensavio.android.sdk.common.storage.Constants;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.luck.picture.lib.tools.UriUtil;
import com.obdario.R;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.listener.AnimationEventListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.rensavio.obdario.commonlibrary.utils.FileUtils2;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.data.album.AlbumStore;
import com.obdario.message.sender.MessageSender;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.PhotoUploadBean;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.view.BaseActivity;
import com.obdario.view.DisplayUtil;
import com.obdario.view.adapter.PhotoAlbumAdapter;
import com.obdario.view.custom.GragGridView;

import java.io.File;
import java.util.ArrayList;

public class View_UserAlbumUpload extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private ArrayList<DragUserAlbumInfo> selectedPhotos;
    private PhotoAlbumAdapter photoAdapter;
	private GragGridView gridView;
	private Boolean forMe = false;
	private CustomObdarioDialogs dialog;
	/**
	 * Created with the activity, so it runs on the thread that built it. Worker results reach the
	 * grid there.
	 */
	Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int result = msg.arg1;
                // obj is the DragUserAlbumInfo the worker uploaded. Its m_saveName finds the
                // matching entry.
                UserAlbumInfo info = (DragUserAlbumInfo) msg.obj;
                if(info != null) {
                    updatePhotoFlag(info.m_saveName, result);
                }
                // Any result except 4 moves the queue on, so one failed photo does not stop the
                // rest.
                if(result != 4) {
                    uploadNextPhoto();
                }
            }
        }
    };

    /**
     * Counts every photo not yet at flag 2, including ones uploading or failed. A list holding
     * only nulls gives 0.
     */
    private int countPendingPhotos() {
        int pendingCount = 0;
        for (int i = 0; i < selectedPhotos.size(); i++) {
            DragUserAlbumInfo item = selectedPhotos.get(i);
            if (item != null) {
                if (item.flag != 2) {
                    pendingCount++;
                }
            }
        }
        return pendingCount;
    }

    /**
     * With photos still pending, asks before closing. The dialog is reused and cancelled before
     * being set up again.
     */
    private void confirmExit() {
        int pendingCount = countPendingPhotos();
        if (pendingCount > 0) {
            if(dialog == null) {
                dialog = new CustomObdarioDialogs(this);
            } else {
                dialog.cancel();
            }
            dialog.setTitle("温馨提示");
            dialog.setMessage(ResourceUtil.getString(R.string.album_photo_upload_cancel_show, new Object[]{pendingCount}));
            dialog.setCancelable(true);
            dialog.setButtonTexts("确定", "取消", null);
            dialog.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel,
                    new CustomObdarioDialogs.DialogEventListener() {

                        @Override
                        public void EventActivated(DialogEnum.DialogPick resultCode,
                                                   CustomObdarioDialogs dialog,
                                                   Object extra_data, Object extra_data2) {
                            if (DialogEnum.DialogPick.ok
                                    .equals(resultCode)) {
                                View_UserAlbumUpload.this.dialog
                                        .cancel();
                                // Only the ok choice leaves. Cancel keeps the uploads running.
                                finish();
                            }
                        }
                    });
            dialog.show();
        } else {
            if(dialog != null) {
                dialog.cancel();
            }
            finish();
        }
    }

    /**
     * Starts the first photo still at flag 0 and stops there, so only one upload runs at a time.
     * For flags [2,0,0], the second photo becomes 1 and is uploaded, and sucCount stays 1.
     */
    private void uploadNextPhoto() {
        // Null after onDestroy, so a late handler message does nothing.
        if(selectedPhotos == null) {
            return;
        }
        int count = selectedPhotos.size();
        if (count > 0) {
            int sucCount = 0;
            for(DragUserAlbumInfo item : selectedPhotos) {
                if(item == null) {
                    continue;
                }

                if (item.flag == 0) {
                    item.flag = 1;
                    photoAdapter.refresh();
                    uploadPhoto(item);
                    break;
                } else {
                    if(item.flag == 2) {
                        sucCount++;
                    }
                }
            }

            // The screen finishes only when every entry was counted as done before a waiting photo
            // was found.
            if(sucCount == count) {
                finish();
            }
        }
    }

    private void initView() {
		titleView = (TextView) this.findViewById(R.id.titleTextView);
		titleView.setText("上传照片");
		
		gridView = (GragGridView) this.findViewById(R.id.user_photo_gridview_upload);
		// The adapter shows the same list whose flags the uploads change. The first upload starts
		// as soon as the grid is set.
		photoAdapter = new PhotoAlbumAdapter(this, selectedPhotos, adapterCallback);
		gridView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		gridView.setAdapter(photoAdapter);

		uploadNextPhoto();
	}

	/**
	 * Copies the photo into the upload folder (scaled to the screen size); returns null when the copy fails.
	 */
	private String copyToUploadPath(String oldPath) {
		String sfname = MediaManager.getFileName(oldPath);
		String upfilepath = AppPaths.uploadDir + "/" + sfname;
		boolean copyFlag = false;
		// A file already in the upload folder is used in place.
		if(oldPath != null && oldPath.equals(upfilepath)) {
			return upfilepath;
		}
		// An existing copy with the same name is reused without compressing again.
		if(!FileUtils2.exists(upfilepath)) {
			copyFlag = true;
		} else {
			copyFlag = false;
		}
		AppLogs.log("==相册===oldPath====="+oldPath+"   upfilepath=="+upfilepath);
		if(copyFlag) {
			// compressCopy's result is inverted, so copyFlag true here means the copy failed and
			// null is returned.
			copyFlag = !FileUtils2.compressCopy(oldPath, upfilepath,
                    new ImageSize2(DisplayUtil.screenWidth, DisplayUtil.screenHeight), 0, 70);
		} else {
			copyFlag = false;
		}
		if(copyFlag) {
			return null;
		} else {
			return upfilepath;
		}
	}

	public void readIntentExtras() {
		Intent intent = this.getIntent();
		// Must run before initView, which builds the adapter from this list. onCreate keeps that
		// order.
		selectedPhotos = (ArrayList<DragUserAlbumInfo>) intent.getSerializableExtra("selectPhotos");
		forMe = intent.getBooleanExtra("onleForMe", false);
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.leftButton) {
			confirmExit();
		} 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_user_photo_upload_view);
		this.readIntentExtras();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the dialog and empties the photo list. After this, updatePhotoFlag and
		// uploadNextPhoto find null and return.
		if(dialog != null) {
			dialog.cancel();
		}
		dialog = null;
		if(selectedPhotos != null) {
			selectedPhotos.clear();
			selectedPhotos = null;
		}
        System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first back press asks for confirmation and skips the default handling. Repeats
			// from a held key fall through.
			if (event.getRepeatCount() == 0) {
				confirmExit();
				 return false;
	        }
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	 
	/**
	 * Matches by m_saveName and changes only the first equal entry, then redraws the grid.
	 */
	private void updatePhotoFlag(String path, int flag) {
        if (null != selectedPhotos && selectedPhotos.size() > 0) {
            for (DragUserAlbumInfo photoInfo : selectedPhotos) {
                if (null != photoInfo && photoInfo.m_saveName.equals(path)) {
                    photoInfo.flag = flag;
                    photoAdapter.refresh();
                    break;
                }
            }
        }
    }

    private void uploadPhoto(DragUserAlbumInfo photoInfo) {
        final DragUserAlbumInfo albumInfo = photoInfo;
        // Copy, upload and server call block, so they run off the handler's thread. Only the
        // Message is sent back.
        new Thread() {

            @Override
            public void run() {
                String copyPath = copyToUploadPath(albumInfo.m_saveName);
                Message msg = Message.obtain();
                // An empty copy path is reported as flag 3 without any upload.
                if (StringUtils.isEmpty(copyPath)) {
                    msg.what = 1;
                    msg.arg1 = 3;
                } else {
                    // The storage object name is built under "album/l" from the local path. The
                    // same name is sent to the server.
                    String imgName = AliOssHelper.getInstance().buildObjectName("album/l", albumInfo.m_saveName);
                    String filepath = AliOssHelper.getInstance().uploadFile("type_album",
                            imgName,
                            UriUtil.getUriFromFilePath(Constants.user_album_path, copyPath, 1));
                    PhotoUploadBean uploadBean = null;

                    if(!StringUtils.isEmpty(filepath)) {
                        // The reply counts only when the request succeeded with code 200.
                        // Otherwise the content stays empty and the photo ends at flag 3.
                        NetResult.NetResponse httpResult = NetApi.requestUpload(imgName);
                        String httpResultContent = "";
                        if (httpResult.success && httpResult.code == 200) {
                            httpResultContent = httpResult.content;
                        }
                        if (!StringUtils.isEmpty(httpResultContent)) {
                            JsonParser parser = new JsonParser();
                            uploadBean = parser.parse(httpResultContent, PhotoUploadBean.class);
                        }
                    }
                    // Success needs errno 0 and a data block. Anything else, including a parse
                    // that returns null, reports flag 3.
                    if (uploadBean != null && uploadBean.getErrno() == 0 && uploadBean.getData() != null) {
                        msg.what = 1;
                        msg.arg1 = 2;

                        // Builds the album entry from the server's id, description and status,
                        // with the local file URI as both image links. It is stored and broadcast
                        // before the grid hears of it.
                        DragUserAlbumInfo info = new DragUserAlbumInfo();
                        info.m_rensavioName = String.valueOf(ApplicationBase.getUserInfo().getUserid());
                        info.m_desc = uploadBean.getData().getDescription();
                        info.m_id = uploadBean.getData().getId();
                        try {
                            File file = new File(albumInfo.m_saveName);
                            info.m_icoNetWorkUrl = Uri.fromFile(file).toString();
                            info.m_imageNetWorkUrl = Uri.fromFile(file).toString();
                        } catch (Exception e) {
                            info.m_icoNetWorkUrl = "";
                            info.m_imageNetWorkUrl = "";
                        }

                        info.status = uploadBean.getData().getStatus();
                        AlbumStore.save(info);
                        MessageSender.send(info);
                    } else {
                        msg.what = 1;
                        msg.arg1 = 3;
                    }
                }
                // Both outcomes carry the original item, so the handler can find it by name.
                msg.obj = albumInfo;
                handler.sendMessage(msg);
            }
        }.start();
    }

	private AnimationEventListener adapterCallback = new AnimationEventListener() {
		@Override
		public void onEvent(int what, Object object) {
            // Event 0 from the adapter marks that photo as uploading and starts its upload
            // directly, outside the queue order.
            if (what == 0) {
                DragUserAlbumInfo targetInfo = (DragUserAlbumInfo) object;
                if (null != targetInfo) {
                    updatePhotoFlag(targetInfo.m_saveName, 1);
                    uploadPhoto(targetInfo);
                }
            }
        }

	};
}
