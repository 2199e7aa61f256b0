/*
 * Loads the bundled region table lazily into one static list and answers lookups by code, by type,
 * or by type under a parent row, scanning that list in order. Each query builds a new ArrayList,
 * so callers may change the result without touching the cache.
 */
package com.renvonor.shifu.data.bean;

import com.alibaba.fastjson.JSON;

import org.xutils.x;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the region table shipped with the app (assets/area.json, loaded once). Every query returns
 * a list, empty when nothing matches.
 */
public class AreaInfoDao {

    private static List<AreaInfo> areas;

    /**
     * synchronized so that two threads calling at once parse the asset only once.
     */
    private static synchronized List<AreaInfo> areas() {
        if (areas == null) {
            try {
                InputStream in = x.app().getAssets().open("area.json");
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    // read gives -1 at the end and, with a non-empty buffer, never 0, so the loop
                    // stops only when the stream is exhausted.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    areas = JSON.parseArray(out.toString("UTF-8"), AreaInfo.class);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // On failure areas stays null, so the next query tries the load again.
                throw new IllegalStateException("area.json", e);
            }
        }
        return areas;
    }

    public List<AreaInfo> queryByCode(String code) {
        List<AreaInfo> result = new ArrayList<>();
        for (AreaInfo area : areas()) {
            if (area.getCode().equals(code)) {
                result.add(area);
            }
        }
        return result;
    }

    public List<AreaInfo> queryByType(String type) {
        return query(type, null);
    }

    /** The rows of the type under the parent row (its area_id); a null parentId takes them all. */
    public List<AreaInfo> query(String type, String parentId) {
        List<AreaInfo> result = new ArrayList<>();
        for (AreaInfo area : areas()) {
            // parentId is the receiver, so rows whose parent_id is null never match a given
            // parent; for example query("3", a province's area_id) returns that province's cities.
            if (area.getType().equals(type) && (parentId == null || parentId.equals(area.getParent_id()))) {
                result.add(area);
            }
        }
        return result;
    }
}
