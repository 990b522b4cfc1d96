/*
 * Plain serializable bean for one after-sales video in the paged guidance/video list. It has no
 * logic, only private fields with getters and setters, so any check or conversion of a value
 * happens in the code that reads it.
 */
package data;

import java.io.Serializable;

/**
 * An after-sales video (maintenance tips, service promise).
 */
public class VideoPlayEntity implements Serializable {
    private int id;
    private String title;
    private String content;
    private String image;
    /**
     * video holds the playable address and image the cover picture. In the maintenance tips test,
     * the player receives the served video value as its URL.
     */
    private String video;
    /**
     * size is kept as a String, so any unit or formatting is whatever the server sends; nothing
     * here parses it.
     */
    private String size;
    /**
     * playCount holds the count as last delivered. addVideoPlayCount answers with a ResultBean of
     * Object and no new count, so this value changes only through setPlayCount.
     */
    private int playCount;
    /**
     * createTime is an unparsed String, so sorting or formatting it is left to callers.
     */
    private String createTime;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
