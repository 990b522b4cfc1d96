/*
 * Single-method callback that receives a scroll offset as a float.
 */
package template.fragment;

/**
 *      滚动接口
 */
public interface FrgScrollListener {
    public void scoll(float offset);
}
