/*
 * Shows the models of the brand chosen on SelectCarBrandActivity and returns the user's pick.
 * onCreate reads the brand from the intent, builds the list and the header, and then calls the
 * presenter with the brand id. onLoadCarModel fills dataList, the adapter's own list, and
 * refreshes it. A row tap finishes with RESULT_OK and puts both the brand and the model name under
 * the result keys that SelectCarBrandActivity passes back to its caller.
 */
package com.obdario.me.view.activity.kt

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.android.sdk.net.ErrorItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdario.R
import com.obdario.me.model.bean.CarBrandData
import com.obdario.presenter.contract.AuthContract
import com.obdario.presenter.contract.AuthPresenterImpl
import com.obdario.me.view.adapter.kt.CarModelAdapter
import com.obdario.view.BaseObdaRioActivity
import kotlinx.android.synthetic.main.activity_select_car_model.*

class SelectCarModelActivity : BaseObdaRioActivity(), AuthContract.ViewSelectCarModel {

    private var mPresenter: AuthContract.Presenter? = null

    private var adapter: CarModelAdapter? = null
    private var carBrand: CarBrandData? = null
    // Shared with CarModelAdapter, so it is cleared and refilled in place rather than replaced.
    private var dataList: ArrayList<String> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_car_model)
        // Read before initView, which uses the brand for the header image and name and for each
        // row's result.
        carBrand = intent.getSerializableExtra("me_KEY_CAR_BRAND") as CarBrandData
        initView()
        AuthPresenterImpl(this)
        // A brand with no id sends an empty string.
        mPresenter?.submitAuthCode(carBrand?.id ?: "")
    }

    override fun onDestroy() {
        mPresenter?.detachView()
        super.onDestroy()
    }

    private fun initView() {
        adapter = CarModelAdapter(dataList).apply {
            onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                Intent().apply {
                    putExtra("me_KEY_RESULT_CAR_BRAND", carBrand)
                    // The model string is found by position in dataList, the list the adapter
                    // shows.
                    putExtra("me_KEY_RESULT_CAR_MODEL", dataList[position])
                    setResult(Activity.RESULT_OK, this)
                    finish()
                }
            }
        }
        recycler_view.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this) // the layout's app: attribute can't be had here
        recycler_view.adapter = adapter
        ImageLoader2.getInstance().display(this, carBrand?.image ?: "", icon_view, 0)
        name_view.text = carBrand?.name ?: ""
    }

    override fun onLoadCarModel(carModelList: ArrayList<String>?) {
        dataList.clear()
        // A null result leaves the list empty.
        dataList.addAll(carModelList ?: arrayListOf())
        adapter?.notifyDataSetChanged()
    }

    override fun getError(errorItem: ErrorItem?) {
        handleErrorAction(errorItem)
    }

    override fun setPresenter(presenter: AuthContract.Presenter?) {
        mPresenter = presenter
    }
}
