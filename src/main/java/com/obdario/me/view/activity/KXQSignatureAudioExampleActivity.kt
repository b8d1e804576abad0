/*
 * Shows a read-only list of voice signature example strings passed in by the caller, under a title
 * bar with a back button. The status bar gets the same color as the title bar background, and it
 * is set before the layout is inflated.
 */
package com.obdario.me.view.activity

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.luck.picture.lib.tools.ToolbarUtil
import com.obdario.R
import com.obdario.common.util.DensityUtil
import com.obdario.common.view.decoration.CommItemDecoration
import com.obdario.me.view.adapter.KXQSignatureAudioExampleAdapter
import com.obdario.view.BaseObdaRioActivity
import kotlinx.android.synthetic.main.activity_kxq_signature_audio_example.*

class KXQSignatureAudioExampleActivity : BaseObdaRioActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToolbarUtil.setColorNoTranslucent(this@KXQSignatureAudioExampleActivity,ContextCompat.getColor(this,R.color.common_c_f2f3f5) )
        setContentView(R.layout.activity_kxq_signature_audio_example)
        titleSignatureAudioExample.rel_commontitleView .setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.common_c_f2f3f5
            )
        )
        titleSignatureAudioExample.tv_title.visibility = View.VISIBLE
        titleSignatureAudioExample.tv_title.text = "语音签名示例"
        titleSignatureAudioExample.iv_left.visibility = View.VISIBLE
        titleSignatureAudioExample.iv_left.setOnClickListener {
            finish()
        }
        // The strings come from the "KEY_DATA" extra. When the extra is absent, the RecyclerView
        // gets no layout manager, decoration or adapter and stays empty.
        val list:ArrayList<String>? = intent?.getStringArrayListExtra("KEY_DATA")
        if (list != null) {
            //语音签名示例列表
            rvSignatureAudioExample?.layoutManager = LinearLayoutManager(this)
            // Adds a vertical item decoration built from 0 and from 12 dp converted to pixels for
            // the screen density.
            rvSignatureAudioExample?.addItemDecoration(CommItemDecoration.createVertical(
                this,
                    0,
                    DensityUtil.dip2px(
                        this,
                        12F
                    )
                ))
            val adapter = KXQSignatureAudioExampleAdapter(list)
            rvSignatureAudioExample?.adapter = adapter
        }

    }
}
