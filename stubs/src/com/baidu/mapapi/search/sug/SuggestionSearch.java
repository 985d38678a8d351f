// Stand-in for the Baidu map SDK (com.baidu.mapapi), written from this app's callers.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions for typed text over the places file (LocalPlaces): matches in the option's city
 * first, then matches elsewhere, at most 10. Results arrive on the main thread after the call
 * returns.
 */
public class SuggestionSearch {
    private static final int MAX_SUGGESTIONS = 10;

    private OnGetSuggestionResultListener listener;
    private boolean destroyed = false;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /**
     * @return false when this search is destroyed or there is no keyword
     */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (destroyed || option == null || option.keyword == null || option.keyword.trim().isEmpty()) {
            return false;
        }
        final SuggestionResult result = search(option);
        LocalPlaces.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static SuggestionResult search(SuggestionSearchOption option) {
        List<LocalPlaces.Place> hits = LocalPlaces.search(option.keyword, null);
        List<SuggestionResult.SuggestionInfo> inCity = new ArrayList<>();
        List<SuggestionResult.SuggestionInfo> elsewhere = new ArrayList<>();
        for (LocalPlaces.Place p : hits) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = p.name;
            info.city = p.city;
            info.district = p.district;
            info.pt = p.location;
            info.uid = p.uid;
            if (option.city != null && !option.city.trim().isEmpty() && LocalPlaces.sameCity(option.city, p.city)) {
                inCity.add(info);
            } else {
                elsewhere.add(info);
            }
        }
        inCity.addAll(elsewhere);
        SuggestionResult result = new SuggestionResult();
        if (inCity.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.suggestions = new ArrayList<>(inCity.subList(0, Math.min(MAX_SUGGESTIONS, inCity.size())));
        }
        return result;
    }
}
