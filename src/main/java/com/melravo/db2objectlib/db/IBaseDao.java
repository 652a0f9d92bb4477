/*
 * Generic data contract for inserting, updating, deleting and querying T objects, with ordered,
 * ranged queries.
 */
package com.melravo.db2objectlib.db;

import java.util.List;

public interface IBaseDao<T> {

    long insert(T bean);

    long update(T entity, T where);

    int delete(T entity);

    List<T> query(T where);

    List<T> query(T where, String orderBy, Integer startIndex, Integer limit);
}
