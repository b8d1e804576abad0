// Stand-in for Baidu Map SDK's GeoCodeResult (address to point answer); the code only names the type.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
