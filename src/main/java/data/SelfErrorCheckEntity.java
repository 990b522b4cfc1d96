/*
 * Serializable record of one self-check problem: id, problem text, solution text, and image, video
 * and size strings, stored as given with a getter and setter each.
 */
package data;

import java.io.Serializable;

public class SelfErrorCheckEntity implements Serializable {
    private int id;
    private String image;
    private String problem;
    /**
     * Held as text, so any unit or formatting comes from whoever set it.
     */
    private String size;
    private String solution;
    private String video;

    /**
     * Reads 0 when no id was set.
     */
    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getProblem() {
        return problem;
    }

    public String getSize() {
        return size;
    }

    public String getSolution() {
        return solution;
    }

    public String getVideo() {
        return video;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
