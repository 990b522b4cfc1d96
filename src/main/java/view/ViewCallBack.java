package view;

/**
 * Description view与外界交互接口
 */
public interface ViewCallBack<V> {

    /**
     * Reports the new value for the item at position.
     */
    void refreshView(int position, V value); //改变数值

}
