/*
 * Serializable base type that carries a single long ID with its getter and setter.
 */
package by.soldalio.dictionary.model.dao;

import java.io.Serializable;

public class Entity implements Serializable {

    private long ID;

    public void setID(long ID) {
        this.ID = ID;
    }

    public long getID() {
        return ID;
    }
}
