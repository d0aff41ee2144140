/*
 * Callback that opens the content at a given list position.
 */
package com.mivorio.dev732456.app930270;

public interface PhotoClickListener {
    void openContent(int position);
}
