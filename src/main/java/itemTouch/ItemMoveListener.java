/*
 * Callback that receives the adapter positions an item was dragged from and to.
 */
package itemTouch;

public interface ItemMoveListener {
    void onItemMove(int srcPosition, int dstPosition);
}
