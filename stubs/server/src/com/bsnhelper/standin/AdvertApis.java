package com.bsnhelper.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * The welcome-screen adverts (HttpInterface.Welvano.GET_ADVERTI_MGURL, asked by NewWelFragment).
 */
class AdvertApis {
    private final Store store;

    AdvertApis(Store store) {
        this.store = store;
    }

    void register(Map<String, StandInServer.Api> apis) {
        apis.put("/WelvaNo/image/getAdvertImgUrl.do", this::adverts);
    }

    /**
     * advType (required) picks the adverts; one with a refOwnerId is shown to that owner only.
     * Each advert carries advImgSize, the byte size of its image, which is served at
     * adImageDir + "/" + advImgUrl (the app's DATEPICIP + DATEPICIP_FILE_YUE + "/" + name).
     * An advert whose image is not stored is left out.
     */
    private void adverts(Request req) throws IOException {
        String advType = req.param("advType");
        if (advType == null || advType.isEmpty()) {
            req.fail("advType is required");
            return;
        }
        String owner = req.param("refOwnerId");
        String dir = store.seed().getString("adImageDir");
        JSONArray out = new JSONArray();
        for (Object o : store.seed().getJSONArray("adverts")) {
            JSONObject ad = (JSONObject) o;
            if (!advType.equals(ad.getString("advType"))) {
                continue;
            }
            String adOwner = ad.getString("refOwnerId");
            if (adOwner != null && !adOwner.isEmpty() && !adOwner.equals(owner)) {
                continue;
            }
            Store.StoredFile img = store.file(dir + "/" + ad.getString("advImgUrl"));
            if (img == null) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.putAll(ad);
            item.put("advImgSize", String.valueOf(img.data.length));
            out.add(item);
        }
        req.reply(Request.OK, "success", out, out.size());
    }
}
