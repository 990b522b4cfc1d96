package data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A series inside a category of the after-sales category tree, with its device types.
 */
public class FirstSubList implements Serializable {
    private int id;
    private String name;
    private ArrayList<SecondSubList> subList;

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

    public ArrayList<SecondSubList> getSubList() {
        return subList;
    }

    public void setSubList(ArrayList<SecondSubList> subList) {
        this.subList = subList;
    }
}
