/*
 * Serializable pair of a record id and a helpful flag, with public fields alongside the accessors.
 */
package data;

import java.io.Serializable;

public class BreakdownFeedbackDTO  implements Serializable {

   public int id;
   public int helpful; // 是否有帮助

    public int getHelpful() {
        return helpful;
    }

    public int getId() {
        return id;
    }

    public void setHelpful(int helpful) {
        this.helpful = helpful;
    }

    public void setId(int id) {
        this.id = id;
    }
}
