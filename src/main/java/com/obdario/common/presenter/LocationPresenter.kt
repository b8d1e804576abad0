/*
 * Wraps two asynchronous map searches for location screens: keyword suggestions for a search view,
 * and nearby points of interest around a coordinate for a select view. Each constructor creates
 * only the searcher its view needs, so a presenter built for one view does nothing when the other
 * search is requested. Requests go out through the searcher, and results come back through the
 * inner listeners. The listeners drop entries that match the configured filter words before
 * handing the rest to the view. onDetached destroys the searchers and releases the views.
 */
package com.obdario.common.presenter

import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.net.ErrorItem
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.obdario.common.entity.PositionEntity
import com.obdario.control.init.ApplicationBase

class LocationPresenter : LocationContract.Presenter {
    /**
     * Only one of these two views is set, by whichever constructor runs; the other stays null.
     */
    private var viewSearchLocation: LocationContract.ViewSearchLocation? = null
    private var viewSelectLocation: LocationContract.ViewSelectLocation? = null

    /**
     * Refresh sets this to 0, and every other request advances it by one.
     */
    private var pageNumber = 1
    private var keyword: String? = null
    /**
     * Substrings loaded once at construction from a comma-separated setting; when the setting is
     * empty the list stays empty and containFilter lets everything through.
     */
    private var filters: List<String> = emptyList()
    /**
     * Inner-class listeners, so the SDK callbacks can reach this presenter's views, keyword and
     * filters.
     */
    private val geoCodeListener = ReverseGeoCodeListener()
    private val suggestionListener = SuggestionResultListener()

    /**
     * Non-null only when built with the select view; used by requestLocation and destroyed in
     * onDetached.
     */
    private var geoCoder: GeoCoder? = null
    /**
     * Non-null only when built with the search view; used by searchLocation and destroyed in
     * onDetached.
     */
    private var suggestionSearch: SuggestionSearch? = null

    constructor(viewSelectLocation: LocationContract.ViewSelectLocation?) {
        this.viewSelectLocation = viewSelectLocation
        this.loadFilter()

        geoCoder = GeoCoder.newInstance()
        // Reverse-geocode results arrive in ReverseGeoCodeListener rather than as a return value
        // of reverseGeoCode.
        geoCoder?.setOnGetGeoCodeResultListener(geoCodeListener)
        viewSelectLocation?.setPresenter(this)
    }

    constructor(viewSearchLocation: LocationContract.ViewSearchLocation?) {
        this.viewSearchLocation = viewSearchLocation
        this.loadFilter()

        suggestionSearch = SuggestionSearch.newInstance()
        suggestionSearch?.setOnGetSuggestionResultListener(suggestionListener)
        viewSearchLocation?.setPresenter(this)
    }

    override fun start() {}

    /**
     * 查询地址
     */
    override fun searchLocation(key: String?, city: String?) {
        var option = SuggestionSearchOption()
        // A null city or key becomes an empty string; the reply arrives later in
        // SuggestionResultListener.
        option.city(city ?: "").keyword(key ?: "")
        suggestionSearch?.requestSuggestion(option)
    }

    /**
     * 加载过滤过关键字
     */
    private fun loadFilter() {
        val after = ApplicationBase.getAfterBean()
        val filtering = after.filter_position_keyword
        if (StringUtils.isNotEmpty(filtering)) {
            // A setting of "a,b" yields ["a", "b"], and each piece is later matched as a plain
            // substring.
            filters = filtering.split(",")
        }
    }

    /**
     * 过滤搜索地址List
     *
     * @param suggestionList
     */
    private fun filterSuggestList(suggestionList: List<SuggestionResult.SuggestionInfo>): List<PositionEntity> {
        var result = ArrayList<PositionEntity>()
        if (suggestionList.isEmpty()) {
            return result
        }
        // An entry is dropped when its key or address holds a filter word, or when it has no
        // point, since a position needs coordinates.
        suggestionList.forEach {
            if (!containFilter(it.key, it.address ?: "")) {
                if (it.pt != null) {
                    var location = PositionEntity()
                    location.latitude = it.pt.latitude
                    location.longitude = it.pt.longitude
                    location.name = it.key
                    location.address = it.address
                    if (location.address.isNullOrEmpty()) {
                        // The fallback joins city, district and tag with hyphens, so city A,
                        // district B and tag C give "A-B-C".
                        location.address = "${it.city}-${it.district}-${it.tag}"
                    }

                    location.city = it.city
                    result.add(location)
                }
            }
        }
        return result
    }

    /**
     * 请求详细地址
     *
     * @param location 经纬度
     * @param keyword  过滤关键字
     */
    override fun requestLocation(location: LatLng?, keyword: String?, isRefresh: Boolean) {
        if (location != null) {
            // Stored for filterPointList, which runs when the reply arrives; a null location
            // leaves the keyword and page unchanged and sends nothing.
            this.keyword = keyword
            // Refresh restarts at page 0 and every other call advances one page, so refresh, load,
            // load requests pages 0, 1, 2.
            if (isRefresh) {
                pageNumber = 0
            } else {
                pageNumber++
            }
            // Asks for up to 20 POIs within a radius of 2000 around the point; the listener
            // compares reply size with this same 20 to decide whether more pages exist.
            val option = ReverseGeoCodeOption().location(location).pageSize(20)
                    .pageNum(pageNumber).radius(2000)
            geoCoder?.reverseGeoCode(option)

        }
    }

    /**
     * 过滤定位地址List
     *
     * @param pointList
     */
    private fun filterPointList(pointList: List<PoiInfo>): List<PositionEntity> {
        var result = ArrayList<PositionEntity>()
        if (pointList.isEmpty()) {
            return result
        }
        // With no keyword, only a filter word or a missing location excludes a POI.
        if (keyword.isNullOrEmpty()) {
            pointList.forEach {
                if (!containFilter(it.name, it.address)) {
                    if (it.location != null) {
                        var location = PositionEntity()
                        location.latitude = it.location.latitude
                        location.longitude = it.location.longitude
                        location.name = it.name;
                        location.address = it.address
                        location.city = it.city
                        result.add(location)
                    }
                }
            }
        } else {
            pointList.forEach {
                if (!containFilter(it.name, it.address)) {
                    // The keyword was checked non-empty above, so the !! holds. A POI whose name
                    // appears inside the keyword is skipped: keyword "Central Park East" drops a
                    // POI named "Central Park".
                    if (!keyword!!.contains(it.name) && it.location != null) {
                        var location = PositionEntity()
                        location.latitude = it.location.latitude
                        location.longitude = it.location.longitude
                        location.name = it.name;
                        location.address = it.address
                        location.city = it.city
                        result.add(location)
                    }
                }
            }
        }
        return result
    }

    /**
     * 过滤地址
     */
    private fun containFilter(name: String, address: String): Boolean {
        if (filters.isEmpty()) {
            return false
        }
        // Case-sensitive substring test; the first filter word found in either the name or the
        // address returns true at once.
        filters.forEach {
            if (name.contains(it)) {
                return true
            }
            if (address.contains(it)) {
                return true
            }
        }
        return false
    }

    /**
     * With the views null, replies that arrive later are ignored through the listeners' safe
     * calls.
     */
    override fun onDetached() {
        if (geoCoder != null) {
            geoCoder?.destroy()
        }
        if (suggestionSearch != null) {
            suggestionSearch?.destroy()
        }
        viewSearchLocation = null
        viewSelectLocation = null
    }

    internal inner class ReverseGeoCodeListener : OnGetGeoCoderResultListener {
        override fun onGetGeoCodeResult(result: GeoCodeResult?) {}

        override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
            if (result == null) {
                // A null reply is shown as an empty list with no further pages.
                viewSelectLocation?.showSelectLocations(emptyList(), false)
                return
            }
            when (result.error) {
                SearchResult.ERRORNO.NO_ERROR -> {
                    // hasMore is judged from the raw list before filtering: 20 POIs with 3
                    // filtered out show 17 and still report more to load.
                    var pointList = result.poiList ?: emptyList()
                    // A full page of 20 POIs means more may follow.
                    viewSelectLocation?.showSelectLocations(
                            filterPointList(pointList), pointList.size >= 20)
                }
                SearchResult.ERRORNO.NETWORK_ERROR, SearchResult.ERRORNO.NETWORK_TIME_OUT -> {
                    // Network failures and timeouts go to onError instead of an empty list, so the
                    // view can tell them apart from a search with nothing found.
                    viewSelectLocation?.onError(ErrorItem(404, "网络异常，请检查网络"))
                }
                else -> {
                    viewSelectLocation?.showSelectLocations(emptyList(), false)
                }
            }
        }
    }

    internal inner class SuggestionResultListener : OnGetSuggestionResultListener {
        override fun onGetSuggestionResult(result: SuggestionResult?) {
            if (result == null) {
                // Suggestions have no paging, so only the list is passed to the view.
                viewSearchLocation?.showSearchLocations(emptyList())
                return
            }
            when (result.error) {
                SearchResult.ERRORNO.NO_ERROR -> {
                    var suggestList = result.allSuggestions ?: emptyList()
                    viewSearchLocation?.showSearchLocations(filterSuggestList(suggestList))
                }
                SearchResult.ERRORNO.NETWORK_ERROR, SearchResult.ERRORNO.NETWORK_TIME_OUT -> {
                    viewSearchLocation?.onError(ErrorItem(404, "网络异常，请检查网络"))
                }
                else -> {
                    // Any other error code is shown as an empty list.
                    viewSearchLocation?.showSearchLocations(emptyList())
                }
            }
        }
    }
}
