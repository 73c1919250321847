/*
 * Holds one set of similar photos plus its selection state. computeSelectedRatio counts the
 * selected items and caches the share, while applySelectedRatio and toggleSelectAll push a ratio
 * back onto every item. sortByDateDesc and moveBestToFront are applied in that order by the
 * scanner, so the newest photos come first and the item marked best sits at index 0.
 */
package app.toolbox.full.clean;

import java.util.ArrayList;

public final class PhotoGroup {
    public ArrayList<PhotoItem> items;
    public boolean expanded = true;
    public long dateTaken;
    /**
     * Cached value that only changes through computeSelectedRatio, setSelectedRatio and
     * applySelectedRatio; it isn't kept up to date as single items are toggled.
     */
    private float selectedRatio = .0f;

    public PhotoGroup() {
        items = new ArrayList<>();
    }

    /**
     * Null entries are skipped in the count but still count in the total.
     */
    public float computeSelectedRatio() {
        int count = items.size();
        float selected = .0f;
        for (int i = 0; i < count; i++) {
            PhotoItem item = items.get(i);
            if (item != null && item.isSelected()) {
                selected++;
            }
        }
        // Three items with two selected give 2 / 3 = 0.6666667. With no items, float division 0 /
        // 0 yields NaN.
        selectedRatio = selected / count;
        return selectedRatio;
    }

    public float getSelectedRatio() {
        return selectedRatio;
    }

    public long getSelectedSize() {
        long totalSize = 0;
        for (PhotoItem item : items) {
            if (item.selected) {
                totalSize += item.size;
            }
        }
        return totalSize;
    }


    public int getSelectedCount() {
        int result = 0;
        for (PhotoItem item : items) {
            if (item.selected) {
                result++;
            }
        }
        return result;
    }

    public void removeItem(int i) {
        items.remove(i);
    }

    /**
     * Swaps the first item with best set into index 0. When nothing is marked best, the order
     * stays the same.
     */
    public void moveBestToFront() {
        final int N = items.size();
        for (int i = 0; i < N; i++) {
            if (items.get(i).best) {
                PhotoItem bestItem = items.get(0);
                items.set(0, items.get(i));
                items.set(i, bestItem);
                break;
            }
        }
    }

    public void setSelectedRatio(float selectedRatio) {
        this.selectedRatio = selectedRatio;
    }

    /**
     * Only a ratio of exactly 1 selects the items; every other value, 0.5 for example, deselects
     * them all.
     */
    public void applySelectedRatio(float selectedRatio) {
        this.selectedRatio = selectedRatio;
        for (int i = 0; i < items.size(); i++) {
            PhotoItem item = items.get(i);
            if (item != null) {
                item.setSelected(selectedRatio == 1);
            }
        }
    }

    /**
     * 按拍照时间降序
     */
    public void sortByDateDesc() {
        // A bubble sort that swaps only when the earlier date is strictly smaller, so photos with
        // equal dates keep their relative order.
        if (items == null || items.size() == 0) {
            return;
        }
        int i, j, length;
        long dateTakenJ;
        PhotoItem temp;
        try {
            length = items.size();
            for (i = 0; i < length; i++) {
                for (j = 0; j < length - 1 - i; j++) {
                    dateTakenJ = items.get(j).dateTaken;
                    if (dateTakenJ < items.get(j + 1).dateTaken) {
                        temp = items.get(j);
                        items.set(j, items.get(j + 1));
                        items.set(j + 1, temp);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A group with nothing selected becomes fully selected; any partial or full selection becomes
     * fully cleared.
     */
    public void toggleSelectAll() {
        applySelectedRatio(getSelectedRatio() == 0 ? 1 : 0);
    }
}
