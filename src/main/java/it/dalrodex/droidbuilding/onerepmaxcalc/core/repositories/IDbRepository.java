package it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories;

/**
 * Interface for Database Repositories
 * @param <T> the entity with which you want to use the Repository
 */
interface IDbRepository<T>{

    /**
     * Insert a new Entity
     * @param newEntity the entity to insert
     * @return the id of the entity
     */
    long Insert(T newEntity);

    /**
     * Update an existing Entity
     * @param entity an entity existing in db
     * @return affected rows
     */
    int Update(T entity);

    /**
     * Delete an existing Entity
     * @param entity an entity existing in db
     * @return affected rows
     */
    int Delete(T entity);

    /**
     * Search the Entity with an id identity
     * @param id the id to look for
     * @return the found entity or null if not found
     */
    T Find(long id);

    /**
     * Select the entities from db
     */
    T[] Select(String selection, String[] selectionArgs, String orderBy);

}
