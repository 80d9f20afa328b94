/*
 * Generic data-access contract for Entity types. create returns a long, the read variants return
 * one entity, readAll lists them, and update and the deletes change the store.
 */
package by.soldalio.dictionary.dao;

import by.soldalio.dictionary.model.dao.Entity;

import java.util.List;

public interface DAO<T extends Entity> {

    long create(T entity);

    T read(long id);

    T read(String name);

    T read(long id, String letter);

    T readStrong(String code);

    T readStrong(long id, String letter);

    List<T> readAll();

    void update(T entity);

    void delete(long id);

    void deleteAll();
}
