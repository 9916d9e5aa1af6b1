/*
 * Stand-in for LitePal's org.litepal.crud.LitePalSupport (see org.litepal.LitePal): the base class
 * of stored models, with save, saveOrUpdate(conditions) and delete.
 */
package org.litepal.crud;

public class LitePalSupport {
    /** The row id (column "id"); 0 until saved or when read back without one. */
    protected long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean save() {
        if (baseObjId > 0 && DataHandler.update(this, new String[]{"id = ?", String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        baseObjId = DataHandler.insert(this);
        return baseObjId > 0;
    }

    /**
     * Updates the rows the conditions match with this object's values, or saves it when none match.
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        long id = DataHandler.firstId(getClass(), conditions);
        if (id <= 0) {
            return save();
        }
        DataHandler.update(this, conditions);
        baseObjId = id;
        return true;
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = DataHandler.delete(getClass(), new String[]{"id = ?", String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }
}
