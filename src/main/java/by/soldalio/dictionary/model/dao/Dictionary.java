/*
 * Dictionary entity that carries a name and an enabled flag, each with a plain getter and setter.
 */
package by.soldalio.dictionary.model.dao;

public class Dictionary extends Entity {

    private String name;
    private boolean enabled;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
