/*
 * Plain bean with an id and a title and no logic; being Serializable, it can be passed whole as an
 * Intent or Bundle extra.
 */
package data;

import java.io.Serializable;

/**
 * A sub-category of a self fault check category.
 */
public class SelfErrorCheckSubCategoryItem implements Serializable {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
