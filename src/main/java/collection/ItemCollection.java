/*
 * Indexed read access to items: fetch by position, count them, and find an item's position.
 */
package collection;

public interface ItemCollection<T> {
    T getItem(int position);

    int getItemsCount();

    int indexOf(T item);
}
