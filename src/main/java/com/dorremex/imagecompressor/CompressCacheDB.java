/*
 * Keeps a SQLite record of which original images have already been compressed and where each
 * compressed copy lives. Each public method builds SQL with bound parameters over the table
 * described in DBConstant and hands it to the manager held in mDBM. Lookups key on the original
 * path plus the file size, so a file whose size has changed misses the cache. addImageCache calls
 * isExistPath first and then either inserts a new row or updates the existing one.
 */
package com.dorremex.imagecompressor;

import android.content.Context;
import android.util.Log;

import com.dorremex.imagecompressor.DBConstant.CompresseCache;
import com.dorremex.imagecompressor.bean.ImgCompressPath;

import java.util.List;
import java.util.Map;

public class CompressCacheDB {
    private CompressDBManager mDBM;

    public CompressCacheDB(Context context) {
        mDBM = CompressDBManager.getInstance(new CompressDBHelper(context));
    }

    /**
     * 判断当前图片是否缓存过
     *
     * @param bean
     * @return
     */
    public boolean isExistPath(ImgCompressPath bean) {
        String sql = " select * from " + CompresseCache.TABLE_NAME + " where " + CompresseCache.ORIGINAL_PATH + " =? and " + CompresseCache.ORIGINAL_FILESIZE + " =? ";
        // The double size is turned into text, e.g. 2048 becomes "2048.0", the same form
        // addImageCache writes into the TEXT column, so both sides must format it alike for a
        // match.
        String[] params = new String[]{bean.getOriginalPath(), bean.getOriginalFileSize() + ""};
        int count = mDBM.getCount(sql, params);
        return count != 0;
    }

    /**
     * 添加图片缓存
     *
     * @param bean
     */
    public void addImageCache(ImgCompressPath bean) {
        // A hit on path and size leads to an update rather than a second insert.
        if (isExistPath(bean)) {
            updateImageCache(bean);
        } else {
            String sql = "insert into " + CompresseCache.TABLE_NAME + " ( " + CompresseCache.ORIGINAL_PATH + " , " + CompresseCache.ORIGINAL_FILENAME
                    + " , " + CompresseCache.SUFFIX + " , " + CompresseCache.ORIGINAL_FILESIZE + " , " + CompresseCache.IMGURL + " ) values(?,?,?,?,?)";
            Object[] params = new Object[]{bean.getOriginalPath(), bean.getOriginalFileName(), bean.getSuffix(), bean.getOriginalFileSize() + "", bean.getImgUrl()};
            mDBM.operator(sql, params);
        }
    }

    /**
     * 修改图片缓存路径
     *
     * @param bean
     */
    private void updateImageCache(ImgCompressPath bean) {
        // Matches on path alone, so every row with this path gets the new URL and size.
        String sql = "update " + CompresseCache.TABLE_NAME + " set " + CompresseCache.IMGURL + " =?, " + CompresseCache.ORIGINAL_FILESIZE + " =? where " + CompresseCache.ORIGINAL_PATH + " =? ";
        Object[] params = new Object[]{bean.getImgUrl(), bean.getOriginalFileSize() + "", bean.getOriginalPath()};
        mDBM.operator(sql, params);
    }

    /**
     * 获取图片缓存
     *
     * @return
     */
    public ImgCompressPath getImageCache(ImgCompressPath bean) {
        // With no matching row the caller gets an empty bean whose getters return "" and whose
        // size is 0.
        ImgCompressPath response = new ImgCompressPath();
        String sql = " select * from " + CompresseCache.TABLE_NAME + " where " + CompresseCache.ORIGINAL_PATH + " =? and " + CompresseCache.ORIGINAL_FILESIZE + " =? ";
        String[] params = new String[]{bean.getOriginalPath(), bean.getOriginalFileSize() + ""};
        String[] clo = new String[]{CompresseCache.ORIGINAL_FILENAME, CompresseCache.SUFFIX, CompresseCache.IMGURL};
        List<Map> resList = mDBM.query(sql, params, clo);
        if (resList != null && resList.size() > 0) {
            response.setOriginalPath(bean.getOriginalPath());
            // The map keys are the column names from DBConstant, and only the first matching row
            // is read.
            response.setOriginalFileName(String.valueOf(resList.get(0).get("originalFileName")));
            response.setSuffix(String.valueOf(resList.get(0).get("suffix")));
            response.setImgUrl(String.valueOf(resList.get(0).get("imgUrl")));
        }
        return response;
    }

    /**
     * 清除数据库
     */
    public void cleanImageCache() {
        try {
            String deleteCate = "delete from " + CompresseCache.TABLE_NAME;
            // Deletes every row but keeps the table; errors are logged, not thrown.
            mDBM.operator(deleteCate, null);
        } catch (Exception e) {
            Log.e("cleanImageCache", e.getLocalizedMessage());
        }
    }
}
