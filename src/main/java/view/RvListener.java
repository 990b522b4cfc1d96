/*
 * Receives item clicks as the clicked view's id plus the list position.
 */
package view;

public interface RvListener {

    void onItemClick(int viewId,int positon);

}
