/*
 * Lets the user pick up to nine pictures from the gallery and hands them on to
 * Dynamic_PublicActivity, or goes straight there when a draft already exists. onCreate either
 * forwards at once or opens PictureSelector with the activity result launcher. The launcher
 * callback decides between a video path and a compressed photo list, starts the publish screen,
 * then closes this activity. The launcher must be registered before the picker can return to it,
 * so it is set up in init.
 */
package com.obdario.common.activity.kt

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.rensavio.android.data.db.chat.DynamicDraftStore
import com.rensavio.android.sdk.utils.log.Logger
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.obdario.R
import com.obdario.common.util.AppPaths
import com.obdario.common.util.StringUtils
import com.obdario.control.tools.MediaManager
import com.obdario.control.util.ImageSize2
import com.obdario.dynamic.shared.DynamicModuleManager
import com.obdario.dynamic.view.DynamicListActivity
import com.obdario.dynamic.view.Dynamic_PublicActivity
import com.obdario.model.entity.DragUserAlbumInfo
import com.obdario.model.entity.UserAlbumInfo
import com.obdario.user.model.UserPhotos
import com.obdario.view.BaseActivity
import com.obdario.view.DisplayUtil

class DynamicPublicPictureSelectActivity : BaseActivity() {
    /**
     * Receives the PictureSelector result; onCreate passes it to forMultiResult, so the callback
     * below is the only place selections are handled.
     */
    var launcher: ActivityResultLauncher<Intent>

    init {
        // Registered in init so registration happens before the activity reaches STARTED, which
        // registerForActivityResult requires.
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val selectList = PictureSelector.obtainMultipleResult(result.data)
                if (selectList != null && selectList.size > 0) {
                    // Only the first item's mime type is checked, so a video first sends just that
                    // one path under the "videPath" extra and ignores any other items.
                    if (PictureMimeType.ofVideo() == selectList[0].mimeType) {
                        val intent = Intent(this, Dynamic_PublicActivity::class.java)
                        intent.putExtra("videPath", selectList[0].path)
                        startActivity(intent)
                    } else {
                        val userPhotos = UserPhotos()
                        val albumInfos: MutableList<UserAlbumInfo> = ArrayList<UserAlbumInfo>()
                        var i = 0
                        val selectSize = selectList.size
                        while (i < selectSize) {
                            val fileBean = selectList[i]
                            Logger.log("ParseJsonData", "getPath==" + fileBean.path)
                            val headername = MediaManager.fileNameOf(fileBean.path)
                            // The cache target uses only the source file name, so the compressed
                            // copy keeps the original name inside AppPaths.imageCachePath.
                            val upfilepath = AppPaths.imageCachePath + "/" + headername
                            Logger.log("ParseJsonData", "getPath==upfilepath===$upfilepath")
                            // Compress each selected picture into the image cache folder
                            if (MediaManager.compressImage(fileBean.path, upfilepath, ImageSize2(DisplayUtil.screenWidth, DisplayUtil.screenHeight), 0, 50) && StringUtils.fileExists(upfilepath)) {
                                // A picture is added only when compressImage returns true and the
                                // output file exists. Failed ones are dropped without notice, so
                                // albumInfos can be shorter than the selection or even empty.
                                val albumInfo: DragUserAlbumInfo = DragUserAlbumInfo()
                                albumInfo.m_saveName = upfilepath
                                albumInfos.add(albumInfo)
                            }
                            i++
                        }
                        // The list is passed even when empty, so the publish screen still opens
                        // after every compression failed.
                        userPhotos.setAlbumInfos(albumInfos)

                        val intent = Intent(this, Dynamic_PublicActivity::class.java)
                        intent.putExtra("userPhotos", userPhotos)
                        startActivity(intent)
                    }
                }

                // Runs for an empty selection too, so a RESULT_OK with nothing picked just closes
                // this screen.
                handleFinish()
            } else {
                // A cancelled or failed pick closes at once, with no delay and no new screen.
                finish()
            }
        }
    }

    private fun handleFinish() {
        // A Handler built here posts to the current thread's looper, so finish() runs on the UI
        // thread 100 ms after startActivity was issued.
        val handler = Handler()
        handler.postDelayed(object : Runnable {
            override fun run() {
                finish()
            }
        }, 100)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_public_picture_select)
        // A stored draft skips the gallery entirely and reopens the publish screen.
        if (DynamicDraftStore.getInstance().getDraft() != null) {
            startActivity(Intent(this, Dynamic_PublicActivity::class.java))
            handleFinish()
        } else {
            // Images only, 1 to 9 in multiple mode, no camera and no crop; the chosen media come
            // back through launcher.
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .selectionMedia(null)
                .minimumCompressSize(100)
                .fromActivity(DynamicListActivity::class.java.getName())
                .forMultiResult(
                    launcher,
                    DynamicModuleManager.getInstance().getVideoConfig()
                )
        }
    }
}
