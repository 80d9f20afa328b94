/*
 * Word entity holding a name and description, linked to its dictionary by id.
 */
package by.soldalio.dictionary.model.dao;

public class Word extends Entity {

    private String name;
    private String description;
    private long dictionaryID;
    /**
     * Unlike the other fields, this one is public and has no getter or setter.
     */
    public int num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getDictionaryID() {
        return dictionaryID;
    }

    public void setDictionaryID(long dictionaryID) {
        this.dictionaryID = dictionaryID;
    }
}
