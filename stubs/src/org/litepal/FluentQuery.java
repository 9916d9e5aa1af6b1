/*
 * Stand-in for LitePal's org.litepal.FluentQuery (see org.litepal.LitePal): the query that
 * LitePal.where(...) builds.
 */
package org.litepal;

import org.litepal.crud.DataHandler;

import java.util.List;

public class FluentQuery {
    String[] conditions;
    String orderBy;

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataHandler.query(modelClass, conditions, orderBy, null);
    }

    /**
     * The first row in the given order, or by id when no order is given; null when none.
     */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = DataHandler.query(modelClass, conditions, orderBy == null ? "id asc" : orderBy, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The last row in the given order, or the last saved when no order is given; null when none.
     */
    public <T> T findLast(Class<T> modelClass) {
        if (orderBy == null) {
            List<T> list = DataHandler.query(modelClass, conditions, "id desc", "1");
            return list.isEmpty() ? null : list.get(0);
        }
        List<T> list = DataHandler.query(modelClass, conditions, orderBy, null);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public int count(Class<?> modelClass) {
        return DataHandler.count(modelClass, conditions);
    }
}
