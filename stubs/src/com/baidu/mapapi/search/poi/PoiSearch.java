// Stand-in for the Baidu map SDK (com.baidu.mapapi), written from this app's callers.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyword search for places in a city, over the places file (LocalPlaces). An empty keyword or
 * city is an option error; no match, or a page past the end, is RESULT_NOT_FOUND. Results arrive
 * on the main thread after the call returns.
 */
public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed = false;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * @return false when this search is destroyed or the option is null
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final PoiResult result = search(option);
        LocalPlaces.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static PoiResult search(PoiCitySearchOption option) {
        PoiResult result = new PoiResult();
        if (option.keyword == null || option.keyword.trim().isEmpty()
                || option.city == null || option.city.trim().isEmpty()) {
            result.error = SearchResult.ERRORNO.SEARCH_OPTION_ERROR;
            return result;
        }
        List<LocalPlaces.Place> hits = LocalPlaces.search(option.keyword, option.city);
        int capacity = option.pageCapacity > 0 ? option.pageCapacity : 10;
        int from = Math.max(0, option.pageNum) * capacity;
        if (from >= hits.size()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        List<PoiInfo> page = new ArrayList<>();
        for (int i = from; i < Math.min(hits.size(), from + capacity); i++) {
            page.add(hits.get(i).toPoiInfo());
        }
        result.poiList = page;
        return result;
    }
}
