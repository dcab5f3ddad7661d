/*
 * Both calls pass the title's own index and the total number of titles.
 */
package app.util;

/**
 * A title of the tab strip: told when its page is selected and when it is left.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
