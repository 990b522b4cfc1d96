package data;

import java.io.Serializable;

/**
 * A device type inside a series of the after-sales category tree; id -1 stands for all types.
 */
public class SecondSubList implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
