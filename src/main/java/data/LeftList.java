/*
 * Forms the root of the three-level tree that getClassifyTree returns: each LeftList holds
 * FirstSubList series, which hold SecondSubList device types. subList is not created here, so it
 * stays null until it is set.
 */
package data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A top-level category of the after-sales category tree (left column), with its series.
 */
public class LeftList implements Serializable {
    private int id;
    private String name;
    private ArrayList<FirstSubList> subList;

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

    public ArrayList<FirstSubList> getSubList() {
        return subList;
    }

    public void setSubList(ArrayList<FirstSubList> subList) {
        this.subList = subList;
    }
}
