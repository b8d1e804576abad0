/*
 * Lets the user pick a car brand from a searchable list, then a model on a second screen, and
 * hands both back to the activity that started it. A presenter delivers brands to onLoadCarBrand,
 * which keeps the full list in originList and copies it into dataList, the list the adapter draws.
 * Each edit of the search box refills dataList from originList. Tapping a row opens
 * SelectCarModelActivity with request code 100, and onActivityResult returns that screen's extras
 * as this activity's own OK result. The empty view stays off until a load or an error arrives, so
 * a list that is still loading is not shown as empty.
 */
package com.obdario.me.view.activity.kt

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.android.sdk.utils.CollectionUtils
import com.obdario.common.util.StringUtils
import com.rensavio.obdario.commonlibrary.utils.ClickUtils
import com.rensavio.obdario.commonlibrary.utils.InputMethodUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdario.R
import com.obdario.keyboard.KeyboardHeightWatcher
import com.obdario.me.model.bean.CarBrandData
import com.obdario.presenter.contract.AuthContract
import com.obdario.presenter.contract.AuthPresenterImpl
import com.obdario.me.view.adapter.kt.CarBrandAdapter
import com.obdario.view.BaseObdaRioActivity
import kotlinx.android.synthetic.main.activity_select_car_brand.*
import kotlinx.android.synthetic.main.layout_empty_common_list.view.*

class SelectCarBrandActivity : BaseObdaRioActivity(), AuthContract.ViewSelectCarBrand {

    // Stays null until setPresenter runs; every use goes through a safe call, so loading and
    // detaching are skipped while it is null.
    private var mPresenter: AuthContract.Presenter? = null

    private var adapter: CarBrandAdapter? = null
    private var emptyView: View? = null
    // Full brand list from the last load; onLoadCarBrand replaces it rather than changing it in
    // place.
    private var originList: ArrayList<CarBrandData> = arrayListOf()
    // This is the same instance handed to CarBrandAdapter, so it is only cleared and refilled,
    // never reassigned; a new list here would leave the adapter drawing the old one.
    private var dataList: ArrayList<CarBrandData> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openCheckSoftInput = true
        setContentView(R.layout.activity_select_car_brand)
        initView()
        // The object is built but not kept here; mPresenter is filled only through setPresenter,
        // and loadAuthInit below does nothing if that has not happened.
        AuthPresenterImpl(this)
        mPresenter?.loadAuthInit()
    }

    override fun onDestroy() {
        // Detaching before super.onDestroy stops the presenter from calling back into a view that
        // is being torn down.
        mPresenter?.detachView()
        super.onDestroy()
    }

    private fun initView() {
        search_view.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                clear_view.visibility = if (search_view.length() > 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // Filter the loaded brands by the typed text; an empty query shows them all
                if(!CollectionUtils.isEmpty(originList)) {
                    dataList.clear()
                    if (search_view.length() == 0) {
                        dataList.addAll(originList)
                    } else {
                        val name = search_view.text.toString()
                        originList.forEach {
                            val brandName = StringUtils.getNotNullString(it.name)
                            // Case-sensitive substring match: with brands Audi and BMW, typing Au
                            // keeps Audi, while au keeps neither.
                            if (brandName.contains(name)) {
                                dataList.add(it)
                            }
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        clear_view.setOnClickListener {
            // Setting empty text fires afterTextChanged, which hides this button and restores the
            // full list.
            search_view.setText("")
        }

        adapter = CarBrandAdapter(dataList).apply {
            onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                if (ClickUtils.isFastClick(200)) return@OnItemClickListener
                // Position indexes dataList, the adapter's backing list, so a row in a filtered
                // list maps to the brand that is actually shown.
                val data = dataList[position]
                Intent(this@SelectCarBrandActivity, SelectCarModelActivity::class.java).apply {
                    putExtra("me_KEY_CAR_BRAND", data)
                    // onActivityResult forwards the result only for this request code, 100.
                    startActivityForResult(this, 100)
                }
            }
        }
        emptyView = View.inflate(this, R.layout.layout_empty_common_list, null)
        emptyView?.iv_tips?.setImageResource(R.drawable.img_nocar)
        emptyView?.findViewById<TextView>(com.rensavio.im.R.id.tv_tips)?.text = "没有匹配的车辆品牌"
        adapter?.setEmptyView(emptyView)
        recycler_view.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this) // the layout's app: attribute can't be had here
        recycler_view.adapter = adapter
        // Keeps the empty view hidden until onLoadCarBrand or getError turns it on, so no empty
        // message shows while brands are still loading.
        adapter?.isUseEmpty(false)
        setSoftKeyBoardListener()
        // Opens the keyboard 250 ms after setup, once setSoftKeyBoardListener has given the search
        // field focus.
        search_view.postDelayed({
            InputMethodUtils.showSoftInput(this@SelectCarBrandActivity, search_view)
        }, 250)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Pass the chosen brand and model back to the caller
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            // Only the extras are copied, so the caller gets the brand and model keys set by
            // SelectCarModelActivity; a null intent or null extras still finishes with RESULT_OK
            // and no data.
            Intent().apply {
                if (data != null && data.extras != null) {
                    putExtras(data.extras!!)
                }
                setResult(Activity.RESULT_OK, this)
                finish()
            }
        }
    }

    private fun setSoftKeyBoardListener() {
        KeyboardHeightWatcher.attach(this, object : KeyboardHeightWatcher.KeyboardHeightCallback {
            override fun onKeyboardShown(keyboardHeight: Int) {
            }

            override fun onKeyboardHidden(previousKeyboardHeight: Int) {
                // Moving focus to the root when the keyboard closes takes it off the search field.
                ll_root.requestFocus()
            }
        })
        search_view.requestFocus()
    }

    override fun onLoadCarBrand(carBrandList: ArrayList<CarBrandData>?) {
        adapter?.isUseEmpty(true)
        // A null list becomes an empty one, so filtering and the empty view behave as they would
        // with no brands.
        originList = carBrandList ?: arrayListOf()
        dataList.clear()
        dataList.addAll(originList)
        adapter?.notifyDataSetChanged()
    }

    override fun getError(errorItem: ErrorItem?) {
        // Enables the empty view so a failed load shows the empty state, then hands the error to
        // handleErrorAction.
        adapter?.isUseEmpty(true)
        handleErrorAction(errorItem)
    }

    override fun setPresenter(presenter: AuthContract.Presenter?) {
        mPresenter = presenter
    }
}
